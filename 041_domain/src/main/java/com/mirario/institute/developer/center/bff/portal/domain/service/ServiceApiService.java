/*
 * Builds the portal's list of service APIs by joining the latest API list for one service with
 * each API's field authorization, schema and field modification rules, which come from separate
 * remote clients and are matched by PoaApi.Key. For APIs whose field authorization is enabled,
 * listLatest calls mapApiFieldAuthzOrganization to ask the service's webhook which organization
 * governs each response field. It then matches each field ID to the response jsonpath that ends in
 * that ID and resolves organization IDs through the static
 * OrganizationRemoteService.mapCodeOrganization map. The remaining methods forward paged queries
 * for APIs, parameters and fields to DevServiceApiRemoteClient and convert the reply's "data"
 * object into a page model.
 */
package com.mirario.institute.developer.center.bff.portal.domain.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalServiceSpecException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApiFieldPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApiPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApiParamsPage;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceApiFieldAuthzOrganizationModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceApiModel;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevServiceApiRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApiFieldQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApiParameterQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApiQueryRequest;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApi;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiFieldAuthz;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiFieldModRules;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiSchema;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.PoaApiFieldAuthzRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.PoaApiFieldModRulesRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.PoaApiSchemaRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.PoaApisRemoteClient;
import com.mirario.institute.developer.center.bff.remote.user.sa.orginazation.domain.entity.Organization;
import com.mirario.institute.developer.center.bff.remote.user.sa.orginazation.service.OrganizationRemoteService;
import com.mirario.institute.developer.center.bff.remote.webhook.apifield.ApiFieldAuthzOrganization;
import com.mirario.institute.developer.center.bff.remote.webhook.apifield.ApiFieldAuthzOrganizationRemoteClient;
import com.mirario.institute.developer.center.bff.remote.webhook.apifield.ApiFieldOperationId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceApiService {

	private static final Logger log = LoggerFactory.getLogger(ServiceApiService.class);

	@Autowired
	private PoaApisRemoteClient poaApisRemoteClient;

	@Autowired
	private PoaApiFieldAuthzRemoteClient poaApiFieldAuthzRemoteClient;

	@Autowired
	private PoaApiSchemaRemoteClient poaApiSchemaRemoteClient;

	@Autowired
	private PoaApiFieldModRulesRemoteClient poaApiFieldModRulesRemoteClient;

	@Autowired
	private DevServiceApiRemoteClient devServiceApiRemoteClient;

	@Autowired
	private ApiFieldAuthzOrganizationRemoteClient apiFieldAuthzOrganizationRemoteClient;

	/**
	 * Filters by scopeName twice, once when collecting keys and once when building results, so
	 * both loops must keep the same condition; a null scopeName keeps every API. A null reply from
	 * any of the four remote queries throws RuntimeException. An API missing from the
	 * authorization, schema or rule replies still appears in the result, with null in that
	 * property.
	 */
	public List<DevServiceApiModel> listLatest(String serviceId, String apiVersion, String scopeName, String webhookUrl) {

		// Only one service is queried, so this map has a single entry. A null or blank webhookUrl
		// makes the webhook step skip this service, so no field organizations are attached.
		Map<String, String> mapServiceWebhookUrl = new HashMap<String, String>();
		mapServiceWebhookUrl.put(serviceId, webhookUrl);
		// Reads the shared static map from organization code to Organization without changing it;
		// lookups depend on whatever it holds at call time.
		Map<String, Organization> mapCodeOrganization = OrganizationRemoteService.mapCodeOrganization;

		JSONObject apiObject = poaApisRemoteClient.listLatest(serviceId, apiVersion);
		if (null == apiObject) {
			throw new RuntimeException("poaApisRemoteClient.listLatest request failed");
		}
		JSONArray apiData = apiObject.getJSONArray("data");
		List<PoaApi> poaApis = apiData.toJavaList(PoaApi.class);

		// These keys are the filter sent to the authorization, schema and rule queries below.
		List<PoaApi.Key> apiKeys = new ArrayList<>();
		for (PoaApi poaApi : poaApis) {
			// 过滤掉不是指定scope的api
			if (scopeName != null && !scopeName.equals(poaApi.getScope())) {
				continue;
			}
			PoaApi.Key apiKey = new PoaApi.Key(
					poaApi.getServiceId(),
					poaApi.getApiVersion(),
					poaApi.getOperationId());
			apiKeys.add(apiKey);
		}

		JSONObject apiFieldAuthzObject = poaApiFieldAuthzRemoteClient.queryApiFieldAuthz(apiKeys);
		if (null == apiFieldAuthzObject) {
			throw new RuntimeException("poaApiFieldAuthzRemoteClient.queryApiFieldAuthz request failed");
		}

		JSONObject apiSchemaObject = poaApiSchemaRemoteClient.queryLatest(apiKeys);
		if (null == apiSchemaObject) {
			throw new RuntimeException("poaApiSchemaRemoteClient.queryLatest request failed");
		}

		JSONObject apiFieldModRulesObject = poaApiFieldModRulesRemoteClient.queryApiFieldModRules(apiKeys);
		if (null == apiFieldModRulesObject) {
			throw new RuntimeException("poaApiFieldAuthzRemoteClient.queryApiFieldModRules request failed");
		}

		List<PoaApiFieldAuthz> listApiFieldAuthz = apiFieldAuthzObject.getJSONArray("data").toJavaList(PoaApiFieldAuthz.class);
		List<PoaApiSchema> listApiSchema = apiSchemaObject.getJSONArray("data").toJavaList(PoaApiSchema.class);
		List<PoaApiFieldModRules> listApiFieldModRules = apiFieldModRulesObject.getJSONArray("data").toJavaList(PoaApiFieldModRules.class);

		// Each reply is indexed by key; a key repeated in one reply keeps its last entry. Only
		// keys whose authorization is enabled are collected for the webhook lookup.
		Map<PoaApi.Key, PoaApiFieldAuthz> mapApiFieldAuthz = new LinkedHashMap<>();
		Map<PoaApi.Key, PoaApiSchema> mapApiSchema = new LinkedHashMap<>();
		Map<PoaApi.Key, PoaApiFieldModRules> mapApiFieldModRules = new LinkedHashMap<>();
		List<PoaApi.Key> apiFieldAuthzKeys = new ArrayList<>();

		for (PoaApiFieldAuthz apiFieldAuthz : listApiFieldAuthz) {
			mapApiFieldAuthz.put(apiFieldAuthz.key(), apiFieldAuthz);
			if (apiFieldAuthz.isEnable()) {
				apiFieldAuthzKeys.add(apiFieldAuthz.key());
			}
		}

		for (PoaApiSchema apiSchema : listApiSchema) {
			mapApiSchema.put(apiSchema.key(), apiSchema);
		}

		for (PoaApiFieldModRules apiFieldModRules : listApiFieldModRules) {
			mapApiFieldModRules.put(apiFieldModRules.key(), apiFieldModRules);
		}

		// 获取权限列表
		Map<PoaApi.Key, Map<String, ApiFieldAuthzOrganization>> mapApiFieldAuthzOrganization = mapApiFieldAuthzOrganization(apiFieldAuthzKeys, mapServiceWebhookUrl);
		List<DevServiceApiModel> devServiceApiModels = new ArrayList<>();

		// 组织返回对象
		for (PoaApi poaApi : poaApis) {
			// 过滤掉不是指定scope的api
			if (scopeName != null && !scopeName.equals(poaApi.getScope())) {
				continue;
			}
			DevServiceApiModel devServiceApiModel = new DevServiceApiModel();
			BeanUtils.copyProperties(poaApi, devServiceApiModel);

			PoaApi.Key apiKey = poaApi.key();
			PoaApiSchema apiSchema = mapApiSchema.get(apiKey);
			devServiceApiModel.setApiSchema(apiSchema);

			PoaApiFieldModRules apiFieldModRules = mapApiFieldModRules.get(apiKey);
			devServiceApiModel.setApiFieldModRules(apiFieldModRules);

			PoaApiFieldAuthz apiFieldAuthz = mapApiFieldAuthz.get(apiKey);
			devServiceApiModel.setApiFieldAuthz(apiFieldAuthz);

			// Runs only when authorization is enabled, a schema exists to supply jsonpaths, and
			// the webhook returned fields for this key; otherwise apiFieldAuthzOrganizations is
			// left unset.
			if (apiFieldAuthz != null && apiFieldAuthz.isEnable() && mapApiSchema.containsKey(apiKey) && mapApiFieldAuthzOrganization.containsKey(apiKey)) {
				// webhook 处理流程
				Map<String, ApiFieldAuthzOrganization> mapFieldIdApiFieldAuthzOrganization = mapApiFieldAuthzOrganization.get(apiKey);
				log.debug("apiKey [{}], mapFieldIdApiFieldAuthzOrganization [{}]", apiKey, mapFieldIdApiFieldAuthzOrganization);

				// 字段ID 取 jsonpath 的最后一段
				Map<String, String> mapFieldIdJsonpath = new HashMap<String, String>();
				// Only the jsonpaths listed under the schema's "200" response entry are used.
				List<String> responseJsonpaths = (List<String>) apiSchema.getResponseJsonpaths().get("200");
				for (String jsonpath : responseJsonpaths) {
					// The dot is escaped because split takes a regex. For example,
					// "data.user.mobile" gives field ID "mobile"; if two paths end in the same
					// segment, the later path replaces the earlier one.
					String[] jsonkeys = jsonpath.split("\\.");
					String fieldId = jsonkeys[jsonkeys.length - 1];
					mapFieldIdJsonpath.put(fieldId, jsonpath);
				}

				// 类型转换
				Map<String, DevServiceApiFieldAuthzOrganizationModel> mapJsonpathApiFieldAuthzOrganization = new LinkedHashMap<>();
				// Webhook fields with no matching jsonpath are dropped. The result is keyed by
				// jsonpath, in the webhook's field order.
				for (String fieldId : mapFieldIdApiFieldAuthzOrganization.keySet()) {
					if (mapFieldIdJsonpath.containsKey(fieldId)) {
						String jsonpath = mapFieldIdJsonpath.get(fieldId);
						ApiFieldAuthzOrganization apiFieldAuthzOrganization = mapFieldIdApiFieldAuthzOrganization.get(fieldId);
						DevServiceApiFieldAuthzOrganizationModel model = new DevServiceApiFieldAuthzOrganizationModel();
						BeanUtils.copyProperties(apiFieldAuthzOrganization, model);
						model.setJsonpath(jsonpath);
						// A null or empty code marks a public field that needs no authorization. A
						// code found in the map needs authorization and takes that organization's
						// ID. A code not in the map keeps the values copied by BeanUtils.
						if (apiFieldAuthzOrganization.getOrganizationCode() == null || apiFieldAuthzOrganization.getOrganizationCode().isEmpty()) {
							// 公开组织的特殊处理
							model.setNeedApiFieldAuthz(false);
							model.setOrganizationId(null);
						} else if (mapCodeOrganization.containsKey(apiFieldAuthzOrganization.getOrganizationCode())) {
							// 审批组织
							String organizationId = mapCodeOrganization.get(apiFieldAuthzOrganization.getOrganizationCode()).getId();
							model.setNeedApiFieldAuthz(true);
							model.setOrganizationId(organizationId);
						}
						mapJsonpathApiFieldAuthzOrganization.put(jsonpath, model);
					}
				}
				devServiceApiModel.setApiFieldAuthzOrganizations(mapJsonpathApiFieldAuthzOrganization);
			}

			// 放入返回列表
			devServiceApiModels.add(devServiceApiModel);
		}

		return devServiceApiModels;
	}
	
	/**
	 * Groups the keys by webhook URL so each webhook is called once with all of its operations. It
	 * then builds a map from key to (field ID to organization) from the replies. The result
	 * contains only keys that a webhook answered for.
	 */
	public Map<PoaApi.Key, Map<String, ApiFieldAuthzOrganization>> mapApiFieldAuthzOrganization(List<PoaApi.Key> apiFieldAuthzKeys, Map<String, String> mapServiceWebhookUrl) {
		Map<PoaApi.Key, Map<String, ApiFieldAuthzOrganization>> mapApiFieldAuthzOrganization = new LinkedHashMap<>();

		// 按 webhook 地址分组需要查询的接口
		Map<String, PoaApi.Key> mapOperationKey = new HashMap<>();
		// mapOperationKey is indexed by operationId alone, so two requested keys that share an
		// operationId leave only the later one recoverable.
		Map<String, List<ApiFieldOperationId>> mapWebhookApiOperationIds = new HashMap<String, List<ApiFieldOperationId>>();
		for (PoaApi.Key apiFieldAuthzKey: apiFieldAuthzKeys) {
			String serviceId = apiFieldAuthzKey.getServiceId();
			String apiVersion = apiFieldAuthzKey.getApiVersion();
			String operationId = apiFieldAuthzKey.getOperationId();
			// A serviceId that has no entry yields a null URL; it is grouped like any other URL
			// and skipped as blank in the loop below.
			String webhookUrl = mapServiceWebhookUrl.get(serviceId);
			if (!mapWebhookApiOperationIds.containsKey(webhookUrl)) {
				List<ApiFieldOperationId> apiOperationIds = new ArrayList<ApiFieldOperationId>();
				mapWebhookApiOperationIds.put(webhookUrl, apiOperationIds);
			}
	        ApiFieldOperationId apiOperationId = new ApiFieldOperationId();
			apiOperationId.setServiceId(serviceId);
            apiOperationId.setApiVersion(apiVersion);
            apiOperationId.setOperationId(operationId);
            mapWebhookApiOperationIds.get(webhookUrl).add(apiOperationId);
			mapOperationKey.put(operationId, apiFieldAuthzKey);
		} 

		// Failures are caught per webhook, so one failing webhook does not stop the others.
		// Entries already added from a failing webhook's reply stay in the result.
		for (String keyWebhook : mapWebhookApiOperationIds.keySet()) {
			// 单个 webhook 出错时只打印异常，继续处理其余 webhook
			try {
				String webhookUrl = keyWebhook;
				if (StringUtils.isBlank(webhookUrl)) {
					continue ;
				}
				List<ApiFieldOperationId> apiOperationIds = mapWebhookApiOperationIds.get(keyWebhook);
				JSONObject jsonObject = apiFieldAuthzOrganizationRemoteClient.queryApiFieldAuthzOrganization(webhookUrl, apiOperationIds);
				if (jsonObject == null ) {
					continue ;
				}
				// A reply is accepted when it has no "code" or its code is 0; any other code skips
				// this webhook.
				if (jsonObject.containsKey("code") && !(jsonObject.getIntValue("code") == 0)) {
					continue ;
				}
				JSONArray data = jsonObject.getJSONArray("data");
				if (data == null || data.isEmpty()) {
					continue ;
				}
				for (int i = 0; i < data.size(); i ++) {
					JSONObject item = data.getJSONObject(i);
					String serviceId = item.getString("serviceId");
					String apiVersion = item.getString("apiVersion");
					String operationId = item.getString("operationId");
					PoaApi.Key apiFieldAuthzKey = new PoaApi.Key(serviceId, apiVersion, operationId);
					// 返回中缺少 serviceId 或 apiVersion 时，按 operationId 取回请求时的 key
					if (StringUtils.isEmpty(serviceId) || StringUtils.isEmpty(apiVersion)) {
						apiFieldAuthzKey = mapOperationKey.get(operationId);
					}
					Map<String, ApiFieldAuthzOrganization> map = new LinkedHashMap<>();

					// An item without a "fields" array raises an exception here, which the catch
					// below absorbs, ending processing of this webhook's remaining items.
					JSONArray fields = item.getJSONArray("fields");
					for (int j = 0; j < fields.size(); j++) {
						JSONObject field = fields.getJSONObject(j);
						ApiFieldAuthzOrganization apiFieldAuthzOrganization = field.toJavaObject(ApiFieldAuthzOrganization.class);
						// Fields are keyed by fieldId; a repeated fieldId keeps its last entry.
						map.put(apiFieldAuthzOrganization.getFieldId(), apiFieldAuthzOrganization);
					}
					mapApiFieldAuthzOrganization.put(apiFieldAuthzKey, map);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return mapApiFieldAuthzOrganization;
	}

	/**
	 * Posts the query and returns the reply's "data" object as a DevApiPage. A null reply or null
	 * data is logged and thrown as PortalServiceSpecException with code -1.
	 */
	public DevApiPage queryApiList(DevApiQueryRequest request) {
		JSONObject json = devServiceApiRemoteClient.queryApiListByPost(request);
		if (null == json) {
			log.error("devServiceApiRemoteClient request failed");
			throw new PortalServiceSpecException().newInstance(-1, "devServiceApiRemoteClient.queryApiList(request) request failed");
		}
		JSONObject data = json.getJSONObject("data");
		if (null == data){
			log.error("devServiceApiRemoteClient.queryApiList(request) data is empty");
			throw new PortalServiceSpecException().newInstance(-1, "devServiceApiRemoteClient.queryApiList(request) data is empty");
		}
		// The guard skips serializing the whole data object to a string unless debug logging is
		// on.
		if(log.isDebugEnabled()){
			log.debug("devServiceApiRemoteClient.queryApiList(request) data : {}", data.toJSONString());
		}
		DevApiPage page = JSONObject.toJavaObject(data, DevApiPage.class);
		return page;
	}

	/**
	 * Same flow as queryApiList, returning the reply's "data" object as a DevApiParamsPage and
	 * failing with code -1 when the reply or data is null.
	 */
	public DevApiParamsPage queryApiParamsList(DevApiParameterQueryRequest request) {
		JSONObject json = devServiceApiRemoteClient.queryApiParamsListByPost(request);
		if (null == json) {
			log.error("devServiceApiRemoteClient request failed");
			throw new PortalServiceSpecException().newInstance(-1, "devServiceApiRemoteClient.queryApiParamsList(request) request failed");
		}
		JSONObject data = json.getJSONObject("data");
		if (null == data){
			log.error("devServiceApiRemoteClient.queryApiParamsList(request) data is empty");
			throw new PortalServiceSpecException().newInstance(-1, "devServiceApiRemoteClient.queryApiParamsList(request) data is empty");
		}
		if(log.isDebugEnabled()){
			log.debug("devServiceApiRemoteClient.queryApiParamsList(request) data : {}", data.toJSONString());
		}
		DevApiParamsPage page = JSONObject.toJavaObject(data, DevApiParamsPage.class);
		return page;
	}

	/**
	 * Same flow as queryApiList, returning the reply's "data" object as a DevApiFieldPage and
	 * failing with code -1 when the reply or data is null.
	 */
	public DevApiFieldPage queryApiFieldList(DevApiFieldQueryRequest request) {
		JSONObject json = devServiceApiRemoteClient.queryApiFieldListByPost(request);
		if (null == json) {
			log.error("devServiceApiRemoteClient request failed");
			throw new PortalServiceSpecException().newInstance(-1, "devServiceApiRemoteClient.queryApiField(request) request failed");
		}
		JSONObject data = json.getJSONObject("data");
		if (null == data){
			log.error("devServiceApiRemoteClient.queryApiField(request) data is empty");
			throw new PortalServiceSpecException().newInstance(-1, "devServiceApiRemoteClient.queryApiField(request) data is empty");
		}
		if(log.isDebugEnabled()){
			log.debug("devServiceApiRemoteClient.queryApiField(request) data : {}", data.toJSONString());
		}
		DevApiFieldPage page = JSONObject.toJavaObject(data, DevApiFieldPage.class);
		return page;
	}

}
