/*
 * Backs an API debugging portal in three ways: it gets gateway access tokens with client
 * credentials, forwards GET/POST/PUT/DELETE debug calls through the gateway client, and describes
 * one API operation for a debug form. apiMetas fetches the latest stored OpenAPI spec for a
 * service version and parses it fully resolved. It finds the operation by operationId and fills a
 * PoaApiMetaModel with its path, method, parameters and a generated JSON body example.
 * queryApplyTree builds the tree of APIs an application may call from its enabled platformApi
 * scope usages, grouped either as service, version and API or under the nested service category
 * hierarchy. Fields hold only injected collaborators and constants; the tree helpers pass locally
 * built maps between each other.
 */
package com.mirario.institute.developer.center.bff.portal.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.common.exception.BaseException;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalApplicationException;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalServiceScopeException;
import com.mirario.institute.developer.center.bff.portal.domain.model.DebugParameter;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApiPage;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationScopeUsageModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationScopeUsagePage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceCategoryModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.PoaApiMetaModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.PoaApiResultModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.TreeNode;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevApplicationRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevServiceRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApiQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationScopeUsageQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceCategoryQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceQueryRequest;
import com.mirario.institute.developer.center.bff.remote.poa.gateway.feign.PoaGatewayRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiSpec;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.PoaApiSpecsRemoteClient;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.PathItem;
import io.swagger.v3.oas.models.Paths;
import io.swagger.v3.oas.models.media.ArraySchema;
import io.swagger.v3.oas.models.media.Content;
import io.swagger.v3.oas.models.media.MediaType;
import io.swagger.v3.oas.models.media.ObjectSchema;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.parameters.HeaderParameter;
import io.swagger.v3.oas.models.parameters.Parameter;
import io.swagger.v3.oas.models.parameters.PathParameter;
import io.swagger.v3.oas.models.parameters.QueryParameter;
import io.swagger.v3.parser.OpenAPIV3Parser;
import io.swagger.v3.parser.core.models.ParseOptions;
import io.swagger.v3.parser.core.models.SwaggerParseResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class PoaApiDebuggerService {

    private static final Logger log = LoggerFactory.getLogger(PoaApiDebuggerService.class);

    /**
     * Gateway client used by both poaToken and apiDebug; a null ResponseEntity from it is the only
     * case those methods treat as a failed call.
     */
    @Autowired
    private PoaGatewayRemoteClient poaGatewayRemoteClient;

    /**
     * Spec store client; apiMetas reads the latest spec for a service and version from it.
     */
    @Autowired
    private PoaApiSpecsRemoteClient poaApiSpecsRemoteClient;

    @Autowired
    private DevApplicationRemoteClient devApplicationRemoteClient;

    @Autowired
    private DevServiceRemoteClient devServiceRemoteClient;

    @Autowired
    private ServiceApiService serviceApiService;

    @Autowired
    ServiceCategoryService serviceCategoryService;

    public final static String CLIENT_NAME = "poaApiDebuggerRemoteClient";

    /**
     * Parent id that marks a category as top level; getApiTreeNode stops climbing the parent chain
     * at a category whose pid equals this value.
     */
    private static final String ROOT_CATEGORY_ID = "0";

    /**
     * Builds a form-style body of grant_type, client_id, client_secret and scope pairs and passes
     * it to the gateway's token call. The gateway's body, status and headers are copied into the
     * result as they are, and only a null response raises BaseException(-1).
     */
    public PoaApiResultModel poaToken(String grantType, String clientId, String clientSecret, String scope) {
        Map<String, String> requestMap = new HashMap<>(8);
        requestMap.put("grant_type", "client_credentials");
        requestMap.put("client_id", clientId);
        requestMap.put("client_secret", clientSecret);
        requestMap.put("scope", scope);
        // Each entry becomes key=value and entries are joined with '&'; the order follows HashMap
        // iteration, not insertion order, and a null value is written as the text null by string
        // concatenation.
        String requestBody = requestMap.entrySet().stream()
                .map(entry -> entry.getKey() + "=" + entry.getValue())
                .collect(Collectors.joining("&"));

        ResponseEntity<String> resp = poaGatewayRemoteClient.getAccessToken(requestBody);
        if (resp != null) {
            return new PoaApiResultModel(resp.getBody(), resp.getStatusCodeValue(), resp.getHeaders());
        } else {
            log.error("poaApiDebuggerRemoteClient.poaTokenResponse() request failed");
            throw new BaseException(-1, "通过Client信息获取access token错误.");
        }
    }

    /**
     * Dispatches on the method name to the matching gateway call; only POST and PUT forward the
     * body, GET and DELETE drop it. The gateway's body, status and headers are copied into the
     * result unchanged.
     */
    public PoaApiResultModel apiDebug(String url, String method, Map<String, String> headers, Map<String, Object> queryParams,String body) {
        ResponseEntity<String> resp;
        // The string switch is case-sensitive, so "get" falls to default and throws
        // BaseException(400), and a null method throws NullPointerException before any case is
        // tested.
        switch (method) {
            case "GET":
                resp = poaGatewayRemoteClient.get(url, queryParams, headers);
                break;
            case "POST":
                resp = poaGatewayRemoteClient.post(url, queryParams, headers, body);
                break;
            case "PUT":
                resp = poaGatewayRemoteClient.put(url, queryParams, headers, body);
                break;
            case "DELETE":
                resp = poaGatewayRemoteClient.delete(url, queryParams, headers);
                break;
            default:
                log.error("poaApiDebuggerRemoteClient.apiDebug() request failed");
                throw new BaseException(400, "method MUST be one of GET/POST/PUT/DELETE");
        }
        if (resp != null) {
            return new PoaApiResultModel(resp.getBody(), resp.getStatusCodeValue(), resp.getHeaders());
        } else {
            log.error("poaApiDebuggerRemoteClient.apiDebug() request failed");
            throw new BaseException(-1, "API debug error");
        }
    }

    /**
     * Requires a spec response with code 0 and a non-null data object, otherwise throws "Get API
     * specs failed". getOperation records the operation's path and HTTP method on result as a side
     * effect, and the later steps read both from result.
     */
    public PoaApiMetaModel apiMetas(String serviceId, String apiVersion, String operationId) {
        JSONObject latestSpec = poaApiSpecsRemoteClient.getLatest(serviceId, apiVersion);
        PoaApiMetaModel result = new PoaApiMetaModel();
        // The containsKey check is needed because fastjson's getIntValue returns 0 for a missing
        // key, which would otherwise pass as success.
        if (latestSpec != null && latestSpec.containsKey("code") && latestSpec.getIntValue("code") == 0) {
            JSONObject apiSpecJson = latestSpec.getJSONObject("data");
            if (apiSpecJson != null) {
                // The data object is mapped onto PoaApiSpec; only its OAS text is used, and parse
                // throws BaseException on any parser message.
                PoaApiSpec poaApiSpec = apiSpecJson.toJavaObject(PoaApiSpec.class);
                OpenAPI openAPI = parse(poaApiSpec);
                Operation operation = getOperation(openAPI, operationId, result);
                if (operation != null) {
                    // Must run after getOperation, since the method checked next and the path
                    // rewritten below are the ones getOperation stored on result.
                    setParams(operation, result);

                    // Body examples are built only for POST and PUT, the two methods for which
                    // apiDebug forwards a body.
                    if (PathItem.HttpMethod.POST.equals(result.getMethod()) || PathItem.HttpMethod.PUT.equals(result.getMethod())) {
                        getRequestBodyExample(operation, result);
                    }

                    // The spec path is relative and gets /apis/{serviceId}/{apiVersion} in front.
                    // Example: service s1, version v1 and spec path /orders/{id} give
                    // /apis/s1/v1/orders/{id}; path templates stay unfilled.
                    String fullPath = "/apis/" + serviceId + "/" + apiVersion + result.getPath();
                    result.setPath(fullPath);
                    return result;
                } else {
                    throw new BaseException(-1, "API not found");
                }
            }
        }
        throw new BaseException(-1, "Get API specs failed");
    }

    /**
     * A null byCategory is treated like false, giving the service-grouped tree.
     */
    public List<TreeNode> queryApplyTree(String applicationId, Boolean byCategory) {

        if (Boolean.TRUE.equals(byCategory)) {
            return queryApiTreeByCategory(applicationId);
        } else {
            return queryApiTreeByService(applicationId);
        }
    }

    /**
     * Builds a three-level tree: one node per service that the application's scopes belong to,
     * version nodes under each service, and API leaves under each version. Returns an empty list
     * when the application has no enabled platformApi scope usage.
     */
    private List<TreeNode> queryApiTreeByService(String applicationId) {

        List<DevApplicationScopeUsageModel> devApplicationScopeUsageModels = getApplicationScopeUsageModels(applicationId);

        if (CollectionUtils.isEmpty(devApplicationScopeUsageModels)) {
            return Collections.emptyList();
        }
        List<String> serviceIds = new ArrayList<>();
        List<String> scopeIds = new ArrayList<>();
        Map<String, DevApplicationScopeUsageModel> scopeMap = new HashMap<>();
        for (DevApplicationScopeUsageModel devApplicationScopeUsageModel : devApplicationScopeUsageModels) {
            serviceIds.add(devApplicationScopeUsageModel.getServiceId());
            scopeIds.add(devApplicationScopeUsageModel.getScopeId());
            // scopeMap keeps one usage per scope id; if a scope id appears twice, the later
            // usage's name and description are the ones copied onto APIs.
            scopeMap.put(devApplicationScopeUsageModel.getScopeId(), devApplicationScopeUsageModel);
        }
        // Service ids are de-duplicated before the lookup because several scopes can belong to one
        // service; scope ids are passed on as collected.
        serviceIds = serviceIds.stream().distinct().collect(Collectors.toList());

        HashMap<String, TreeNode> treeServiceMap = new HashMap<>();
        List<DevServiceModel> serviceList = listServiceRemote(serviceIds);
        // Service nodes are keyed by service id so APIs can be attached to them by their serviceId
        // below.
        for (DevServiceModel serviceModel : serviceList) {
            TreeNode serviceTemp = new TreeNode();
            serviceTemp.setId(serviceModel.getId());
            serviceTemp.setName(serviceModel.getName());
            treeServiceMap.put(serviceModel.getId(), serviceTemp);
        }
        List<TreeNode> apiList = getApiListByScope(scopeIds);
        for (TreeNode api : apiList) {
            // A fresh version node is built per API with the version as both constructor
            // arguments; the API is attached to whatever node addIfNotExist returns for it.
            TreeNode treeVersionTemp = new TreeNode(api.getApiVersion(), api.getApiVersion());
            TreeNode treeService = treeServiceMap.get(api.getServiceId());
            // APIs whose service was not returned by the service lookup are left out of the tree.
            if (treeService != null) {
                TreeNode treeVersion = treeService.addIfNotExist(treeVersionTemp);
                api.setScopeName(scopeMap.get(api.getScopeId()).getName());
                api.setScopeDescription(scopeMap.get(api.getScopeId()).getDescription());
                // The leaf's display name is the API summary; scope name and description come from
                // the usage that granted the scope.
                api.setName(api.getSummary());
                treeVersion.addChild(api);
            }
        }
        // The order of service nodes follows HashMap iteration, not the order in which services
        // were returned.
        return new ArrayList<>(treeServiceMap.values());
    }

    /**
     * Builds the service category hierarchy with API leaves under the category of the scope that
     * grants them. Categories come from one full category load, and only categories on the path
     * from an API's category up to a root are created.
     */
    private List<TreeNode> queryApiTreeByCategory(String applicationId) {

        List<DevApplicationScopeUsageModel> devApplicationScopeUsageModels = getApplicationScopeUsageModels(applicationId);
        if (CollectionUtils.isEmpty(devApplicationScopeUsageModels)) {
            return Collections.emptyList();
        }
        List<String> scopeIds = new ArrayList<>();
        Map<String, DevApplicationScopeUsageModel> scopeMap = new HashMap<>();
        for (DevApplicationScopeUsageModel devApplicationScopeUsageModel : devApplicationScopeUsageModels) {
            scopeIds.add(devApplicationScopeUsageModel.getScopeId());
            scopeMap.put(devApplicationScopeUsageModel.getScopeId(), devApplicationScopeUsageModel);
        }

        Map<String, DevServiceCategoryModel> categoryMap = getCategoryMap();

        // treeTopLevelMap collects root categories for the result; treeExistMap caches every
        // category node built so far, so each category is created once and shared by all its APIs
        // and subcategories.
        List<TreeNode> apiList = getApiListByScope(scopeIds);
        HashMap<String, TreeNode> treeTopLevelMap = new HashMap<>();
        HashMap<String, TreeNode> treeExistMap = new HashMap<>();
        TreeNode noCategoryNode = new TreeNode("未分类", "NO_CATEGORY");
        for (TreeNode api : apiList) {
            api.setScopeName(scopeMap.get(api.getScopeId()).getName());
            api.setScopeDescription(scopeMap.get(api.getScopeId()).getDescription());
            api.setName(api.getSummary());

            String categoryId = scopeMap.get(api.getScopeId()).getCategoryId();
            // A usage with a blank or null category id puts its APIs straight under the
            // uncategorized node.
            if (StringUtils.isBlank(categoryId)) {
                noCategoryNode.addChild(api);
                continue;
            }

            // Any exception while resolving the category chain is logged and the API falls back to
            // the uncategorized node. One such case is an id missing from categoryMap, which makes
            // getApiTreeNode dereference null.
            try {
                TreeNode apiTreeNode = getApiTreeNode(categoryId, categoryMap, treeTopLevelMap, treeExistMap);
                apiTreeNode.addChild(api);
            } catch (Exception e) {
                log.error("scope {} categoryId:{} not found", api.getScopeId(), categoryId);
                noCategoryNode.addChild(api);
            }

        }
        ArrayList<TreeNode> topNodes = new ArrayList<>(treeTopLevelMap.values());
        // The uncategorized node is appended after the root categories, and only when it has
        // children.
        if (!CollectionUtils.isEmpty(noCategoryNode.getChildren())) {
            topNodes.add(noCategoryNode);
        }
        return topNodes;
    }

    /**
     * Returns the node for a category, building it and any missing ancestors. Each new node is
     * cached in treeExistMap before its parent is resolved, then becomes a root or is added under
     * its recursively obtained parent. Example: C with pid B, B with pid A, A with pid "0".
     * Resolving C creates C, recurses to B, then to A, which becomes a root; B is then added under
     * A and C under B. A later API in C gets C from the cache.
     */
    private TreeNode getApiTreeNode(String categoryId, Map<String, DevServiceCategoryModel> categoryMap,
                                    HashMap<String, TreeNode> treeTopLevelMap, HashMap<String, TreeNode> treeExistMap) {

        if (treeExistMap.containsKey(categoryId)) {
            // 如果分类已经存在，则直接返回分类的树节点
            return treeExistMap.get(categoryId);
        }

        DevServiceCategoryModel devServiceCategoryModel = categoryMap.get(categoryId);

        TreeNode currentNode = new TreeNode(devServiceCategoryModel.getId(), devServiceCategoryModel.getName());
        treeExistMap.put(categoryId, currentNode);

        if (ROOT_CATEGORY_ID.equals(devServiceCategoryModel.getPid())) {
            // 如果是顶级分类，则将其添加到顶级列表
            treeTopLevelMap.put(categoryId, currentNode);
        } else {
            // 否则，递归构造父分类树
            TreeNode parentNode = getApiTreeNode(devServiceCategoryModel.getPid(), categoryMap, treeTopLevelMap, treeExistMap);
            parentNode.addChild(currentNode);
        }
        return currentNode;
    }

    /**
     * 获取所有服务分类的映射
     *
     * @return 服务分类映射
     */
    private Map<String, DevServiceCategoryModel> getCategoryMap() {
        Map<String, DevServiceCategoryModel> categoryMap = new HashMap<>();

        DevServiceCategoryQueryRequest devServiceCategoryQueryRequest = new DevServiceCategoryQueryRequest();
        devServiceCategoryQueryRequest.setLoadAll(true);
        List<DevServiceCategoryModel> devServiceCategoryModels = serviceCategoryService.queryCategory(devServiceCategoryQueryRequest).getItems();
        // Keyed by category id so getApiTreeNode can look up any category and then its parent
        // through the parent's pid.
        for (DevServiceCategoryModel devServiceCategoryModel : devServiceCategoryModels) {
            categoryMap.put(devServiceCategoryModel.getId(), devServiceCategoryModel);
        }
        return categoryMap;
    }

    /**
     * Queries the application's scope usages with loadAll set, filtered to ability platformApi and
     * enabled true; the application and ability ids are also passed as separate arguments to the
     * remote call.
     */
    private List<DevApplicationScopeUsageModel> getApplicationScopeUsageModels(String applicationId) {
        Map<String, Object> mapBean = new HashMap<>();
        mapBean.put("applicationId", applicationId);
        mapBean.put("abilityId", "platformApi");
        mapBean.put("enabled", true);
        DevApplicationScopeUsageQueryRequest scopeUsageQueryRequest = new DevApplicationScopeUsageQueryRequest();
        scopeUsageQueryRequest.setLoadAll(true);
        scopeUsageQueryRequest.setMapBean(mapBean);

        List<DevApplicationScopeUsageModel> devApplicationScopeUsageModels = getScopeUsageListRemote(applicationId, "platformApi", scopeUsageQueryRequest);
        return devApplicationScopeUsageModels;
    }

    /**
     * Only a null response or a missing data object raises PortalApplicationException(-1).
     * Otherwise data is mapped to a DevApplicationScopeUsagePage and its items are returned;
     * callers treat null or empty items as an empty tree.
     */
    private List<DevApplicationScopeUsageModel> getScopeUsageListRemote(String applicationId, String abilityId, DevApplicationScopeUsageQueryRequest request) {

        JSONObject scopeUsageList = devApplicationRemoteClient.getScopeUsageList(applicationId, abilityId, request);
        if (null == scopeUsageList) {
            throw new PortalApplicationException().newInstance(-1, "poaApiDebuggerRemoteClient.getScopeUsageList() request failed");
        }

        JSONObject data = scopeUsageList.getJSONObject("data");
        if (null == data) {
            throw new PortalApplicationException().newInstance(-1, "poaApiDebuggerRemoteClient.getScopeUsageList() data is empty");
        }

        DevApplicationScopeUsagePage page = (DevApplicationScopeUsagePage) JSONObject.toJavaObject(data, DevApplicationScopeUsagePage.class);
        return page.getItems();
    }

    /**
     * Loads the services with the given ids in one request, passing the ids as a String array
     * under "ids". A null response or missing data is logged and then throws
     * PortalServiceScopeException(-1).
     */
    private List<DevServiceModel> listServiceRemote(List<String> listIds) {

        DevServiceQueryRequest request = new DevServiceQueryRequest();
        request.setLoadAll(true);
        request.getMapBean().put("ids", listIds.toArray(new String[0]));

        JSONObject jsonObject = devServiceRemoteClient.query(request);

        if (null == jsonObject) {
            log.error("poaApiDebuggerRemoteClient.load() request failed");
            throw new PortalServiceScopeException().newInstance(-1, "poaApiDebuggerRemoteClient.load() request failed");
        }
        JSONObject data = jsonObject.getJSONObject("data");

        if (null == data) {
            log.error("poaApiDebuggerRemoteClient.load() data is empty");
            throw new PortalServiceScopeException().newInstance(-1, "poaApiDebuggerRemoteClient.load() data is empty");
        }
        List<DevServiceModel> items = data.getJSONArray("items").toJavaList(DevServiceModel.class);

        // Guarded so the items are serialized to JSON only when debug logging is on.
        if (log.isDebugEnabled()) {
            log.debug("poaApiDebuggerRemoteClient.load():{}", JSON.toJSONString(items));
        }
        return items;
    }

    /**
     * Fetches every API granted by the given scopes as one page: page 0 with size
     * Integer.MAX_VALUE, plus loadAll. Each API is copied into a new TreeNode with Spring
     * BeanUtils, which copies properties whose names and types match. The tree builders then read
     * serviceId, scopeId, apiVersion and summary from these nodes.
     */
    private List<TreeNode> getApiListByScope(List<String> scopeIds) {
        Map<String, Object> mapBeanApiQuery = new HashMap<>();
        mapBeanApiQuery.put("scopeIds", scopeIds);
        DevApiQueryRequest devApiQueryRequest = new DevApiQueryRequest();
        devApiQueryRequest.setLoadAll(true);
        devApiQueryRequest.setMapBean(mapBeanApiQuery);
        devApiQueryRequest.setPageIndex(0);
        devApiQueryRequest.setPageSize(Integer.MAX_VALUE);
        DevApiPage devApiPage = serviceApiService.queryApiList(devApiQueryRequest);
        // Null or empty items yield an empty list without any mapping.
        if (CollectionUtils.isEmpty(devApiPage.getItems())) {
            return Collections.emptyList();
        }

        return devApiPage.getItems().stream().map(item -> {
            TreeNode api = new TreeNode();
            BeanUtils.copyProperties(item, api);
            return api;
        }).collect(Collectors.toList());


    }

    /**
     * Walks the request body's media types in map order and overwrites contentType with each key
     * visited. It ends as the first JSON type that has a schema or, if there is none, the last
     * type seen. The schema's generated example becomes bodyExample. Example: application/xml then
     * application/json;charset=UTF-8 with a schema give contentType application/json;charset=UTF-8
     * and a generated body.
     */
    private void getRequestBodyExample(Operation operation, PoaApiMetaModel result) {
        if (operation.getRequestBody() != null) {
            if (operation.getRequestBody().getContent() != null) {
                Content content = operation.getRequestBody().getContent();
                Iterator<Map.Entry<String, MediaType>> iterator = content.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, MediaType> mediaTypeEntry = iterator.next();
                    String contentType = mediaTypeEntry.getKey();

                    result.setContentType(contentType);

                    // Matches application/json exactly or followed by parameters after a
                    // semicolon; types such as application/json-patch+json do not match.
                    if ("application/json".equals(contentType) || StringUtils.startsWith(contentType, "application/json;")) {
                        Schema requestSchema = mediaTypeEntry.getValue().getSchema();
                        // A JSON entry without a schema is skipped and the scan continues, leaving
                        // contentType as that entry's type unless a later entry replaces it.
                        if (requestSchema == null) {
                            continue;
                        }

                        Object example = generateExample(requestSchema);

                        result.setBodyExample(example);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Turns the operation's parameters into DebugParameter entries by location. A form-style query
     * parameter gives one entry; path and header parameters give one entry each. A deepObject
     * query parameter gives one entry per schema property, named name[property]. Query parameters
     * of other styles and cookie parameters add nothing.
     */
    private void setParams(Operation operation, PoaApiMetaModel poaApiMetaModel) {
        if (CollectionUtils.isEmpty(operation.getParameters())) {
            return;
        }

        for (Parameter p : operation.getParameters()) {
            Parameter queryParameter = (Parameter) p;

            if (queryParameter instanceof QueryParameter) {
                if (Parameter.StyleEnum.FORM.equals(queryParameter.getStyle())) {
                    Schema s = queryParameter.getSchema();
                    DebugParameter query = new DebugParameter();
                    query.setName(queryParameter.getName());
                    query.setTitle(queryParameter.getDescription());
                    query.setRequired(queryParameter.getRequired());
                    query.setIn(queryParameter.getIn());
                    query.setType(s.getType());
                    poaApiMetaModel.addQueryParameter(query);
                } else if (Parameter.StyleEnum.DEEPOBJECT.equals(queryParameter.getStyle())) {
                    Map<String, Schema> properties = queryParameter.getSchema().getProperties();

                    for (Object key : properties.keySet()) {
                        String propertyName = String.valueOf(key);
                        Schema s = properties.get(key);

                        DebugParameter query = new DebugParameter();
                        // Example: filter with properties status and page gives filter[status] and
                        // filter[page]. Each entry keeps the parent's required flag, takes its
                        // title from the property schema, and leaves in unset.
                        query.setName(queryParameter.getName() + "[" + propertyName + "]");
                        query.setTitle(s.getTitle());
                        query.setRequired(queryParameter.getRequired());
                        query.setType(s.getType());
                        poaApiMetaModel.addQueryParameter(query);
                    }
                }
            } else if (p instanceof PathParameter || p instanceof HeaderParameter) {
                Schema s = queryParameter.getSchema();
                DebugParameter query = new DebugParameter();
                query.setName(queryParameter.getName());
                query.setTitle(queryParameter.getDescription());
                query.setRequired(queryParameter.getRequired());
                query.setIn(queryParameter.getIn());
                query.setType(s.getType());

                // Path and header entries are built the same way and differ only in the list they
                // are added to.
                if (p instanceof PathParameter) {
                    poaApiMetaModel.addPathParameter(query);
                } else {
                    poaApiMetaModel.addHeaderParameter(query);
                }
            }
        }
    }

    /**
     * Builds a sample value from, in order, an explicit example, the first enum value, then the
     * type. string gives the literal text "string"; integer, number and boolean give random
     * values. object recurses into each property of an ObjectSchema, and array gives a list from
     * the items schema. A type-less schema, or an object or array schema of another class, yields
     * null.
     */
    private Object generateExample(Schema<?> schema) {
        if (schema == null) {
            return null;
        }

        if (schema.getExample() != null) {
            return schema.getExample();
        }

        if (schema.getEnum() != null) {
            return schema.getEnum().get(0);
        }

        if (schema.getType() != null) {
            switch (schema.getType()) {
                case "string":
                    return "string";
                case "integer":
                    return generateRandomInteger();
                case "number":
                    return generateRandomNumber();
                case "boolean":
                    return generateRandomBoolean();
                case "object":
                    if (schema instanceof ObjectSchema && schema.getProperties() != null) {
                        Map<String, Object> exampleObject = new HashMap<>();
                        for (Map.Entry<String, Schema> entry : schema.getProperties().entrySet()) {
                            exampleObject.put(entry.getKey(), generateExample(entry.getValue()));
                        }
                        return exampleObject;
                    }
                    break;
                case "array":
                    if (schema instanceof ArraySchema && ((ArraySchema) schema).getItems() != null) {
                        List<Object> exampleArray = new ArrayList<>();
                        // Arrays always get exactly one element, an example of the items schema.
                        exampleArray.add(generateExample(((ArraySchema) schema).getItems()));
                        return exampleArray;
                    }
                    break;
                default:
                    break;
            }
        }

        return null;
    }

    /**
     * Returns 0 to 999 inclusive.
     */
    private static int generateRandomInteger() {
        return ThreadLocalRandom.current().nextInt(1000);
    }

    /**
     * Returns a value from 0 inclusive to 1000 exclusive.
     */
    private static double generateRandomNumber() {
        return ThreadLocalRandom.current().nextDouble() * 1000;
    }

    /**
     * Returns true or false with equal odds.
     */
    private static boolean generateRandomBoolean() {
        return ThreadLocalRandom.current().nextBoolean();
    }

    /**
     * Any parser message fails the whole call with BaseException listing the messages joined by
     * commas; a parse with no messages but a null model also fails.
     */
    private OpenAPI parse(PoaApiSpec apiSpec) {
        SwaggerParseResult parseResult = parse(apiSpec.getOasSpec(), createParseOptions());

        if (CollectionUtils.isNotEmpty(parseResult.getMessages())) {
            log.error("parse oas spec error: {}", StringUtils.join(parseResult.getMessages(), ","));
            throw new BaseException("API OAS parse error: " + StringUtils.join(parseResult.getMessages(), ","));
        }

        OpenAPI openAPI = parseResult.getOpenAPI();
        if (openAPI == null) {
            throw new BaseException("API OAS not a valid oas 3.0.2 yaml, pls check openapi field");
        }

        return openAPI;
    }

    /**
     * Resolves references fully so operations, parameters and schemas are inline objects that
     * setParams and generateExample can read without following $ref. Combinators are resolved too,
     * and flatten is off so inline schemas are not moved into components.
     */
    private ParseOptions createParseOptions() {
        ParseOptions parseOptions = new ParseOptions();
        parseOptions.setResolve(true);
        parseOptions.setResolveFully(true);
        parseOptions.setResolveCombinators(true);
        parseOptions.setFlatten(false);
        return parseOptions;
    }

    private SwaggerParseResult parse(String oasSpecContent, ParseOptions parseOptions) {
        OpenAPIV3Parser parser = new OpenAPIV3Parser();
        // No authorization values are passed for fetching remote references.
        SwaggerParseResult swaggerParseResult = parser.readContents(oasSpecContent, null, parseOptions);
        return swaggerParseResult;
    }

    /**
     * Scans every path and each of its HTTP operations and returns the first whose operationId
     * equals the requested one, recording its path key and method on the model. Returns null when
     * nothing matches, including when operationId is null; apiMetas then throws "API not found".
     */
    private Operation getOperation(OpenAPI openAPI, String operationId, PoaApiMetaModel poaApiMetaModel) {
        Paths paths = openAPI.getPaths();

        for (Map.Entry<String, PathItem> pathItemEntry : paths.entrySet()) {
            String path = pathItemEntry.getKey();

            PathItem pathItem = pathItemEntry.getValue();
            Map<PathItem.HttpMethod, Operation> operationMap = pathItem.readOperationsMap();
            for (Map.Entry<PathItem.HttpMethod, Operation> entry : operationMap.entrySet()) {
                PathItem.HttpMethod method = entry.getKey();
                Operation operation = entry.getValue();

                // operationId is optional in OAS, so operations without one are skipped
                if (operationId != null && operationId.equals(entry.getValue().getOperationId())) {
                    poaApiMetaModel.setPath(path);
                    poaApiMetaModel.setMethod(method);
                    return operation;
                }
            }
        }

        return null;
    }
}
