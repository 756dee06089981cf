/*
 * Builds portal views of service scopes by calling remote scope, service, system and field-rule
 * clients and attaching the results to DevServiceScopeModel objects. The paged lookups send a
 * request, check the reply, and convert its "data" object into a DevServiceScopePage; queryApply
 * then adds to each scope of the page its service, its APIs and its API parameters. getScopeDetail
 * loads one scope and then, in a fixed order, attaches its service, that service's system, its
 * APIs with fields, edit versions and field-modification rules, its API parameters, and optionally
 * suggested similar APIs found through a Lucene index. refreshApiLuceneIndex writes one index
 * document per API of a scope, and the two searchApiLuceneIndex overloads read from that index. A
 * reply with no body or no "data" object ends the call with PortalServiceScopeException, except
 * the field-rule client, whose null reply raises a plain RuntimeException.
 */
package com.mirario.institute.developer.center.bff.portal.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalServiceScopeException;
import com.mirario.institute.developer.center.bff.portal.domain.lucene.ApiDocument;
import com.mirario.institute.developer.center.bff.portal.domain.lucene.ApiLuceneSearchEngine;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApiFieldPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApiPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApiParamsPage;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceApiMessage;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceApiModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceApiSuggest;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceScopeModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceScopePage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceSpecModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevSystemModel;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceApi;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceApiField;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceApiParameter;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceSpec;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevServiceRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevServiceScopeRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevSystemRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApiFieldQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApiParameterQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApiQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceScopeQueryApplyRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceScopeQueryRequest;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApi;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiFieldModRules;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.PoaApiFieldModRulesRemoteClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.lucene.document.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring singleton bean whose only instance fields are injected collaborators, so concurrent
 * requests share no per-call state through it.
 */
@Service
public class ServiceScopeService {

  private static final Logger log =
      LoggerFactory.getLogger(ServiceScopeService.class);

  /**
   * Prefix for every log line and exception message in this class, including failures of the
   * service and system clients, so it does not identify which client failed.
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

  /**
   * Source of API, API field and API parameter lists, and of the latest API models used by
   * scopeApis.
   */
  @Autowired
  private ServiceApiService serviceApiService;

  /**
   * Used only to read the spec entries whose editVersion is copied onto each API message.
   */
  @Autowired
  private ServiceService serviceService;

  /**
   * Shared index: refreshApiLuceneIndex adds API documents to it and both searchApiLuceneIndex
   * overloads query it for similar APIs.
   */
  @Autowired
  private ApiLuceneSearchEngine apiLuceneSearchEngine;



  /**
   * Passes the arguments through unchanged to the scope query endpoint and returns the unwrapped
   * page, without adding services, APIs or parameters to the scopes.
   */
  public DevServiceScopePage queryRemote(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
    DevServiceScopeQueryRequest remote = new DevServiceScopeQueryRequest();
    remote.setLoadAll(loadAll);
    remote.setPageIndex(pageIndex);
    remote.setPageSize(pageSize);
    remote.setMapBean(mapBean);
    remote.setOrderBy(orderBy);

    JSONObject query = devServiceScopeRemoteClient.queryByPost(remote);
    // A null reply is treated as a failed call; -1 is the code used by every exception this class
    // raises.
    if (null == query) {
      log.error(CLIENT_NAME + " request failed");
      throw new PortalServiceScopeException().newInstance(-1, CLIENT_NAME + ".query(request) request failed");
    }

    // The payload sits under "data" in the reply envelope; any other envelope fields are ignored.
    JSONObject data = query.getJSONObject("data");
    if (null == data) {
      log.error(CLIENT_NAME + ".query(request) data is empty");
      throw new PortalServiceScopeException().newInstance(-1, CLIENT_NAME + ".query(request) data is empty");
    }

    // The guard skips serialising the whole payload to a string when debug logging is off.
    if (log.isDebugEnabled()) {
      log.debug(CLIENT_NAME + ".query(request) data : {}", data.toJSONString());
    }

    // fastjson fills DevServiceScopePage by matching JSON keys to its property names.
    DevServiceScopePage page = (DevServiceScopePage) JSONObject.toJavaObject(data, DevServiceScopePage.class);

    return page;
  }

  /**
   * Fetches a page through the apply endpoint, then enriches each scope: scopeGetApiList attaches
   * the service and the plain API list in batch, and the loop below adds parameters one scope at a
   * time.
   */
  public DevServiceScopePage queryApply(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
    DevServiceScopePage page = queryApplyRemote(loadAll, pageIndex, pageSize, mapBean, orderBy);
    // Returning early on a null or empty item list avoids remote calls with empty id lists and
    // leaves the page as the server sent it.
    if (page.getItems() == null || page.getItems().isEmpty()) {
      return page;
    }
    List<DevServiceScopeModel> devServiceScopeModels = page.getItems();

    scopeGetApiList(devServiceScopeModels);

    // One parameter query per scope, so a page of 20 scopes makes 20 extra remote calls after the
    // batched service and API lookups.
    for (DevServiceScopeModel devServiceScopeModel : devServiceScopeModels) {
      DevApiParameterQueryRequest devApiParameterQueryRequest = new DevApiParameterQueryRequest();
      devApiParameterQueryRequest.setLoadAll(true);
      Map<String, Object> mapBeanApiParameter = new HashMap<>();
      mapBeanApiParameter.put("scopeId", devServiceScopeModel.getId());
      devApiParameterQueryRequest.setMapBean(mapBeanApiParameter);
      devApiParameterQueryRequest.setPageIndex(0);
      // loadAll with page 0 and a page size of Integer.MAX_VALUE asks for every parameter of the
      // scope in a single page.
      devApiParameterQueryRequest.setPageSize(Integer.MAX_VALUE);
      DevApiParamsPage devApiParamsPage = serviceApiService.queryApiParamsList(devApiParameterQueryRequest);
      List<DevServiceApiParameter> items = devApiParamsPage.getItems();
      devServiceScopeModel.setServiceApiParameters(items);
    }
    return page;
  }

  /**
   * Batched enrichment for queryApply: one service lookup and one API lookup cover all scopes, and
   * results are matched back by id. Ids are kept in lists, so duplicates stay; three scopes of one
   * service send that service id three times.
   */
  private void scopeGetApiList(List<DevServiceScopeModel> devServiceScopeModels) {
    List<String> serviceIds = new ArrayList<>();
    List<String> scopeIds = new ArrayList<>();
    for (DevServiceScopeModel devServiceScopeModel : devServiceScopeModels) {
      serviceIds.add(devServiceScopeModel.getServiceId());
      scopeIds.add(devServiceScopeModel.getId());
    }

    // 获取service信息并将其放在map中，方便后面使用
    Map<String, DevServiceModel> serviceMap = new HashMap<>();
    List<DevServiceModel> serviceList = listServiceRemote(serviceIds);
    for (DevServiceModel serviceModel : serviceList) {
      serviceMap.put(serviceModel.getId(), serviceModel);
    }

    // 按scope中的serviceId给scope赋予service信息
    for (DevServiceScopeModel devServiceScopeModel : devServiceScopeModels) {
      String serviceId = devServiceScopeModel.getServiceId();
      // A scope whose service was not returned keeps whatever devServiceModel it already had.
      if (serviceMap.containsKey(serviceId)) {
        DevServiceModel devServiceModel = serviceMap.get(serviceId);
        devServiceScopeModel.setDevServiceModel(devServiceModel);
      }
    }

    Map<String, Object> mapBeanApiQuery = new HashMap<>();
    // The API query filters by the list of all scope ids at once; the grouping below splits the
    // combined result back per scope.
    mapBeanApiQuery.put("scopeIds", scopeIds);
    DevApiQueryRequest devApiQueryRequest = new DevApiQueryRequest();
    devApiQueryRequest.setLoadAll(true);
    devApiQueryRequest.setMapBean(mapBeanApiQuery);
    devApiQueryRequest.setPageIndex(0);
    devApiQueryRequest.setPageSize(Integer.MAX_VALUE);
    DevApiPage devApiPage = serviceApiService.queryApiList(devApiQueryRequest);
    // 按scopeId，将apiList进行分类
    Map<String, List<DevServiceApi>> apiMap = devApiPage.getItems().stream().collect(Collectors.groupingBy(DevServiceApi::getScopeId));

    for (DevServiceScopeModel devServiceScopeModel : devServiceScopeModels) {
      // A scope with no matching APIs gets an empty list rather than null, so callers can iterate
      // apiList directly.
      List<DevServiceApiMessage> devServiceApiMessages = apiMap
          .getOrDefault(devServiceScopeModel.getId(), new ArrayList<>())
          .stream()
          .map(item -> {
            DevServiceApiMessage devServiceApiMessage = new DevServiceApiMessage();
            // BeanUtils.copyProperties copies properties that share a name and a compatible type
            // from the API entity to the message.
            BeanUtils.copyProperties(item, devServiceApiMessage);
            return devServiceApiMessage;
          })
          .collect(Collectors.toList());
      devServiceScopeModel.setApiList(devServiceApiMessages);
    }

  }

  /**
   * Thin wrapper: returns the available-scope page exactly as the remote reply describes it, with
   * no enrichment.
   */
  public DevServiceScopePage queryApplyScopeCount(Map<String, Object> mapBean){
    DevServiceScopePage page = queryApplyScopeCountRemote(mapBean);
    return page;
  }

  /**
   * Public batched counterpart of scopeGetApiList that also loads API fields and hands each scope
   * to queryAndProcessApis without suggestions. LinkedHashSet removes duplicate ids while keeping
   * first-seen order, so each service and scope id is sent once.
   */
  public void scopeGetApis(List<DevServiceScopeModel> devServiceScopeModels) {
    Set<String> serviceIds = new LinkedHashSet<>();
    Set<String> scopeIds = new LinkedHashSet<>();
    for (DevServiceScopeModel devServiceScopeModel : devServiceScopeModels) {
      serviceIds.add(devServiceScopeModel.getServiceId());
      scopeIds.add(devServiceScopeModel.getId());
    }

    //获取service信息并将其放在map中，方便后面使用
    Map<String,DevServiceModel> serviceMap = new HashMap<>();
    List<DevServiceModel> serviceList = listServiceRemote(new ArrayList<>(serviceIds));
    for (DevServiceModel serviceModel : serviceList) {
      serviceMap.put(serviceModel.getId(),serviceModel);
    }

    //按scope中的serviceId给scope赋予service信息
    for (DevServiceScopeModel devServiceScopeModel: devServiceScopeModels) {
      String serviceId = devServiceScopeModel.getServiceId();
      if(serviceMap.containsKey(serviceId)){
        DevServiceModel devServiceModel = serviceMap.get(serviceId);
        devServiceScopeModel.setDevServiceModel(devServiceModel);
      }
    }

    Map<String, Object> mapBeanApiQuery = new HashMap<>();
    // The sets are copied into lists for the request body; the same scope-id list drives both the
    // API and the field query.
    mapBeanApiQuery.put("scopeIds", new ArrayList<>(scopeIds));
    DevApiQueryRequest devApiQueryRequest = new DevApiQueryRequest();
    devApiQueryRequest.setLoadAll(true);
    devApiQueryRequest.setMapBean(mapBeanApiQuery);
    devApiQueryRequest.setPageIndex(0);
    devApiQueryRequest.setPageSize(Integer.MAX_VALUE);
    DevApiPage devApiPage = serviceApiService.queryApiList(devApiQueryRequest);

    Map<String, Object> mapBeanApiFieldQuery = new HashMap<>();
    mapBeanApiFieldQuery.put("scopeIds", new ArrayList<>(scopeIds));
    DevApiFieldQueryRequest devApiFieldQueryRequest = new DevApiFieldQueryRequest();
    devApiFieldQueryRequest.setLoadAll(true);
    devApiFieldQueryRequest.setMapBean(mapBeanApiFieldQuery);
    devApiFieldQueryRequest.setPageIndex(0);
    devApiFieldQueryRequest.setPageSize(Integer.MAX_VALUE);
    DevApiFieldPage devApiFieldPage = serviceApiService.queryApiFieldList(devApiFieldQueryRequest);
    // 按serviceId#apiVersion将apiFieldList进行分类
    Map<String,List<DevServiceApiField>> serviceApiFieldsMap = devApiFieldPage.getItems().stream().collect(Collectors.groupingBy(field -> field.getServiceId()+"#"+field.getApiVersion()));

    for (DevServiceScopeModel devServiceScopeModel : devServiceScopeModels) {
      // Each call filters the full API page for its own scope and makes its own field-rule
      // request, so the rule lookup runs once per scope.
      queryAndProcessApis(devServiceScopeModel, devApiPage, serviceApiFieldsMap, false);
    }

  }

  //获取Api，与字段，与相关连的Api列表
  public void queryAndProcessApis(DevServiceScopeModel devServiceScopeModel, DevApiPage devApiPage, Map<String,List<DevServiceApiField>> serviceApiFieldsMap, boolean withSuggestApis){

    List<DevServiceApiMessage> devServiceApiMessages = devApiPage.getItems().stream()
            .filter(api -> api.getScopeId().equals(devServiceScopeModel.getId()))
            .map(api -> {
              DevServiceApiMessage devServiceApiMessage1 = new DevServiceApiMessage();
              BeanUtils.copyProperties(api, devServiceApiMessage1);

              // Built with the same "serviceId#apiVersion" layout the callers use for grouping; a
              // map keyed any other way would find no fields here.
              String serviceApiFieldKey = String.format("%s#%s", api.getServiceId(), api.getApiVersion());
              List<DevServiceApiField> apiFields = serviceApiFieldsMap.getOrDefault(serviceApiFieldKey, Collections.emptyList())
                      .stream()
                      .filter(field -> field.getScopeId().equals(api.getScopeId()) && field.getOperationId().equals(api.getOperationId()))
                      .collect(Collectors.toList());
              devServiceApiMessage1.setDevServiceApiFields(apiFields);

              //读取addTime最新的API规范的editVersion
              List<DevServiceSpecModel> devServiceSpecModels = serviceService.querySpecEditVersion(api.getServiceId(), api.getApiVersion());
              // Entries without addTime are dropped first because Comparator.comparing would throw
              // on a null key. If spec entries have addTimes t1 < t2, the t2 entry's editVersion
              // is used; if none has an addTime, editVersion is left unset.
              Optional<DevServiceSpecModel> maxAddTimeModel = devServiceSpecModels.stream()
                      // 过滤掉 addTime 为 null 的元素
                      .filter(model -> model.getAddTime() != null)
                      .max(Comparator.comparing(ABaseEntity::getAddTime));
              maxAddTimeModel.ifPresent(model -> devServiceApiMessage1.setEditVersion(model.getEditVersion()));

              // Per-API suggestions: up to 6 similar APIs from the index, excluding this API's own
              // id, each filled with its service name and scope name and description.
              if(withSuggestApis) {
                List<String> apiIds = new ArrayList<>();

                Document[] docs = searchApiLuceneIndex(devServiceApiMessage1, devServiceScopeModel,6);
                for (Document doc : docs) {
                  log.debug("Document: {}", doc.toString());

                  // Each hit's stored "id" value is taken as an API id for the follow-up query.
                  String id = doc.get("id");
                  apiIds.add(id);
                }

                // Skips the follow-up lookups entirely when the search produced no ids, leaving
                // suggestApis unset.
                if (apiIds != null && apiIds.size() > 0) {
                  Map<String, Object> mapBeanApiQuery = new HashMap<>();
                  mapBeanApiQuery.put("ids", apiIds);
                  DevApiQueryRequest devApiQueryRequest = new DevApiQueryRequest();
                  devApiQueryRequest.setLoadAll(true);
                  devApiQueryRequest.setMapBean(mapBeanApiQuery);
                  devApiQueryRequest.setPageIndex(0);
                  devApiQueryRequest.setPageSize(Integer.MAX_VALUE);
                  // Loads the full API records for the hit ids; only APIs the remote side returns
                  // become suggestions.
                  DevApiPage suggestDevApiPage = serviceApiService.queryApiList(devApiQueryRequest);

                  Set<String> serviceIds = new LinkedHashSet<>();
                  Set<String> scopeIds = new LinkedHashSet<>();
                  for (DevServiceApi serviceApi : suggestDevApiPage.getItems()) {
                    serviceIds.add(serviceApi.getServiceId());
                    scopeIds.add(serviceApi.getScopeId());
                  }

                  //获取service信息并将其放在map中，方便后面使用
                  Map<String, DevServiceModel> serviceMap = new HashMap<>();
                  // Service and scope records are fetched once per API's suggestion set, keyed by
                  // id for the loop below.
                  List<DevServiceModel> serviceList = listServiceRemote(new ArrayList<>(serviceIds));
                  for (DevServiceModel serviceModel : serviceList) {
                    serviceMap.put(serviceModel.getId(), serviceModel);
                  }

                  Map<String, DevServiceScopeModel> serviceScopeMap = new HashMap<>();
                  List<DevServiceScopeModel> serviceScopeList = listScopeRemote(new ArrayList<>(scopeIds));
                  for (DevServiceScopeModel serviceScopeModel : serviceScopeList) {
                    serviceScopeMap.put(serviceScopeModel.getId(), serviceScopeModel);
                  }

                  List<DevServiceApiSuggest> suggestApis = new ArrayList<>();
                  for (DevServiceApi serviceApi : suggestDevApiPage.getItems()) {
                    DevServiceApiSuggest devServiceApiSuggest = new DevServiceApiSuggest();
                    BeanUtils.copyProperties(serviceApi, devServiceApiSuggest);
                    DevServiceModel serviceModel = serviceMap.get(serviceApi.getServiceId());
                    // A suggestion whose service is missing is still added, just without
                    // serviceName, and a warning identifies it by service, version, scope and
                    // operation.
                    if (serviceModel != null) {
                      devServiceApiSuggest.setServiceName(serviceModel.getName());
                    } else {
                      log.warn("api {}.{}.{}.{}, service not exist",
                              serviceApi.getServiceId(),
                              serviceApi.getApiVersion(),
                              serviceApi.getScopeId(),
                              serviceApi.getOperationId());
                    }

                    DevServiceScopeModel serviceScopeModel = serviceScopeMap.get(serviceApi.getScopeId());
                    // Same treatment for a missing scope: scope and scopeDescription stay unset
                    // and a warning is logged.
                    if (serviceScopeModel != null) {
                      devServiceApiSuggest.setScope(serviceScopeModel.getName());
                      devServiceApiSuggest.setScopeDescription(serviceScopeModel.getDescription());
                    } else {
                      log.warn("api {}.{}.{}.{}, scope not exist",
                              serviceApi.getServiceId(),
                              serviceApi.getApiVersion(),
                              serviceApi.getScopeId(),
                              serviceApi.getOperationId());
                    }

                    suggestApis.add(devServiceApiSuggest);
                  }
                  devServiceApiMessage1.setSuggestApis(suggestApis);
                }
              }

              return devServiceApiMessage1;
            })
            .collect(Collectors.toList());

    // 将devServiceApiMessage放入apiKeys
    List<PoaApi.Key> apiKeys = new ArrayList<>();
    for (DevServiceApiMessage devServiceApiMessage : devServiceApiMessages) {
      PoaApi.Key apiKey = new PoaApi.Key(devServiceApiMessage.getServiceId(), devServiceApiMessage.getApiVersion(), devServiceApiMessage.getOperationId());
      apiKeys.add(apiKey);
    }

    // 从poa获取API字段修改规则
    JSONObject apiFieldModRulesObject = poaApiFieldModRulesRemoteClient.queryApiFieldModRules(apiKeys);
    // A null reply aborts the whole method, so the scope's apiList is not replaced.
    if (null == apiFieldModRulesObject) {
      throw new RuntimeException("poaApiFieldAuthzRemoteClient.queryApiFieldModRules request failed");
    }

    // 解析JSON响应到List<PoaApiFieldModRules>
    List<PoaApiFieldModRules> listApiFieldModRules =
            apiFieldModRulesObject.getJSONArray("data").toJavaList(PoaApiFieldModRules.class);



    // 构建Map以便快速查找
    Map<PoaApi.Key, PoaApiFieldModRules> mapApiFieldModRules = new LinkedHashMap<>();
    for (PoaApiFieldModRules apiFieldModRules : listApiFieldModRules) {
      mapApiFieldModRules.put(apiFieldModRules.key(), apiFieldModRules);
    }

    for (DevServiceApiMessage devServiceApiMessage : devServiceApiMessages) {
      PoaApi.Key apiKey = new PoaApi.Key(devServiceApiMessage.getServiceId(), devServiceApiMessage.getApiVersion(), devServiceApiMessage.getOperationId());
      // An API with no rule in the reply gets null as its apiFieldModRules.
      PoaApiFieldModRules apiFieldModRules = mapApiFieldModRules.get(apiKey);
      devServiceApiMessage.setApiFieldModRules(apiFieldModRules);
    }

    devServiceScopeModel.setApiList(devServiceApiMessages);
  }


  /**
   * Loads scopes by id through the same post endpoint as queryRemote, with loadAll set and the ids
   * passed as a String array under "ids" in the request's own mapBean. The reply's "data" must
   * hold an "items" array.
   */
  private List<DevServiceScopeModel> listScopeRemote(List<String> listIds){
    DevServiceScopeQueryRequest request = new DevServiceScopeQueryRequest();
    request.setLoadAll(true);
    request.getMapBean().put("ids", listIds.toArray(new String[0]));

    JSONObject jsonObject = devServiceScopeRemoteClient.queryByPost(request);
    if (null == jsonObject) {
      log.error(CLIENT_NAME + ".listScopeRemote() request failed");
      throw new PortalServiceScopeException().newInstance(-1, CLIENT_NAME + ".listScopeRemote() request failed");
    }

    JSONObject data = jsonObject.getJSONObject("data");
    if(null == data){
      log.error(CLIENT_NAME +".listScopeRemote() data is empty");
      throw new PortalServiceScopeException().newInstance(-1, CLIENT_NAME +".listScopeRemote() data is empty");
    }

    List<DevServiceScopeModel> items= data.getJSONArray("items").toJavaList(DevServiceScopeModel.class);
    if (log.isDebugEnabled()) {
      log.debug(CLIENT_NAME + ".listScopeRemote():{}", JSON.toJSONString(items));
    }

    return items;

  }

  /**
   * Same pattern as listScopeRemote for services, through the service client's query call; used by
   * every batched enrichment path to resolve service ids to models.
   */
  private List<DevServiceModel> listServiceRemote(List<String> listIds){
    DevServiceQueryRequest request = new DevServiceQueryRequest();
    request.setLoadAll(true);
    request.getMapBean().put("ids", listIds.toArray(new String[0]));

    JSONObject jsonObject = devServiceRemoteClient.query(request);
    if (null == jsonObject) {
      log.error(CLIENT_NAME + ".load() request failed");
      throw new PortalServiceScopeException().newInstance(-1, CLIENT_NAME + ".load() request failed");
    }

    JSONObject data = jsonObject.getJSONObject("data");
    if(null == data){
      log.error(CLIENT_NAME +".load() data is empty");
      throw new PortalServiceScopeException().newInstance(-1, CLIENT_NAME +".load() data is empty");
    }

    List<DevServiceModel> items= data.getJSONArray("items").toJavaList(DevServiceModel.class);
    if (log.isDebugEnabled()) {
      log.debug(CLIENT_NAME + ".load():{}", JSON.toJSONString(items));
    }

    return items;

  }

  /**
   * Same request-and-unwrap steps as queryRemote, but through the apply request type and the
   * queryApplyByPost endpoint.
   */
  private DevServiceScopePage queryApplyRemote(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean,
      Map<String, String> orderBy) {
    DevServiceScopeQueryApplyRequest remote = new DevServiceScopeQueryApplyRequest();
    remote.setLoadAll(loadAll);
    remote.setPageIndex(pageIndex);
    remote.setPageSize(pageSize);
    remote.setMapBean(mapBean);
    remote.setOrderBy(orderBy);

    JSONObject query = devServiceScopeRemoteClient.queryApplyByPost(remote);
    if (null == query) {
      log.error(CLIENT_NAME + " request failed");
      throw new PortalServiceScopeException().newInstance(-1, CLIENT_NAME + ".query(request) request failed");
    }

    JSONObject data = query.getJSONObject("data");
    if (null == data) {
      log.error(CLIENT_NAME + ".query(request) data is empty");
      throw new PortalServiceScopeException().newInstance(-1, CLIENT_NAME + ".query(request) data is empty");
    }

    if (log.isDebugEnabled()) {
      log.debug(CLIENT_NAME + ".query(request) data : {}", data.toJSONString());
    }

    DevServiceScopePage page = (DevServiceScopePage) JSONObject.toJavaObject(data, DevServiceScopePage.class);

    return page;
  }

  /**
   * Only the filter map is set; loadAll, paging and ordering keep whatever defaults
   * DevServiceScopeQueryApplyRequest has.
   */
  private DevServiceScopePage queryApplyScopeCountRemote(Map<String, Object> mapBean) {
    DevServiceScopeQueryApplyRequest remote = new DevServiceScopeQueryApplyRequest();
    remote.setMapBean(mapBean);


    JSONObject query = devServiceScopeRemoteClient.queryAvailableScope(remote);
    if (null == query) {
      log.error(CLIENT_NAME + " request failed");
      throw new PortalServiceScopeException().newInstance(-1, CLIENT_NAME + ".query(request) request failed");
    }

    JSONObject data = query.getJSONObject("data");
    if (null == data) {
      log.error(CLIENT_NAME + ".query(request) data is empty");
      throw new PortalServiceScopeException().newInstance(-1, CLIENT_NAME + ".query(request) data is empty");
    }

    if (log.isDebugEnabled()) {
      log.debug(CLIENT_NAME + ".query(request) data : {}", data.toJSONString());
    }

    DevServiceScopePage page = (DevServiceScopePage) JSONObject.toJavaObject(data, DevServiceScopePage.class);

    return page;
  }

  /**
   * Loads one scope by id and converts the reply's "data" object; a null reply or missing "data"
   * raises PortalServiceScopeException.
   */
  public DevServiceScopeModel loadRemote(String id) {
    JSONObject loadJson = devServiceScopeRemoteClient.load(id);
    // 获取调用方法信息
    String requestStr = ".getDetail() serviceScopeRemoteClient.load ";
    if (null == loadJson) {
      log.error(CLIENT_NAME +requestStr+ " failed");
      throw new PortalServiceScopeException()
              .newInstance(-1, CLIENT_NAME +requestStr+ " failed");
    }

    JSONObject data = loadJson.getJSONObject("data");
    if(null == data){
      log.error(CLIENT_NAME +requestStr+ " data is empty");
      throw new PortalServiceScopeException().newInstance(-1, CLIENT_NAME +requestStr+"data is empty");
    }

    DevServiceScopeModel object= (DevServiceScopeModel)JSONObject.toJavaObject(data, DevServiceScopeModel.class);
    if (log.isDebugEnabled()) {
      log.debug(CLIENT_NAME + requestStr +" :{}", object.toString());
    }

    return object;
  }

  /**
   * A blank or null serviceId gives an empty list without a remote call; otherwise apiVersion is
   * null, which selects the by-service endpoint below.
   */
  public List<DevServiceScopeModel> serviceScopes(String serviceId) {
    if (StringUtils.isBlank(serviceId)) {
      return Collections.<DevServiceScopeModel>emptyList();
    }

    String apiVersion = null;
    List<DevServiceScopeModel> devServiceScopeModels = getDevScopesByServiceIdAndApiVersion(serviceId, apiVersion);

    return devServiceScopeModels;
  }

  /**
   * Loads the scope's service first to get its field-authorisation webhook URL, then lists the
   * scope's APIs; a failed service load raises before any API lookup.
   */
  public List<DevServiceApiModel> scopeApis(DevServiceScopeModel devServiceScopeModel) {
    String serviceId = devServiceScopeModel.getServiceId();
    String apiVersion = devServiceScopeModel.getApiVersion();
    String scopeName = devServiceScopeModel.getName();
    DevServiceModel devServiceModel = loadServiceRemote(serviceId);
    return scopeApis(serviceId, apiVersion, scopeName,devServiceModel.getApiFieldAuthzOrgWebhookUrl());
  }

  /**
   * Any exception from listLatest is rethrown as PortalServiceScopeException carrying only its
   * message. The result keeps models whose scope equals scopeName exactly, so each model must have
   * a non-null scope.
   */
  public List<DevServiceApiModel> scopeApis(String serviceId, String apiVersion, String scopeName, String webhookUrl) {
    List<DevServiceApiModel> devServiceApiModels;
    try {
      devServiceApiModels = serviceApiService.listLatest(serviceId, apiVersion, scopeName, webhookUrl);
    } catch (Exception e) {
      throw new PortalServiceScopeException()
              .newInstance(-1, CLIENT_NAME + ".query() " + e.getMessage());
    }

    List<DevServiceApiModel> apiList = devServiceApiModels.stream().filter(devServiceApiModel -> {
      return devServiceApiModel.getScope().equals(scopeName);
    }).collect(Collectors.<DevServiceApiModel>toList());

    return apiList;
  }

  /**
   * A null apiVersion selects the by-service endpoint, otherwise the by-service-and-version one. A
   * null serviceId returns null rather than an empty list, while a reply without "items" returns
   * an empty list.
   */
  private List<DevServiceScopeModel> getDevScopesByServiceIdAndApiVersion(String serviceId, String apiVersion) {
    if (null == serviceId) {
      return null;
    }

    JSONObject json;
    if (null == apiVersion) {

      json = devServiceScopeRemoteClient.getScopesByServiceId(serviceId);
      if (null == json) {
        throw new PortalServiceScopeException()
                .newInstance(-1, CLIENT_NAME + ".query() " + "devServiceScopeRemoteClient.getScopesByServiceId request failed");
      }
    } else {
      json = devServiceScopeRemoteClient.getScopesByServiceVersion(serviceId, apiVersion);
      if (null == json) {
        throw new PortalServiceScopeException()
                .newInstance(-1, CLIENT_NAME + ".query() " + "devServiceScopeRemoteClient.getScopes request failed");
      }
    }

    JSONObject devData = json.getJSONObject("data");
    if (null == devData) {
      throw new PortalServiceScopeException()
              .newInstance(-1, CLIENT_NAME + ".query() " + "devServiceScopeRemoteClient.getScopesByServiceId data is empty");
    }

    JSONArray items = devData.getJSONArray("items");
    if (null == items) {
      return Collections.emptyList();
    }

    List<DevServiceScopeModel> devServiceScopeModels = items.toJavaList(DevServiceScopeModel.class);
    return devServiceScopeModels;
  }

  /**
   * Order matters: scopeGetSystem reads the service set by scopeGetService, and the search in
   * scopeGetSuggestApis reads the apiList and service filled earlier. scopeGetApis computes
   * per-API suggestions regardless of withSuggestApis, which controls only the scope-level
   * suggestions.
   */
  public DevServiceScopeModel getScopeDetail(String scopeId, boolean withSuggestApis) {
    DevServiceScopeModel devServiceScopeModel = loadRemote(scopeId);
    if (null == devServiceScopeModel) {
      return null;
    }

    scopeGetService(devServiceScopeModel);

    scopeGetSystem(devServiceScopeModel);

    scopeGetApis(devServiceScopeModel);

    scopeGetApiParameters(devServiceScopeModel);

    if (withSuggestApis) {
      scopeGetSuggestApis(devServiceScopeModel);
    }

    return devServiceScopeModel;
  }

  /**
   * Scope-level suggestions: searches the index with the scope's service, scope name, description
   * and API tags, excluding the scope's own APIs, then loads the hits with their services, scopes,
   * fields and field rules.
   */
  private void scopeGetSuggestApis(DevServiceScopeModel devServiceScopeModel) {
    List<String> apiIds = new ArrayList<>();

    Document[] docs = searchApiLuceneIndex(devServiceScopeModel, 6);
    for (Document doc : docs) {
      log.debug("Document: {}", doc.toString());

      String id = doc.get("id");
      apiIds.add(id);
    }

    if (apiIds != null && apiIds.size() > 0) {
      Map<String, Object> mapBeanApiQuery = new HashMap<>();
      mapBeanApiQuery.put("ids", apiIds);
      DevApiQueryRequest devApiQueryRequest = new DevApiQueryRequest();
      devApiQueryRequest.setLoadAll(true);
      devApiQueryRequest.setMapBean(mapBeanApiQuery);
      devApiQueryRequest.setPageIndex(0);
      // Page size equals the number of hits, at most 6 here, so all hits fit in one page.
      devApiQueryRequest.setPageSize(apiIds.size());
      DevApiPage suggestDevApiPage = serviceApiService.queryApiList(devApiQueryRequest);

      List<PoaApi.Key> apiKeys = new ArrayList<>();
      Set<String> serviceIds = new LinkedHashSet<>();
      Set<String> scopeIds = new LinkedHashSet<>();
      for (DevServiceApi api : suggestDevApiPage.getItems()) {
        serviceIds.add(api.getServiceId());
        scopeIds.add(api.getScopeId());

        PoaApi.Key apiKey = new PoaApi.Key(api.getServiceId(), api.getApiVersion(), api.getOperationId());
        apiKeys.add(apiKey);
      }

      //获取service信息并将其放在map中，方便后面使用
      Map<String,DevServiceModel> serviceMap = new HashMap<>();
      List<DevServiceModel> serviceList = listServiceRemote(new ArrayList<>(serviceIds));
      for (DevServiceModel serviceModel : serviceList) {
        serviceMap.put(serviceModel.getId(),serviceModel);
      }

      Map<String, DevServiceScopeModel> serviceScopeMap = new HashMap<>();
      List<DevServiceScopeModel> serviceScopeList = listScopeRemote(new ArrayList<>(scopeIds));
      for (DevServiceScopeModel serviceScopeModel : serviceScopeList) {
        serviceScopeMap.put(serviceScopeModel.getId(), serviceScopeModel);
      }

      Map<String, Object> mapBeanApiFieldQuery = new HashMap<>();
      mapBeanApiFieldQuery.put("scopeIds", new ArrayList<>(scopeIds));
      DevApiFieldQueryRequest devApiFieldQueryRequest = new DevApiFieldQueryRequest();
      devApiFieldQueryRequest.setLoadAll(true);
      devApiFieldQueryRequest.setMapBean(mapBeanApiFieldQuery);
      devApiFieldQueryRequest.setPageIndex(0);
      devApiFieldQueryRequest.setPageSize(Integer.MAX_VALUE);
      DevApiFieldPage devApiFieldPage = serviceApiService.queryApiFieldList(devApiFieldQueryRequest);
      // 按照serviceId#apiVersion#scopeId#operationId将apiFieldList进行分类
      Map<String, List<DevServiceApiField>> serviceApiFieldsMap = devApiFieldPage.getItems().stream()
              .collect(Collectors.groupingBy(field -> String.format("%s#%s#%s#%s",
                      field.getServiceId(), field.getApiVersion(), field.getScopeId(), field.getOperationId())));


      // 从poa获取API字段修改规则
      JSONObject apiFieldModRulesObject = poaApiFieldModRulesRemoteClient.queryApiFieldModRules(apiKeys);
      if (null == apiFieldModRulesObject) {
        throw new RuntimeException("poaApiFieldAuthzRemoteClient.queryApiFieldModRules request failed");
      }

      // 解析JSON响应到List<PoaApiFieldModRules>
      List<PoaApiFieldModRules> listApiFieldModRules =
              apiFieldModRulesObject.getJSONArray("data").toJavaList(PoaApiFieldModRules.class);



      // 构建Map以便快速查找
      Map<PoaApi.Key, PoaApiFieldModRules> mapApiFieldModRules = new LinkedHashMap<>();
      for (PoaApiFieldModRules apiFieldModRules : listApiFieldModRules) {
        mapApiFieldModRules.put(apiFieldModRules.key(), apiFieldModRules);
      }

      List<DevServiceApiSuggest> suggestApis = new ArrayList<>();
      // Builds one suggestion per loaded API, combining its copied properties with exact-match
      // fields, service name, scope name and description, and its field rule or null.
      for (DevServiceApi api : suggestDevApiPage.getItems()) {
        DevServiceApiSuggest devServiceApiSuggest = new DevServiceApiSuggest();
        BeanUtils.copyProperties(api, devServiceApiSuggest);
        String serviceApiFieldKey = String.format("%s#%s#%s#%s", api.getServiceId(), api.getApiVersion(), api.getScopeId(), api.getOperationId());
        List<DevServiceApiField> apiFields = serviceApiFieldsMap.getOrDefault(serviceApiFieldKey, Collections.emptyList());
        devServiceApiSuggest.setDevServiceApiFields(apiFields);
        DevServiceModel serviceModel = serviceMap.get(api.getServiceId());
        devServiceApiSuggest.setServiceName(serviceModel.getName());
        DevServiceScopeModel serviceScopeModel = serviceScopeMap.get(api.getScopeId());
        devServiceApiSuggest.setScope(serviceScopeModel.getName());
        devServiceApiSuggest.setScopeDescription(serviceScopeModel.getDescription());
        PoaApi.Key apiKey = new PoaApi.Key(api.getServiceId(), api.getApiVersion(), api.getOperationId());
        PoaApiFieldModRules apiFieldModRules = mapApiFieldModRules.get(apiKey);
        devServiceApiSuggest.setApiFieldModRules(apiFieldModRules);
        suggestApis.add(devServiceApiSuggest);
      }
      devServiceScopeModel.setSuggestApis(suggestApis);
    }
  }

  /**
   * Blank ids leave devServiceModel unset, which makes scopeGetSystem skip too; otherwise the
   * service load throws if the reply lacks data.
   */
  private void scopeGetService(DevServiceScopeModel devServiceScopeModel) {
    String serviceId = devServiceScopeModel.getServiceId();
    if (serviceId == null || StringUtils.isBlank(serviceId)) {
      return;
    }

    DevServiceModel object = loadServiceRemote(serviceId);
    devServiceScopeModel.setDevServiceModel(object);
  }

  /**
   * Depends on scopeGetService having run; without a service or a systemId no system is attached.
   */
  private void scopeGetSystem(DevServiceScopeModel devServiceScopeModel) {
    DevServiceModel devServiceModel= devServiceScopeModel.getDevServiceModel();
    if (null == devServiceModel || StringUtils.isBlank(devServiceModel.getSystemId())) {
      return;
    }

    DevSystemModel object = loadSystemRemote(devServiceModel.getSystemId());
    devServiceScopeModel.setDevSystemModel(object);
  }

  /**
   * Loads every API and API field of this one scope and hands them to queryAndProcessApis with
   * suggestions on. When serviceId or apiVersion is blank, the scope name must split on ":" into
   * at least two parts or nothing is loaded; "svcA:v1" passes, "svcA" returns early.
   */
  private void scopeGetApis(DevServiceScopeModel devServiceScopeModel) {
    String serviceId = devServiceScopeModel.getServiceId();
    String apiVersion = devServiceScopeModel.getApiVersion();
    String scopeName = devServiceScopeModel.getName();

    if (StringUtils.isBlank(serviceId) || StringUtils.isBlank(apiVersion)) {
      if (StringUtils.isBlank(scopeName)) {
        return;
      }

      String[] names = scopeName.split(":");
      if (names.length < 2) {
        return;
      }

      serviceId = names[0];
      apiVersion = names[1];
    }

    String scopeId = devServiceScopeModel.getId();
    Map<String, Object> mapBeanApiQuery = new HashMap<>();
    // Both queries filter by this single scopeId, unlike the batched paths that send a scopeIds
    // list.
    mapBeanApiQuery.put("scopeId", scopeId);
    DevApiQueryRequest devApiQueryRequest = new DevApiQueryRequest();
    devApiQueryRequest.setLoadAll(true);
    devApiQueryRequest.setMapBean(mapBeanApiQuery);
    devApiQueryRequest.setPageIndex(0);
    devApiQueryRequest.setPageSize(Integer.MAX_VALUE);
    DevApiPage devApiPage = serviceApiService.queryApiList(devApiQueryRequest);

    Map<String, Object> mapBeanApiFieldQuery = new HashMap<>();
    mapBeanApiFieldQuery.put("scopeId", scopeId);
    DevApiFieldQueryRequest devApiFieldQueryRequest = new DevApiFieldQueryRequest();
    devApiFieldQueryRequest.setLoadAll(true);
    devApiFieldQueryRequest.setMapBean(mapBeanApiFieldQuery);
    devApiFieldQueryRequest.setPageIndex(0);
    devApiFieldQueryRequest.setPageSize(Integer.MAX_VALUE);
    DevApiFieldPage devApiFieldPage = serviceApiService.queryApiFieldList(devApiFieldQueryRequest);
    // 按serviceId#apiVersion将apiFieldList进行分类
    Map<String,List<DevServiceApiField>> serviceApiFieldsMap = devApiFieldPage.getItems().stream().collect(Collectors.groupingBy(field -> field.getServiceId()+"#"+field.getApiVersion()));

    // Passing true here makes every API of the detailed scope run its own similarity search.
    queryAndProcessApis(devServiceScopeModel, devApiPage, serviceApiFieldsMap, true);
  }

  /**
   * A blank scope id leaves serviceApiParameters untouched; otherwise all parameters of the scope
   * are fetched in one page and replace the current list.
   */
  private void scopeGetApiParameters(DevServiceScopeModel devServiceScopeModel) {
    String scopeId = devServiceScopeModel.getId();
    if (scopeId == null || StringUtils.isBlank(scopeId)) {
      return;
    }

    DevApiParameterQueryRequest devApiParameterQueryRequest = new DevApiParameterQueryRequest();
    devApiParameterQueryRequest.setLoadAll(true);
    Map<String, Object> mapBeanApiParameter = new HashMap<>();
    mapBeanApiParameter.put("scopeId", scopeId);
    devApiParameterQueryRequest.setMapBean(mapBeanApiParameter);
    devApiParameterQueryRequest.setPageIndex(0);
    devApiParameterQueryRequest.setPageSize(Integer.MAX_VALUE);
    DevApiParamsPage devApiParamsPage = serviceApiService.queryApiParamsList(devApiParameterQueryRequest);
    List<DevServiceApiParameter> apiParameters = devApiParamsPage.getItems();
    devServiceScopeModel.setServiceApiParameters(apiParameters);
  }


  /**
   * Loads one service by id; a null reply or missing "data" raises, so callers get a model or an
   * exception.
   */
  private DevServiceModel loadServiceRemote(String id) {
    JSONObject load = devServiceRemoteClient.load(id);
    if (null == load) {
      log.error(CLIENT_NAME + ".load() request failed");
      throw new PortalServiceScopeException().newInstance(-1, CLIENT_NAME + ".load() request failed");
    }

    JSONObject data = load.getJSONObject("data");
    if(null == data) {
      log.error(CLIENT_NAME +".load() data is empty");
      throw new PortalServiceScopeException().newInstance(-1, CLIENT_NAME +".load() data is empty");
    }

    DevServiceModel object = (DevServiceModel) JSONObject.toJavaObject(data, DevServiceModel.class);
    if (log.isDebugEnabled()) {
      log.debug(CLIENT_NAME + ".load():{}", object.toString());
    }

    return object;

  }

  /**
   * Loads one system by id, passing true as the client's second argument; failures raise
   * PortalServiceScopeException like the other loaders.
   */
  private DevSystemModel loadSystemRemote(String id) {
    String requestStr = ".getDetail() devSystemRemoteClient.load ";
    JSONObject loadJson = devSystemRemoteClient.load(id, true);
    if (null == loadJson) {
      log.error(CLIENT_NAME +requestStr+ " failed");
      throw new PortalServiceScopeException().newInstance(-1, CLIENT_NAME +requestStr+ " failed");
    }

    JSONObject data = loadJson.getJSONObject("data");
    if(null == data){
      log.error(CLIENT_NAME +requestStr+ " data is empty");
      throw new PortalServiceScopeException().newInstance(-1, CLIENT_NAME +requestStr+"data is empty");
    }

    DevSystemModel object= (DevSystemModel)JSONObject.toJavaObject(data, DevSystemModel.class);
    if (log.isDebugEnabled()) {
      log.debug(CLIENT_NAME + requestStr +" :{}", object.toString());
    }


    return object;
  }

  /**
   * Needs apiList and devServiceModel already set on the scope. Own API ids are excluded from
   * results, and tags of all APIs are merged without duplicates: "user,auth" and "auth" give
   * [user, auth]. Colons in the scope name become underscores, so "svcA:v1" is searched as
   * "svcA_v1", the same form refreshApiLuceneIndex stores.
   */
  public Document[] searchApiLuceneIndex(DevServiceScopeModel scopeModel, int topN) {
    List<String> idsNot = new ArrayList<>();
    Set<String> apiTags = new LinkedHashSet<>();

    for (DevServiceApiMessage api : scopeModel.getApiList()) {
      idsNot.add(api.getId());
      if (StringUtils.isNotBlank(api.getTags())) {
        apiTags.addAll(Arrays.asList(api.getTags().split(",")));
      }
    }

    String serviceId = scopeModel.getServiceId();
    String serviceName = scopeModel.getDevServiceModel().getName();
    String scope = scopeModel.getName().replace(":", "_");
    String scopeDesc = scopeModel.getDescription();
    String[] tags = apiTags.toArray(new String[0]);

    try {
      // Summary, description, operationId and fields are null because a scope has no single value
      // for them; only scope-level terms drive this search.
      Document[] docs = apiLuceneSearchEngine.searchDocument(idsNot, null, null, serviceName, scopeDesc, serviceId, scope, null, tags, null, topN);
      return docs;
    } catch (Exception e) {
      // On any search error the stack trace is printed and null is returned instead of an array.
      e.printStackTrace();

      return null;
    }
  }

  //查询相似的API操作
  public Document[] searchApiLuceneIndex(DevServiceApiMessage api, DevServiceScopeModel scopeModel, int topN) {
    String id = api.getId();
    String operationId = api.getOperationId();
    String summary = api.getSummary();
    String description = api.getDescription();

    String serviceId = api.getServiceId();
    String serviceName = scopeModel.getDevServiceModel().getName();
    String scope = scopeModel.getName().replace(":", "_");
    String scopeDesc = scopeModel.getDescription();
    // Tags are split on commas without a blank check, so an empty tags string yields one empty
    // tag.
    String[] tags = api.getTags().split(",");
    // Field titles are copied in list order into an array sized to the list.
    String[] fields = new String[api.getDevServiceApiFields().size()];
    int i = 0;
    for (DevServiceApiField apiField : api.getDevServiceApiFields()) {
      fields[i] = apiField.getTitle();
      i+=1;
    }

    List<String> idsNot = Arrays.asList(id);

    try {
      Document[] docs = apiLuceneSearchEngine.searchDocument(idsNot, summary, description, serviceName, scopeDesc, serviceId, scope, operationId, tags, fields, topN);
      return docs;
    } catch (Exception e) {
      e.printStackTrace();

      return null;
    }
  }

  /**
   * Adds one index document per API of the scope. The scope must already have apiList and
   * devServiceModel, and each API needs non-null tags and fields. An IOException on one document
   * is printed and the loop continues with the next API.
   */
  public void refreshApiLuceneIndex(DevServiceScopeModel scopeModel, DevServiceSpec spec) {
    Integer useStatus = spec.getUseStatus(); // 服务是否已发布，如果是1为已发布
    List<DevServiceApiMessage> listApi = scopeModel.getApiList();
    for (DevServiceApiMessage api: listApi) {
      String id = api.getId();
      // The published flag is "true" only when useStatus is 1; 0, other values and null all give
      // "false", and every API of the spec gets the same value.
      String useStatusBool = String.valueOf(Integer.valueOf(1).equals(useStatus));
      String operationId = api.getOperationId();
      String summary = api.getSummary();
      String description = api.getDescription();

      String serviceId = api.getServiceId();
      String serviceName = scopeModel.getDevServiceModel().getName();
      String apiVersion = api.getApiVersion();
      // Colons become underscores, matching the scope term the search methods build.
      String scope = scopeModel.getName().replace(":", "_");
      String scopeDesc = scopeModel.getDescription();
      String[] tags = api.getTags().split(",");

      String[] fields = new String[api.getDevServiceApiFields().size()];
      int i = 0;
      for (DevServiceApiField apiField : api.getDevServiceApiFields()){
        fields[i] = apiField.getTitle();
        i+=1;
      }

      // Arguments follow the ApiDocument constructor order; serviceName, scope and scopeDesc come
      // from the scope, the rest from the API.
      ApiDocument apiDocument = new ApiDocument(id, useStatusBool, operationId, summary, description, serviceId, serviceName, apiVersion, scope, scopeDesc, tags, fields);
      try {
        apiLuceneSearchEngine.addDocument(apiDocument);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

  }
}
