/*
 * Builds authorization-scope views for administrators by calling remote service, scope, system and
 * field-rule clients and filling in DevServiceScopeModel objects. Paged queries go through
 * queryRemote. The batch scopeGetApis then attaches service models, and each scope's API messages
 * with their fields, latest edit version and field modification rules. Last, each scope gets its
 * system and API parameters. The detail path loads one scope and enriches it in the fixed order
 * service, system, APIs. Each remote reply is unwrapped from its "data" object, and a null reply
 * or missing data throws an exception with code -1.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevApplicationException;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevServiceException;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevServiceScopeException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApiFieldPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApiPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApiParamsPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceApiMessage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceApiModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceScopeModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceScopePage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceSpecModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevSystemModel;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceApiField;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceApiParameter;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevServiceRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevServiceScopeRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevSystemRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApiFieldQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApiParameterQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApiQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceScopeQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceScopeUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApi;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiFieldModRules;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.PoaApiFieldModRulesRemoteClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class DevServiceScopeService {

	private static final Logger log = LoggerFactory.getLogger(DevServiceScopeService.class);

	/**
	 * Used as the prefix of log and exception messages in every method, including those that call
	 * the service and system clients rather than the scope client.
	 */
	private static final String CLIENT_NAME = "devServiceScopeRemoteClient";

	@Autowired
	private DevServiceScopeRemoteClient devServiceScopeRemoteClient;
	@Autowired
	private DevServiceRemoteClient devServiceRemoteClient;
	@Autowired
	private DevSystemRemoteClient devSystemRemoteClient;
	@Autowired
	private PoaApiFieldModRulesRemoteClient poaApiFieldModRulesRemoteClient;
	@Autowired
	private DevServiceApiService devServiceApiService;
	@Autowired
	private DevServiceService devServiceService;

/**
 * Returns the page from queryRemote, enriched in place. Services and APIs are attached in one
 * batch for the whole page; systems and API parameters are fetched with one remote call per scope.
 */
public DevServiceScopePage queryScope(boolean loadAll, int pageIndex, int pageSize, Map<String,Object> mapBean,Map<String,String> orderBy){

	DevServiceScopePage page = queryRemote(loadAll,pageIndex,pageSize,mapBean,orderBy);
	if (page.getItems() == null || page.getItems().isEmpty()) {
		// 空结果直接返回
		return page;
	}
	List<DevServiceScopeModel> devServiceScopeModels = page.getItems();

	// 获取API列表
	scopeGetApis(devServiceScopeModels);

	// scopeGetSystem reads the DevServiceModel that scopeGetApis just attached, so the batch call
	// must run before this loop.
	for (DevServiceScopeModel devServiceScopeModel : devServiceScopeModels) {
		// 获取授权范围对应的系统
		scopeGetSystem(devServiceScopeModel);
		// loadAll with page size Integer.MAX_VALUE asks for every parameter of the scope in a
		// single page.
		DevApiParameterQueryRequest devApiParameterQueryRequest =  new DevApiParameterQueryRequest();
		devApiParameterQueryRequest.setLoadAll(true);
		Map<String,Object> mapBeanApiParameter =new HashMap<>();
		mapBeanApiParameter.put("scopeId",devServiceScopeModel.getId());
		devApiParameterQueryRequest.setMapBean(mapBeanApiParameter);
		devApiParameterQueryRequest.setPageIndex(0);
		devApiParameterQueryRequest.setPageSize(Integer.MAX_VALUE);
		DevApiParamsPage devApiParamsPage = devServiceApiService.queryApiParamsList(devApiParameterQueryRequest);
		List<DevServiceApiParameter> items = devApiParamsPage.getItems();
		devServiceScopeModel.setServiceApiParameters(items);
	}

	return page;
}

/**
 * Collects service ids and scope ids in input order, duplicates included. It fetches the services
 * in one call, then all APIs and all API fields for every scope id at once. Each scope then gets
 * its own share of those results through queryAndProcessApis.
 */
public void scopeGetApis(List<DevServiceScopeModel> devServiceScopeModels) {

	List<String> serviceIds = new ArrayList<>();
	List<String> scopeIds = new ArrayList<>();

	for (DevServiceScopeModel devServiceScopeModel : devServiceScopeModels) {
		serviceIds.add(devServiceScopeModel.getServiceId());
		scopeIds.add(devServiceScopeModel.getId());
	}
	Map<String, DevServiceModel> serviceMap = new HashMap<>();
	List<DevServiceModel> serviceList = listServiceRemote(new ArrayList<>(serviceIds));
	for (DevServiceModel serviceModel : serviceList) {
		serviceMap.put(serviceModel.getId(), serviceModel);
	}

	// A scope whose service id is not in the reply keeps its previous devServiceModel, so a later
	// scopeGetSystem may skip it.
	for (DevServiceScopeModel devServiceScopeModel : devServiceScopeModels) {
		String serviceId = devServiceScopeModel.getServiceId();
		if (serviceMap.containsKey(serviceId)) {
			DevServiceModel devServiceModel = serviceMap.get(serviceId);
			devServiceScopeModel.setDevServiceModel(devServiceModel);
		}
	}

	// The same map instance serves as the filter of both the API and the API-field request below.
	Map<String, Object> mapBean = new HashMap<>();
	mapBean.put("scopeIds", scopeIds);

	DevApiQueryRequest devApiQueryRequest = new DevApiQueryRequest();
	devApiQueryRequest.setLoadAll(true);
	devApiQueryRequest.setMapBean(mapBean);
	devApiQueryRequest.setPageIndex(0);
	devApiQueryRequest.setPageSize(Integer.MAX_VALUE);
	DevApiPage devApiPage = devServiceApiService.queryApiList(devApiQueryRequest);

	// Fields come back for all scopes together. They are split per service and version here, and
	// per scope and operation later in queryAndProcessApis.
	DevApiFieldQueryRequest devApiFieldQueryRequest = new DevApiFieldQueryRequest();
	devApiFieldQueryRequest.setLoadAll(true);
	devApiFieldQueryRequest.setMapBean(mapBean);
	devApiFieldQueryRequest.setPageIndex(0);
	devApiFieldQueryRequest.setPageSize(Integer.MAX_VALUE);
	DevApiFieldPage devApiFieldPage = devServiceApiService.queryApiFieldList(devApiFieldQueryRequest);

	// 将 apiFieldPage 中 的 apiField列表 根据 服务、版本、场景、operatorId 组装到 对应的 api 对象的 apiField 列表中(关联)
	Map<String, List<DevServiceApiField>> serviceApiFieldsMap = devApiFieldPage.getItems().stream()
			.collect(Collectors.groupingBy(field -> field.getServiceId() + "#" + field.getApiVersion()));

	// Every scope receives the whole API page and field map; queryAndProcessApis keeps only the
	// entries whose scopeId equals the scope's id.
	for (DevServiceScopeModel devServiceScopeModel : devServiceScopeModels) {
		queryAndProcessApis(devServiceScopeModel, devApiPage, serviceApiFieldsMap);
	}
}

	/**
	 * Turns the APIs of one scope into DevServiceApiMessage objects and replaces the scope's
	 * apiList with them. Fields are matched on the "serviceId#apiVersion" key plus scopeId and
	 * operationId; for example, service "s1" at version "v2" looks under "s1#v2". Rules come from
	 * one batched remote call keyed by service, version and operation.
	 */
	public void queryAndProcessApis(DevServiceScopeModel devServiceScopeModel,
									DevApiPage devApiPage,
									Map<String, List<DevServiceApiField>> serviceApiFieldsMap){

		List<DevServiceApiMessage> devServiceApiMessages = devApiPage.getItems().stream()
				// 过滤出 apiPage中 api对象的scopeId 和参数 scopeId 相同的对象
				.filter(api -> api.getScopeId().equals(devServiceScopeModel.getId()))
				.map(api -> {
					// 创建 服务场景API消息实体类对象
					DevServiceApiMessage devServiceApiMessage = new DevServiceApiMessage();
					// 将 api 中字段 拷贝 到 devServiceApiMessage 中
					BeanUtils.copyProperties(api, devServiceApiMessage);
					// 拼接字段serviceId api版本变成字符串
					String serviceApiFieldKey = String.format("%s#%s", api.getServiceId(), api.getApiVersion());
					// 从 serviceApiFieldsMap 中获取 serviceApiFieldKey 对应的列表，如果不存在则返回空列表
					List<DevServiceApiField> apiFields = serviceApiFieldsMap
							.getOrDefault(serviceApiFieldKey, Collections.emptyList()).stream()
							// 过滤出 serviceApiFieldMap 内元素和 服务场景 operationId、scopeId相同的对象
							.filter(field -> field.getScopeId().equals(api.getScopeId())
									&& field.getOperationId().equals(api.getOperationId()))
							// 收集到 List<DevServiceApiField> 中
							.collect(Collectors.toList());
					// 将 apiFields 设置到 devServiceApiMessage 中
					devServiceApiMessage.setDevServiceApiFields(apiFields);
					// One remote call per API. Specs without an addTime are ignored, and if none
					// remain, editVersion stays as copyProperties left it.
					List<DevServiceSpecModel> devServiceSpecModels = devServiceService
							.querySpecEditVersion(api.getServiceId(), api.getApiVersion());
					// 找到addtime属性最大的对象更新API的version
					Optional<DevServiceSpecModel> maxAddTimeModel = devServiceSpecModels.stream()
							.filter(model -> model.getAddTime() != null)
							.max(Comparator.comparing(DevServiceSpecModel::getAddTime));
					// 判断不存在则不更新
					maxAddTimeModel.ifPresent(model -> {
						devServiceApiMessage.setEditVersion(model.getEditVersion());
					});

					return devServiceApiMessage;
					})
				// 收集到 List<DevServiceApiMessage> 中
				.collect(Collectors.toList());

		// Keys are built in message order. The rules call below is still made when the scope has
		// no APIs, with an empty key list.
		List<PoaApi.Key> apiKeys = new ArrayList<>();
		for (DevServiceApiMessage devServiceApiMessage : devServiceApiMessages) {
			PoaApi.Key apiKey = new PoaApi.Key(devServiceApiMessage.getServiceId(), devServiceApiMessage.getApiVersion(),
					devServiceApiMessage.getOperationId());
			apiKeys.add(apiKey);
		}
		// A null reply here throws a plain RuntimeException, not the domain exceptions the other
		// remote calls use.
		JSONObject apiFieldModRulesObject = poaApiFieldModRulesRemoteClient.queryApiFieldModRules(apiKeys);
		if (null == apiFieldModRulesObject) {
			throw new RuntimeException("poaApiFieldAuthzRemoteClient.queryApiFieldModRules request failed");
		}

		List<PoaApiFieldModRules> listApiFieldModRules = apiFieldModRulesObject.getJSONArray("data")
				.toJavaList(PoaApiFieldModRules.class);
		// Lookup below relies on PoaApi.Key equality. If two rules share a key, the later one in
		// the reply wins.
		Map<PoaApi.Key, PoaApiFieldModRules> mapApiFieldModRules = new LinkedHashMap<>();
		for (PoaApiFieldModRules apiFieldModRules : listApiFieldModRules) {
			mapApiFieldModRules.put(apiFieldModRules.key(), apiFieldModRules);
		}
		for (DevServiceApiMessage devServiceApiMessage : devServiceApiMessages) {
			PoaApi.Key apiKey = new PoaApi.Key(devServiceApiMessage.getServiceId(), devServiceApiMessage.getApiVersion(),
					devServiceApiMessage.getOperationId());
			// Messages with no matching rule get a null apiFieldModRules.
			PoaApiFieldModRules apiFieldModRules = mapApiFieldModRules.get(apiKey);
			devServiceApiMessage.setApiFieldModRules(apiFieldModRules);
		}

		devServiceScopeModel.setApiList(devServiceApiMessages);
	}

	/**
	 * Sends the ids as a String array under "ids" with loadAll set, and maps data.items to
	 * DevServiceModel. A null reply or missing data throws DevServiceException.
	 */
	private List<DevServiceModel> listServiceRemote(List<String> listIds) {
		DevServiceQueryRequest request = new DevServiceQueryRequest();
		request.setLoadAll(true);
		request.getMapBean().put("ids", listIds.toArray(new String[0]));
		JSONObject jsonObject = devServiceRemoteClient.query(request);
		if (null == jsonObject) {
			log.error("devServiceScopeRemoteClient.load() request failed");
			throw new DevServiceException().newInstance(-1, CLIENT_NAME + ".load() request failed");
		}

		JSONObject data = jsonObject.getJSONObject("data");
		if (null == data) {
			log.error("devServiceScopeRemoteClient.load() data is empty");
			throw new DevServiceException().newInstance(-1, CLIENT_NAME + ".load() data is empty");
		}

		List<DevServiceModel> items = data.getJSONArray("items").toJavaList(DevServiceModel.class);
		if(log.isDebugEnabled()) {
			log.debug("devServiceScopeRemoteClient.load():{}",JSON.toJSONString(items));
		}
		return items;
	}

	/**
	 * 服务的-授权范围分页方法
	 * @param loadAll
	 * @param pageIndex
	 * @param pageSize
	 * @param mapBean  用于存储按哪个字段查询
	 * @param orderBy
	 * @return
	 */
	public DevServiceScopePage queryRemote(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {

		// Passes the paging, filter and order arguments to the remote query unchanged, and
		// deserializes the returned "data" object directly into the page type.
		DevServiceScopeQueryRequest remote = new DevServiceScopeQueryRequest();
		remote.setLoadAll(loadAll);
		remote.setPageIndex(pageIndex);
		remote.setPageSize(pageSize);
		remote.setMapBean(mapBean);
		remote.setOrderBy(orderBy);
		JSONObject query = devServiceScopeRemoteClient.queryByPost(remote);
		if (null == query) {
			log.error("{} request failed",CLIENT_NAME);
			throw new DevServiceScopeException().newInstance(-1, CLIENT_NAME+".query(request) request failed");
		}
		JSONObject data = query.getJSONObject("data");
		if (null == data) {
			log.error("{}.query(request) data is empty",CLIENT_NAME);
			throw new DevServiceScopeException().newInstance(-1, CLIENT_NAME+".query(request) data is empty");
		}
		if(log.isDebugEnabled()) {
			log.debug("{}.query(request) data : {}",CLIENT_NAME,data.toJSONString());
		}
		DevServiceScopePage page =  JSONObject.toJavaObject(data, DevServiceScopePage.class);
		return page ;
	}

	/**
	 * 服务的-授权范围下的API列表
	 * @param devServiceScopeModel
	 * @return
	 */

	public List<DevServiceApiModel> scopeApis(DevServiceScopeModel devServiceScopeModel) {

		// Loads the scope's service only to get its field-authorization webhook URL, then
		// delegates to the overload below with the scope's service id, version and name.
		String serviceId = devServiceScopeModel.getServiceId();
		String apiVersion = devServiceScopeModel.getApiVersion();
		String scopeName = devServiceScopeModel.getName();
		DevServiceModel devServiceModel= loadServiceRemote(serviceId);
		return scopeApis(serviceId,apiVersion,scopeName,devServiceModel.getApiFieldAuthzOrgWebhookUrl());
	}
	/**
	 * Any exception from listLatest is rewrapped as a DevServiceException with code -1 that
	 * carries only the original message. The result is then cut down to APIs whose scope equals
	 * scopeName exactly, case-sensitive.
	 */
	public List<DevServiceApiModel> scopeApis(String serviceId, String apiVersion,String scopeName,String webhookUrl) {

		List<DevServiceApiModel> devServiceApiModels;
		try {
			devServiceApiModels = devServiceApiService.listLatest(serviceId,apiVersion,scopeName,webhookUrl);
		}catch (Exception e){
			throw new DevServiceException().newInstance(-1, CLIENT_NAME+".query() "+e.getMessage());
		}
		List<DevServiceApiModel> apiList = devServiceApiModels.stream()
				.filter(devServiceApiModel -> devServiceApiModel.getScope().equals(scopeName))
				.collect(Collectors.toList());
		return apiList;
	}

	/**
	 * Loads one scope by id. A null reply or missing data throws DevServiceScopeException instead
	 * of returning null.
	 */
	public DevServiceScopeModel loadRemote(String id) {
		JSONObject loadJson = devServiceScopeRemoteClient.load(id);
		String requestStr = ".getDetail() serviceScopeRemoteClient.load ";
		if (null == loadJson) {
			log.error(CLIENT_NAME+requestStr+" failed");
			throw new DevServiceScopeException().newInstance(-1, CLIENT_NAME+requestStr+" failed");
		}
		JSONObject data = loadJson.getJSONObject("data");
		if (null == data) {
			log.error(CLIENT_NAME+requestStr+" data is empty");
			throw new DevServiceScopeException().newInstance(-1, CLIENT_NAME+requestStr+"data is empty");
		}
		DevServiceScopeModel object =  JSONObject.toJavaObject(data, DevServiceScopeModel.class);
		if(log.isDebugEnabled()) {
			log.debug(CLIENT_NAME+requestStr+" :{}",object.toString());
		}
		return object;

	}

	/**
	 * 服务的-授权范围详情接口
	 * @param id 授权范围实体类的ID字段
	 * @return DevServiceScopeModel 对象，用于封装详细信息
	 */
	public DevServiceScopeModel getScopeDetail(String id) {
		// The order matters: scopeGetSystem needs the service set by scopeGetService, and
		// scopeGetApis needs the service id, version and name loaded here.
		DevServiceScopeModel devServiceScopeModel = loadRemote(id);
		if(null == devServiceScopeModel) {
			return null;
		}
		scopeGetService(devServiceScopeModel);
		scopeGetSystem(devServiceScopeModel);
		scopeGetApis(devServiceScopeModel);
		// 返回
		return devServiceScopeModel;
	}

	/**
	 * Does nothing when the scope has no service id, leaving devServiceModel as it was. Otherwise
	 * it replaces it with the freshly loaded service and throws DevApplicationException on a null
	 * reply or missing data.
	 */
	private void scopeGetService(DevServiceScopeModel devServiceScopeModel) {
		String serviceId = devServiceScopeModel.getServiceId();
		if(serviceId==null){
			return;
		}
		JSONObject loadJson = devServiceRemoteClient.load(serviceId);
		String requestStr = ".getDetail() serviceRemoteClient.load ";
		if (null == loadJson) {
			log.error(CLIENT_NAME+requestStr+" failed");
			throw new DevApplicationException().newInstance(-1, CLIENT_NAME+requestStr+" failed");
		}
		JSONObject data = loadJson.getJSONObject("data");
		if (null == data) {
			log.error(CLIENT_NAME+requestStr+" data is empty");
			throw new DevApplicationException().newInstance(-1, CLIENT_NAME+requestStr+"data is empty");
		}
		DevServiceModel object =  JSONObject.toJavaObject(data, DevServiceModel.class);
		devServiceScopeModel.setDevServiceModel(object);
		if(log.isDebugEnabled()) {
			log.debug(CLIENT_NAME+requestStr+" :{}",object.toString());
		}
	}

	/**
	 * Skips without error when there is no service model or the service has an empty systemId.
	 * Otherwise it loads the system, stores it on the scope, and throws DevApplicationException on
	 * failure.
	 */
	private void scopeGetSystem(DevServiceScopeModel devServiceScopeModel) {
		DevServiceModel devServiceModel = devServiceScopeModel.getDevServiceModel();
		if( null == devServiceModel ){
			return;
		}
		if(StringUtils.isEmpty(devServiceModel.getSystemId())) {
			return ;
		}
		JSONObject loadJson = devSystemRemoteClient.load(devServiceModel.getSystemId(),true);
		String requestStr = ".getDetail() systemRemoteClient.load ";
		if (null == loadJson) {
			log.error(CLIENT_NAME+requestStr+" failed");
			throw new DevApplicationException().newInstance(-1, CLIENT_NAME+requestStr+" failed");
		}
		JSONObject data = loadJson.getJSONObject("data");
		if (null == data) {
			log.error(CLIENT_NAME+requestStr+" data is empty");
			throw new DevApplicationException().newInstance(-1, CLIENT_NAME+requestStr+"data is empty");
		}
		DevSystemModel object =  JSONObject.toJavaObject(data, DevSystemModel.class);
		devServiceScopeModel.setDevSystemModel(object);
		if(log.isDebugEnabled()) {
			log.debug(CLIENT_NAME+requestStr+" :{}",object.toString());
		}
	}

	/**
	 * 服务的-授权范围的API列表，缺少服务ID或版本时从 "serviceId:apiVersion" 格式的授权范围名称中解析
	 * @param devServiceScopeModel
	 */
	private void scopeGetApis(DevServiceScopeModel devServiceScopeModel) {

		// If the service id or the version is empty, both are taken from the scope name. For
		// example, "svc:v1" gives service "svc" and version "v1"; "a:b:c" uses "a" and "b". A name
		// with no colon, or an empty name, returns without touching apiList.
		String serviceId = devServiceScopeModel.getServiceId();
		String apiVersion = devServiceScopeModel.getApiVersion();
		String scopeName = devServiceScopeModel.getName();
		if (StringUtils.isEmpty(serviceId) || StringUtils.isEmpty(apiVersion)) {
			if(StringUtils.isEmpty(scopeName)){
				return ;
			}else {
				String[] names = scopeName.split(":");
				if (names.length < 2) {
					return ;
				}
				serviceId = names[0];
				apiVersion = names[1];
			}
		}
		// 查询出 API
		Map<String, Object> mapBeanApiQuery = new HashMap<>();
		mapBeanApiQuery.put("serviceId",serviceId);
		mapBeanApiQuery.put("apiVersion",apiVersion);

		DevApiQueryRequest devApiQueryRequest = new DevApiQueryRequest();
		devApiQueryRequest.setLoadAll(true);
		devApiQueryRequest.setMapBean(mapBeanApiQuery);
		devApiQueryRequest.setPageIndex(0);
		devApiQueryRequest.setPageSize(Integer.MAX_VALUE);
		DevApiPage devApiPage = devServiceApiService.queryApiList(devApiQueryRequest);
		// 查询出 ApiField
		Map<String, Object> mapBeanApiFieldQuery = new HashMap<>();
		mapBeanApiFieldQuery.put("serviceId",serviceId);
		mapBeanApiFieldQuery.put("apiVersion",apiVersion);
		DevApiFieldQueryRequest devApiFieldQueryRequest = new DevApiFieldQueryRequest();
		devApiFieldQueryRequest.setLoadAll(true);
		devApiFieldQueryRequest.setMapBean(mapBeanApiFieldQuery);
		devApiFieldQueryRequest.setPageIndex(0);
		devApiFieldQueryRequest.setPageSize(Integer.MAX_VALUE);
		DevApiFieldPage devApiFieldPage = devServiceApiService.queryApiFieldList(devApiFieldQueryRequest);

		// 将 apiFieldPage 中 的 apiField列表 根据 服务、版本、场景、operatorId 组装到 对应的 api 对象的 apiField 列表中(关联)
		Map<String, List<DevServiceApiField>> serviceApiFieldsMap = devApiFieldPage.getItems().stream()
				.collect(Collectors.groupingBy(field -> field.getServiceId() + "#" + field.getApiVersion()));

		queryAndProcessApis(devServiceScopeModel, devApiPage, serviceApiFieldsMap);

	}

	/**
	 * Same unwrapping as loadRemote but for a service, throwing DevServiceException on a null
	 * reply or missing data.
	 */
	private DevServiceModel loadServiceRemote(String id) {
		JSONObject load = devServiceRemoteClient.load(id);
		if(null == load) {
			log.error("devServiceScopeRemoteClient.load() request failed");
			throw new DevServiceException().newInstance(-1, CLIENT_NAME+".load() request failed");
		}
		JSONObject data = load.getJSONObject("data");
		if (null == data) {
			log.error("devServiceScopeRemoteClient.load() data is empty");
			throw new DevServiceException().newInstance(-1, CLIENT_NAME+".load() data is empty");
		}
		DevServiceModel object =  JSONObject.toJavaObject(data, DevServiceModel.class);
		if(log.isDebugEnabled()) {
			log.debug("devServiceScopeRemoteClient.load():{}",object.toString());
		}
		return object;
	}

/**
 * Only the category id is copied into the update request; every other field of the given model is
 * ignored. The scope returned is the one the remote service sends back, not the argument.
 */
public DevServiceScopeModel updateScope(String id,DevServiceScopeModel devServiceScopeModel){
	DevServiceScopeUpdateRequest devServiceScopeUpdateRequest = new DevServiceScopeUpdateRequest();
	devServiceScopeUpdateRequest.setCategoryId(devServiceScopeModel.getCategoryId());
	JSONObject jsonObject = devServiceScopeRemoteClient.updateScope(id,devServiceScopeUpdateRequest);
	if(null == jsonObject) {
		log.error("devServiceScopeRemoteClient.load() request failed");
		throw new DevServiceException().newInstance(-1, CLIENT_NAME+".load() request failed");
	}
	JSONObject data = jsonObject.getJSONObject("data");
	if (null == data) {
		log.error("devServiceScopeRemoteClient.load() data is empty");
		throw new DevServiceException().newInstance(-1, CLIENT_NAME+".load() data is empty");
	}
	DevServiceScopeModel object =  JSONObject.toJavaObject(data, DevServiceScopeModel.class);
	if(log.isDebugEnabled()) {
		log.debug("devServiceScopeRemoteClient.load():{}",object.toString());
	}
	return object;
}
}
