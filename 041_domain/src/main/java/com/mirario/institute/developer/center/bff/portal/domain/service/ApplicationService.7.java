package com.mirario.institute.developer.center.bff.portal.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.common.entity.ABaseEntity;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalApplicationException;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApiParamsPage;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationScopeUsageModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationScopeUsagePage;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceApiMessage;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceScopeModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceScopePage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationScopeUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceApiParameter;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceSpec;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevApplicationRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApiParameterQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationScopeApplyQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationScopeUsageQueryRequest;
import com.mirario.institute.developer.center.bff.remote.minio.sa.domain.entity.FileBucket;
import com.mirario.institute.developer.center.bff.remote.minio.sa.domain.entity.FilePolicy;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.ApiBucketRemoteClient;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.request.AnonPolicyRequest;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiAuthzField;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiFieldMod;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiKey;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiQueryStringRule;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiRateLimitRule;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiCache;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.service.PoaApisService;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.dto.Codes;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApplicationService {
	private static final Logger log = LoggerFactory.getLogger(ApplicationService.class);

    @Autowired
    private DevApplicationRemoteClient client;

	@Autowired
	private ServiceScopeService serviceScopeService;

	@Autowired
	private ServiceSpecService serviceSpecService;

	@Autowired
	private ServiceApiService serviceApiService;

	@Autowired
	private ApiBucketRemoteClient fileBucketClient;

	public void fileAnonPolicyRemote(AnonPolicyRequest anonPolicyRequest) {
		String baseAuth = getMinioSaBasicAuth();
		JSONObject json = fileBucketClient.saveAnonPolicy(baseAuth, anonPolicyRequest);
		if(null == json) {
			log.error("DevApplicationRemoteClient fileBucketClient.anonPolicy failed");
			throw new PortalApplicationException().newInstance(-1,
					"DevApplicationRemoteClient fileBucketClient.anonPolicy:{}", JSON.toJSONString(anonPolicyRequest));
		}
		Integer code = json.getInteger("code");
		// Codes.SUCCESS.equals tolerates a missing "code", which then falls into the error branch
		// instead of throwing.
		if(Codes.SUCCESS.equals(code)) {
			if(log.isDebugEnabled()) {
				log.debug("DevApplicationRemoteClient fileBucketClient.anonPolicy succeed:{}", JSON.toJSONString(anonPolicyRequest));
			}
		} else {
			log.error("DevApplicationRemoteClient fileBucketClient.anonPolicy:{},error:{}",
					JSON.toJSONString(anonPolicyRequest), json.getString("error"));
			throw new PortalApplicationException().newInstance(-1,
					" fileBucketClient.anonPolicy failed:{}", JSON.toJSONString(anonPolicyRequest));
		}
	}


	/**
	 * An empty userId returns an empty list without calling the bucket service.
	 */
	public List<FileBucket> fileBucketList(String userId, String keyword) {
		if(StringUtils.isEmpty(userId)) {
			return Collections.emptyList();
		}
		List<FileBucket> bs = fileBucketListRemote();
		if(!StringUtils.isEmpty(keyword)) {
			// Assumes bucket names contain a hyphen; only the segment after the first hyphen is
			// matched against the keyword, so a name without a hyphen throws
			// ArrayIndexOutOfBoundsException. Matching on userId is a substring test over the
			// whole name.
			return bs.stream().filter(b -> b.getName().contains(userId) && b.getName().split("-")[1].contains(keyword)).collect(Collectors.toList());
		}
		return bs.stream().filter(b -> b.getName().contains(userId)).collect(Collectors.toList());
	}

	private List<FileBucket> fileBucketListRemote() {
		String baseAuth = getMinioSaBasicAuth();
		JSONObject json = fileBucketClient.list(baseAuth);
		if(null == json) {
			log.error("DevApplicationRemoteClient fileBucketClient.list failed");
			throw new PortalApplicationException().newInstance(-1,
					"DevApplicationRemoteClient fileBucketClient.list failed");
		}

		JSONArray bucketsJson = json.getJSONArray("buckets");
		// A response without "buckets" makes bucketsJson null and this line throws
		// NullPointerException.
		return JSONArray.parseArray(bucketsJson.toJSONString(), FileBucket.class);
	}

	public void fileBucketRemoveRemote(String bucketName) {
		String baseAuth = getMinioSaBasicAuth();
		JSONObject json = fileBucketClient.delete(baseAuth, bucketName);
		// A null body or any non-zero code counts as failure; a missing "code" field makes
		// getInteger return null and the unboxing throws NullPointerException.
		if(null == json || 0 != json.getInteger("code")) {
			log.error("DevApplicationRemoteClient fileBucketClient.delete failed");
			throw new PortalApplicationException().newInstance(-1,
					"DevApplicationRemoteClient fileBucketClient.delete failed");
		}
	}

	public List<FilePolicy> fileGetPolicyByBucketRemote(String bucketName) {
		String baseAuth = getMinioSaBasicAuth();
		JSONObject json = fileBucketClient.loadAnonPolicy(baseAuth, bucketName);
		if(null == json) {
			log.error("DevApplicationRemoteClient fileBucketClient.loadAnonPolicy failed:{}", bucketName);
			throw new PortalApplicationException().newInstance(-1,
					"DevApplicationRemoteClient fileBucketClient.loadAnonPolicy failed");
		}
		JSONArray policyJson = json.getJSONArray("policies");
		// A response without "policies" makes policyJson null and this line throws
		// NullPointerException.
		return JSONArray.parseArray(policyJson.toJSONString(), FilePolicy.class);
	}

    public DevApplicationScopeUsagePage getApplyScopeAll(DevApplicationScopeUsageQueryRequest remote) {
    	JSONObject applyScopeCount = client.getApplyScopeCount(remote);
        if(null == applyScopeCount) {
        	throw new PortalApplicationException().newInstance(-1,
        			"DevApplicationRemoteClient.getApplyScopeAll() request failed");
        }
        JSONObject data = applyScopeCount.getJSONObject("data");
        if(null == data) {
        	throw new PortalApplicationException().newInstance(-1,
        			"DevApplicationRemoteClient.getApplyScopeAll() data is empty");
        }
        // The "data" object is mapped directly onto the page type; a missing "data" is reported as
        // an error instead of yielding an empty page.
        DevApplicationScopeUsagePage page = JSONObject.toJavaObject(data, DevApplicationScopeUsagePage.class);
        return page;
    }

	public DevApplicationScopeUsagePage getScopeUsageList(DevApplicationModel app, String applicationId, String abilityId, DevApplicationScopeUsageQueryRequest request) {
		DevApplicationScopeUsagePage page = getScopeUsageListRemote(applicationId, abilityId, request);
		List<DevApplicationScopeUsageModel> devApplicationScopeUsageModels = page.getItems();
		// With no usages there is nothing to enrich, so the remote page is returned unchanged and
		// no further remote calls are made.
		if(page.getItems() == null || page.getItems().size() == 0){
			return page;
		}

		// 权限范围
		DevApplicationScopeApplyQueryRequest remote = new DevApplicationScopeApplyQueryRequest();
		BeanUtils.copyProperties(request, remote);
		List<String> scopeIds = devApplicationScopeUsageModels.stream().map(DevApplicationScopeUsage::getId).collect(Collectors.toList());

		Map<String, Object> mapBean = new HashMap<>();
		mapBean.put("ids", scopeIds.toArray(new String[0]));
		// Page size equals the number of requested ids so every matching scope comes back in a
		// single page starting at index 0.
		DevServiceScopePage pageScopes = serviceScopeService.queryRemote(true, 0, scopeIds.size(), mapBean, null);

		// Collectors.toMap throws IllegalStateException if two scopes share an id, and a null id
		// throws as well.
		Map<String, DevServiceScopeModel> mapDevServiceScopeModel = pageScopes.getItems().stream().collect(Collectors.toMap(ABaseEntity::getId, Function.identity()));
		serviceScopeService.scopeGetApis(new ArrayList<>(mapDevServiceScopeModel.values()));

		// apiKeys collects every API of every matched scope so each of the four client rule
		// lookups below is one batched remote call instead of one per API.
		String clientId = getPoaClientId(app);

		List<ClientApiKey> apiKeys = new ArrayList<>();
		Set<String> setServiceId = new LinkedHashSet<>();
		List<DevServiceApiMessage> apiListAll = new ArrayList<>();
		for (DevApplicationScopeUsageModel devApplicationScopeUsageModel : devApplicationScopeUsageModels) {
			String scopeKey = devApplicationScopeUsageModel.getId();
			DevServiceScopeModel devServiceScopeModel = mapDevServiceScopeModel.get(scopeKey);
			// Usages whose scope was not returned by the scope query are left without enrichment
			// in both loops and stay in the page.
			if(devServiceScopeModel == null){
				continue;
			}
			setServiceId.add(devServiceScopeModel.getServiceId());
			List<DevServiceApiMessage> apiList =  devServiceScopeModel.getApiList();
			apiListAll.addAll(apiList);
			for (DevServiceApiMessage devServiceApiMessage : apiList) {
				ClientApiKey apiKey = new ClientApiKey();
				apiKey.setServiceId(devServiceApiMessage.getServiceId());
				apiKey.setApiVersion(devServiceApiMessage.getApiVersion());
				apiKey.setOperationId(devServiceApiMessage.getOperationId());
				apiKeys.add(apiKey);
			}
		}
		// api字段权限
		Map<String, ClientApiAuthzField> mapClientApiAuthzField = new HashMap<>();
		List<ClientApiAuthzField> clientApiAuthzFields = poaClientQueryApiAuthzFieldRemote(clientId, apiKeys);
		if(clientApiAuthzFields != null && clientApiAuthzFields.size() > 0){
			for (ClientApiAuthzField clientApiAuthzField : clientApiAuthzFields) {
				// Key format "serviceId::apiVersion::operationId" must match the key built per API
				// further down; a later duplicate key overwrites an earlier entry.
				String apiKey = String.format("%s::%s::%s", clientApiAuthzField.getServiceId(), clientApiAuthzField.getApiVersion(), clientApiAuthzField.getOperationId());
				mapClientApiAuthzField.put(apiKey, clientApiAuthzField);
			}
		}
		// api字段屏蔽
		Map<String, ClientApiFieldMod> mapClientApiFieldMod = new HashMap<>();
		List<ClientApiFieldMod> clientApiFieldMods = poaClientQuerySkipApiFieldModRemote(clientId, apiKeys);
		if(clientApiFieldMods != null && !clientApiFieldMods.isEmpty()){
			for (ClientApiFieldMod clientApiFieldMod : clientApiFieldMods) {
				String apiKey = String.format("%s::%s::%s", clientApiFieldMod.getServiceId(), clientApiFieldMod.getApiVersion(), clientApiFieldMod.getOperationId());
				mapClientApiFieldMod.put(apiKey, clientApiFieldMod);
			}
		}
		// api过滤规则
		Map<String, ClientApiQueryStringRule> mapClientApiRule = new HashMap<>();
		List<ClientApiQueryStringRule> clientApiRules = poaClientQueryApiQueryStringRuleRemote(clientId, apiKeys);
		if(clientApiRules != null && !clientApiRules.isEmpty()){
			for (ClientApiQueryStringRule clientApiRule : clientApiRules) {
				String apiKey = String.format("%s::%s::%s", clientApiRule.getServiceId(), clientApiRule.getApiVersion(), clientApiRule.getOperationId());
				mapClientApiRule.put(apiKey, clientApiRule);
			}
		}
		// api限流规则
		Map<String, ClientApiRateLimitRule> mapClientApiRateLimit = new HashMap<>();
		List<ClientApiRateLimitRule> clientApiRateLimits = poaClientQueryApiRateLimitRuleRemote(clientId, apiKeys);
		if(clientApiRateLimits != null && !clientApiRateLimits.isEmpty()){
			for (ClientApiRateLimitRule clientApiRateLimit : clientApiRateLimits) {
				String apiKey = String.format("%s::%s::%s", clientApiRateLimit.getServiceId(), clientApiRateLimit.getApiVersion(), clientApiRateLimit.getOperationId());
				mapClientApiRateLimit.put(apiKey, clientApiRateLimit);
			}
		}

		Map<String, String> mapCategoryIdName = getCategoryIdNameMap();
		for (DevApplicationScopeUsageModel devApplicationScopeUsageModel : devApplicationScopeUsageModels) {
			String scopeKey = devApplicationScopeUsageModel.getId();
			DevServiceScopeModel devServiceScopeModel = mapDevServiceScopeModel.get(scopeKey);
			if(devServiceScopeModel == null){
				continue;
			}
			devApplicationScopeUsageModel.setPublishStage(devServiceScopeModel.getPublishStage());

			// Set once any API of the scope has field authorization enabled; a null flag counts as
			// disabled.
			boolean isEnableApiFieldAuthz = false;
			List<ClientApiAuthzField> scopeClientApiAuthzFields = new ArrayList<>();
			List<ClientApiFieldMod> scopeClientApiFieldMods = new ArrayList<>();
			List<DevServiceApiMessage> devServiceApiMessages = devServiceScopeModel.getApiList();
			for (DevServiceApiMessage devServiceApiMessage : devServiceApiMessages) {
				String apiKey = String.format("%s::%s::%s", devServiceApiMessage.getServiceId(), devServiceApiMessage.getApiVersion(), devServiceApiMessage.getOperationId());
				if(mapClientApiAuthzField.containsKey(apiKey)){
					ClientApiAuthzField clientApiAuthzField = mapClientApiAuthzField.get(apiKey);
					scopeClientApiAuthzFields.add(clientApiAuthzField);
				}
				if(mapClientApiFieldMod.containsKey(apiKey)){
					ClientApiFieldMod clientApiFieldMod = mapClientApiFieldMod.get(apiKey);
					scopeClientApiFieldMods.add(clientApiFieldMod);
				}
				if(mapClientApiRule.containsKey(apiKey)){
					ClientApiQueryStringRule clientApiRule = mapClientApiRule.get(apiKey);
					devServiceApiMessage.setRule(ruleStringhandle(clientApiRule.getRule()));
				}
				if(mapClientApiRateLimit.containsKey(apiKey)){
					ClientApiRateLimitRule clientApiRateLimit = mapClientApiRateLimit.get(apiKey);
					devServiceApiMessage.setClientApiRateLimit(clientApiRateLimit);
				}
				// This key uses underscores, unlike the "::" keys above, because it must match the
				// key format of PoaApisService.mapServiceApiCache.
				String apiCacheSvcVerOp = String.format("%s_%s_%s", devServiceApiMessage.getServiceId(), devServiceApiMessage.getApiVersion(), devServiceApiMessage.getOperationId());
				if(PoaApisService.mapServiceApiCache.containsKey(apiCacheSvcVerOp)){
					PoaApiCache poaApiCache = PoaApisService.mapServiceApiCache.get(apiCacheSvcVerOp);
					devServiceApiMessage.setApiCache(poaApiCache);
				}
				if(devServiceApiMessage.getApiFieldAuthzEnabled() != null && devServiceApiMessage.getApiFieldAuthzEnabled()){
					isEnableApiFieldAuthz = true;
				}
			}
			devApplicationScopeUsageModel.setClientApiAuthzFields(scopeClientApiAuthzFields);
			devApplicationScopeUsageModel.setClientApiFieldMods(scopeClientApiFieldMods);
			// 判断重申请。
			Boolean canReapply = isEnableApiFieldAuthz;
			devApplicationScopeUsageModel.setCanReapply(canReapply);
			devApplicationScopeUsageModel.setServiceId(devServiceScopeModel.getServiceId());
			devApplicationScopeUsageModel.setApiVersion(devServiceScopeModel.getApiVersion());
			String categoryName = mapCategoryIdName.get(devServiceScopeModel.getCategoryId());
			devApplicationScopeUsageModel.setCategoryName(categoryName);
			devApplicationScopeUsageModel.setApiList(devServiceApiMessages);

			// 查询api参数
			DevApiParameterQueryRequest devApiParameterQueryRequest = new DevApiParameterQueryRequest();
			// Loads every parameter of the scope in one page, so this makes one remote call per
			// usage.
			devApiParameterQueryRequest.setLoadAll(true);

			Map<String, Object> mapBeanApiParameter = new HashMap<>();
			mapBeanApiParameter.put("scopeId", devApplicationScopeUsageModel.getId());
			devApiParameterQueryRequest.setMapBean(mapBeanApiParameter);
			devApiParameterQueryRequest.setPageIndex(0);
			devApiParameterQueryRequest.setPageSize(Integer.MAX_VALUE);
			DevApiParamsPage devApiParamsPage = serviceApiService.queryApiParamsList(devApiParameterQueryRequest);

			List<DevServiceApiParameter> apiParameters = devApiParamsPage.getItems();
			devApplicationScopeUsageModel.setServiceApiParameters(apiParameters);
		}

		// Runs after the loop because it needs the service ids gathered from all scopes;
		// apiListAll shares its message objects with the scope models, so processApiList sees the
		// rules and caches set above.
		Map<String, String> mapServiceNewVersion = mapServiceNewVersion(new ArrayList<>(setServiceId));
		processApiList(apiListAll, mapServiceNewVersion);

		// Category filtering happens after enrichment and only on this page's items, so the page
		// total still counts the unfiltered rows; getMapBean must not return null.
		String categoryNameFilter = (String)request.getMapBean().get("categoryName");
		if(StringUtils.isNotEmpty(categoryNameFilter)){
			page.setItems(devApplicationScopeUsageModels.stream().filter(item -> categoryNameFilter.equals(item.getCategoryName())).collect(Collectors.toList()));
		}

		return page;
	}



	// region ServiceSpecService
	private Map<String, String> mapServiceNewVersion(List<String> serviceIds) {
		Map<String, String> mapServiceNewVersion = new HashMap<>();
		List<DevServiceSpec> specList = serviceSpecService.listSpecByServiceIds(serviceIds);
		if(specList != null){
			for (DevServiceSpec spec : specList) {
				String apiVersion1 = spec.getApiVersion();
				if(mapServiceNewVersion.containsKey(spec.getServiceId())){
					String apiVersion0 = mapServiceNewVersion.get(spec.getServiceId());
					log.debug("service {}, apiVersion1 {}, apiVersion0 {}", spec.getServiceId(), apiVersion1, apiVersion0);
					// Versions are compared as plain strings, so "10" sorts below "9"; the newest
					// version is only correct while version strings share a comparable format.
					if(apiVersion1.compareTo(apiVersion0) > 0){
						mapServiceNewVersion.put(spec.getServiceId(), apiVersion1);
					}
				}else{
					mapServiceNewVersion.put(spec.getServiceId(), apiVersion1);
				}
			}
		}
		log.debug("mapServiceNewVersion is {}", mapServiceNewVersion);
		return mapServiceNewVersion;
	}

	// endregion ServiceSpecService
}
