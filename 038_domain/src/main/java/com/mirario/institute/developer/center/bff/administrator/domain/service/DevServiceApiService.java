/*
 * Builds API descriptions for one service version by joining four remote sources by PoaApi.Key
 * (service id, API version, operation id): the latest API list, field authorization settings,
 * schemas and field modification rules. listLatest filters the APIs by scope and gathers the three
 * per-key datasets. For APIs with field authorization enabled, it asks a webhook, through
 * mapApiFieldAuthzOrganization, which organizations may see each response field, and turns
 * organization codes into ids with the static code map on OrganizationRemoteService. The three
 * query methods each post a request to the developer service and bind the reply's "data" object to
 * a page model, or throw DevServiceSpecException with code -1.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevServiceSpecException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApiFieldPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApiPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApiParamsPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceApiFieldAuthzOrganizationModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceApiModel;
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
public class DevServiceApiService {
    private final static Logger log = LoggerFactory.getLogger(DevServiceApiService.class);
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
     * A null scopeName keeps every API, and any other value keeps only exact scope matches.
     * webhookUrl applies only to serviceId.
     */
    public List<DevServiceApiModel> listLatest(String serviceId, String apiVersion, String scopeName, String webhookUrl) {
        // mapApiFieldAuthzOrganization looks up a URL by service id. Keys from any other service
        // find no URL here, so no webhook is called for them.
        Map<String, String> mapServiceWebhookUrl = new HashMap<>();
        mapServiceWebhookUrl.put(serviceId, webhookUrl);
        //code, organization
        Map<String, Organization> mapCodeOrganization = OrganizationRemoteService.mapCodeOrganization;
        // The organization map read above is a static map shared through
        // OrganizationRemoteService; this method only reads from it.
        JSONObject apiObject = poaApisRemoteClient.listLatest(serviceId, apiVersion);
        if (null == apiObject) {
            throw new RuntimeException("poaApisRemoteClient.listLatest request failed");
        }
        JSONArray apiData = apiObject.getJSONArray("data");
        List<PoaApi> poaApis = apiData.toJavaList(PoaApi.class);

        List<PoaApi.Key> apiKeys = new ArrayList<>();
        for (PoaApi poaApi : poaApis) {

            // The same filter is applied again when building the output, so the keys sent to the
            // three remote lookups cover exactly the APIs that are returned.
            if (scopeName != null && !scopeName.equals(poaApi.getScope())) {
                continue;
            }
            PoaApi.Key apiKey = new PoaApi.Key(poaApi.getServiceId(), poaApi.getApiVersion(), poaApi.getOperationId());
            apiKeys.add(apiKey);

        }

        //poaApiFieldAuthzRemoteClient
        JSONObject apiFieldAuthzObject = poaApiFieldAuthzRemoteClient.queryApiFieldAuthz(apiKeys);
        // All three lookups get the same key list. A null reply from any of them aborts with a
        // RuntimeException before any model is built.
        if (null == apiFieldAuthzObject) {
            throw new RuntimeException("poaApiFieldAuthzRemoteClient.queryApiFieldAuthz request failed");
        }
        //poaApiSchemaRemoteClient
        JSONObject apiSchemaObject = poaApiSchemaRemoteClient.queryLatest(apiKeys);
        if (null == apiSchemaObject) {
            throw new RuntimeException("poaApiSchemaRemoteClient.queryLatest request failed");
        }

        //poaApiFieldModRulesRemoteClient
        JSONObject apiFieldModRulesObject = poaApiFieldModRulesRemoteClient.queryApiFieldModRules(apiKeys);
        if (null == apiFieldModRulesObject) {
            throw new RuntimeException("poaApiFieldAuthzRemoteClient.queryApiFieldModRules request failed");
        }

        // Each reply's "data" array is bound to its entity list, and the list is then indexed by
        // its key() below.
        List<PoaApiFieldAuthz> listApiFieldAuthz = apiFieldAuthzObject.getJSONArray("data").toJavaList(PoaApiFieldAuthz.class);
        List<PoaApiSchema> listApiSchema = apiSchemaObject.getJSONArray("data").toJavaList(PoaApiSchema.class);
        List<PoaApiFieldModRules> listApiFieldModRules = apiFieldModRulesObject.getJSONArray("data").toJavaList(PoaApiFieldModRules.class);

        // Each map keeps one entry per key; if a reply repeats a key, the later element replaces
        // the earlier one.
        Map<PoaApi.Key, PoaApiFieldAuthz> mapApiFieldAuthz = new LinkedHashMap<>();
        Map<PoaApi.Key, PoaApiSchema> mapApiSchema = new LinkedHashMap<>();
        Map<PoaApi.Key, PoaApiFieldModRules> mapApiFieldModRules = new LinkedHashMap<>();

        // Only keys whose field authorization is enabled are collected, so the webhook is asked
        // only about those APIs.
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

        //webhook
        Map<PoaApi.Key, Map<String, ApiFieldAuthzOrganization>> mapApiFieldAuthzOrganization = mapApiFieldAuthzOrganization(apiFieldAuthzKeys, mapServiceWebhookUrl);


        // Second pass over the APIs: each one that passes the scope filter becomes a model with
        // its schema, modification rules and authorization attached. Any of these is null when its
        // source had no entry for the key.
        List<DevServiceApiModel> devServiceApiModels = new ArrayList<>();
        for (PoaApi poaApi : poaApis) {
            if (scopeName != null && !scopeName.equals(poaApi.getScope())) {
                continue;
            }
            DevServiceApiModel devServiceApiModel = new DevServiceApiModel();
            // Copies the properties whose names match from the PoaApi into the model before the
            // joined data is set.
            BeanUtils.copyProperties(poaApi, devServiceApiModel);

            PoaApi.Key apiKey = poaApi.key();
            PoaApiSchema apiSchema = mapApiSchema.get(apiKey);
            devServiceApiModel.setApiSchema(apiSchema);
            PoaApiFieldModRules apiFieldModRules = mapApiFieldModRules.get(apiKey);
            devServiceApiModel.setApiFieldModRules(apiFieldModRules);
            PoaApiFieldAuthz apiFieldAuthz = mapApiFieldAuthz.get(apiKey);
            devServiceApiModel.setApiFieldAuthz(apiFieldAuthz);

            // webhook
            if (apiFieldAuthz != null
                    && apiFieldAuthz.isEnable()
                    && mapApiSchema.containsKey(apiKey)
                    && mapApiFieldAuthzOrganization.containsKey(apiKey)) {
                // This block runs only when the API has an enabled authorization entry, a schema
                // and a webhook result. If any of them is missing, the model gets no field
                // organizations.
                Map<String, ApiFieldAuthzOrganization> mapFieldIdApiFieldAuthzOrganization = mapApiFieldAuthzOrganization.get(apiKey);
                Map<String, DevServiceApiFieldAuthzOrganizationModel> mapJsonpathApiFieldAuthzOrganization = new LinkedHashMap<>();

                // response jsonpaths keyed by status code
                List<String> responseJsonpaths = apiSchema.getResponseJsonpaths().get("200");
                // The field id is the last dot-separated segment of the path; for example
                // "data.user.phone" gives "phone". Only paths whose field id the webhook returned
                // get an entry, and the output map is keyed by the full jsonpath.
                for (String jsonpath : responseJsonpaths) {
                    String[] jsonkeys = jsonpath.split("\\.");
                    String fieldId = jsonkeys[jsonkeys.length - 1];
                    if (mapFieldIdApiFieldAuthzOrganization.containsKey(fieldId)) {
                        ApiFieldAuthzOrganization apiFieldAuthzOrganization = mapFieldIdApiFieldAuthzOrganization.get(fieldId);
                        DevServiceApiFieldAuthzOrganizationModel model = new DevServiceApiFieldAuthzOrganizationModel();
                        BeanUtils.copyProperties(apiFieldAuthzOrganization, model);
                        model.setJsonpath(jsonpath);

                        // With no organization code, the field is marked as not needing
                        // authorization and its organization id list is cleared.
                        if (apiFieldAuthzOrganization.getOrganizationCode() == null || apiFieldAuthzOrganization.getOrganizationCode().isEmpty()) {

                            model.setNeedApiFieldAuthz(false);
                            model.setOrganizationId(null);
                        } else {

                            // The codes are comma-separated and each one is resolved to an
                            // organization id. For example, "A,B,X" where only A and B are known
                            // gives [idA, idB] and sets needApiFieldAuthz to true. If no code
                            // resolves, neither setter is called and the model keeps whatever
                            // copyProperties gave it.
                            String organizationCodes = apiFieldAuthzOrganization.getOrganizationCode();
                            if (organizationCodes != null && !organizationCodes.isEmpty()) {
                                List<String> organizationIds = new ArrayList<>();

                                // The parts are not trimmed, so "A, B" looks up " B", which
                                // matches only a map key with the same leading space.
                                String[] codes = organizationCodes.split(",");
                                for (String code : codes) {
                                    if (mapCodeOrganization.containsKey(code)) {
                                        String organizationId = mapCodeOrganization.get(code).getId();
                                        organizationIds.add(organizationId);
                                    }
                                }
                                if (!organizationIds.isEmpty()) {
                                    model.setNeedApiFieldAuthz(true);
                                    model.setOrganizationId(organizationIds);
                                }


                            }
                        }

                        // The model is stored for every matching field, whichever branch above
                        // ran.
                        mapJsonpathApiFieldAuthzOrganization.put(jsonpath, model);
                    }
                }
                devServiceApiModel.setApiFieldAuthzOrganizations(mapJsonpathApiFieldAuthzOrganization);
            }

            // Every API that passes the scope filter is added, whether or not webhook data was
            // attached.
            devServiceApiModels.add(devServiceApiModel);
        }


        return devServiceApiModels;
    }

    /**
     * Groups the keys by service id, calls the webhook once for each service with a non-blank URL,
     * and returns a map from API key to (field id to organization info). Services that are skipped
     * or that fail add nothing to the result.
     */
    public Map<PoaApi.Key, Map<String, ApiFieldAuthzOrganization>> mapApiFieldAuthzOrganization(List<PoaApi.Key> apiFieldAuthzKeys, Map<String, String> mapServiceWebhookUrl) {
        Map<PoaApi.Key, Map<String, ApiFieldAuthzOrganization>> mapApiFieldAuthzOrganization = new LinkedHashMap<>();

        // Lets a reply item that lacks service or version be mapped back to a requested key. If
        // two keys share an operation id, the later key wins.
        Map<String, PoaApi.Key> mapOperationKey = new HashMap<>();
        Map<String, List<ApiFieldOperationId>> mapServiceApiOperationIds = new HashMap<>();
        for (PoaApi.Key apiFieldAuthzKey : apiFieldAuthzKeys) {

            String serviceId = apiFieldAuthzKey.getServiceId();
            String apiVersion = apiFieldAuthzKey.getApiVersion();
            String operationId = apiFieldAuthzKey.getOperationId();

            // The first key seen for a service creates that service's list, so every later key for
            // it is appended to the same request list.
            if (!mapServiceApiOperationIds.containsKey(serviceId)) {
                List<ApiFieldOperationId> apiOperationIds = new ArrayList<>();
                mapServiceApiOperationIds.put(serviceId, apiOperationIds);
            }

            ApiFieldOperationId apiOperationId = new ApiFieldOperationId();
            apiOperationId.setServiceId(serviceId);
            apiOperationId.setApiVersion(apiVersion);
            apiOperationId.setOperationId(operationId);

            mapServiceApiOperationIds.get(serviceId).add(apiOperationId);

            mapOperationKey.put(operationId, apiFieldAuthzKey);
        }

        // Each service is handled inside its own try, so an exception for one service is printed
        // and the loop moves on to the next.
        for (String keyServiceId : mapServiceApiOperationIds.keySet()) {
            try {
                String webhookUrl = mapServiceWebhookUrl.get(keyServiceId);
                // Without a URL the service is skipped, and its keys get no entry in the result.
                if (StringUtils.isBlank(webhookUrl)) {
                    continue;
                }
                List<ApiFieldOperationId> apiOperationIds = mapServiceApiOperationIds.get(keyServiceId);
                //org
                JSONObject jsonObject = apiFieldAuthzOrganizationRemoteClient.queryApiFieldAuthzOrganization(webhookUrl, apiOperationIds);
                if (jsonObject == null) {
                    continue;
                }
                // A reply carrying a nonzero "code" is ignored; a reply with no "code" at all is
                // accepted.
                if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") != 0) {

                    continue;
                }
                JSONArray data = jsonObject.getJSONArray("data");
                if (data == null || data.isEmpty()) {
                    continue;
                }

                for (int i = 0; i < data.size(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    String serviceId = item.getString("serviceId");
                    String apiVersion = item.getString("apiVersion");
                    String operationId = item.getString("operationId");
                    // The key is normally built from the item's own fields.
                    PoaApi.Key apiFieldAuthzKey = new PoaApi.Key(serviceId, apiVersion, operationId);

                    // fall back to the requested key by operationId
                    if (StringUtils.isEmpty(serviceId) || StringUtils.isEmpty(apiVersion)) {
                        // When the item lacks serviceId or apiVersion, the key is recovered from
                        // the requested keys by operation id.
                        apiFieldAuthzKey = mapOperationKey.get(operationId);
                    }

                    // Each item's "fields" are indexed by fieldId; a repeated fieldId keeps the
                    // later field.
                    Map<String, ApiFieldAuthzOrganization> map = new LinkedHashMap<>();
                    JSONArray fields = item.getJSONArray("fields");
                    for (int j = 0; j < fields.size(); j++) {
                        JSONObject field = fields.getJSONObject(j);
                        ApiFieldAuthzOrganization apiFieldAuthzOrganization = field.toJavaObject(ApiFieldAuthzOrganization.class);
                        map.put(apiFieldAuthzOrganization.getFieldId(), apiFieldAuthzOrganization);
                    }
                    // A later item with the same key replaces the earlier field map.
                    mapApiFieldAuthzOrganization.put(apiFieldAuthzKey, map);
                }

            } catch (Exception ex) {

                // The exception is only printed; the method still returns whatever earlier
                // services contributed.
                ex.printStackTrace();
            }
        }
        return mapApiFieldAuthzOrganization;

    }


    /**
     * Posts the query and checks the reply in two stages: a null reply throws "request failed" and
     * a missing "data" object throws "data is empty". Both are logged as errors first, and the
     * data is then bound to DevApiPage.
     */
    public DevApiPage queryApiList(DevApiQueryRequest request) {
        JSONObject json = devServiceApiRemoteClient.queryApiListByPost(request);
        if (null == json) {
            log.error("devServiceApiRemoteClient request failed");
            throw new DevServiceSpecException().newInstance(-1, "devServiceApiRemoteClient.queryApiList(request) request failed");
        }

        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            log.error("devServiceApiRemoteClient.queryApiList(request) data is empty");
            throw new DevServiceSpecException().newInstance(-1, "devServiceApiRemoteClient.queryApiList(request) data is empty");
        }

        // The data is serialised for the debug log only when debug logging is on.
        if (log.isDebugEnabled()) {
            log.debug("devServiceApiRemoteClient.queryApiList(request) data : {}",data.toJSONString());
        }
        DevApiPage page = JSONObject.toJavaObject(data, DevApiPage.class);
        return page;
    }

    /**
     * Same flow as queryApiList, binding the data to DevApiParamsPage.
     */
    public DevApiParamsPage queryApiParamsList(DevApiParameterQueryRequest request) {
        JSONObject json = devServiceApiRemoteClient.queryApiParamsListByPost(request);
        if (null == json) {
            log.error("devServiceApiRemoteClient request failed");
            throw new DevServiceSpecException().newInstance(-1, "devServiceApiRemoteClient.queryApiParamsList(request) request failed");
        }

        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            log.error("devServiceApiRemoteClient.queryApiParamsList(request) data is empty");
            throw new DevServiceSpecException().newInstance(-1, "devServiceApiRemoteClient.queryApiParamsList(request) data is empty");
        }

        if (log.isDebugEnabled()) {
            log.debug("devServiceApiRemoteClient.queryApiParamsList(request) data : {}",data.toJSONString());
        }
        DevApiParamsPage page = JSONObject.toJavaObject(data, DevApiParamsPage.class);
        return page;
    }

    /**
     * Same flow as queryApiList, binding the data to DevApiFieldPage; its messages name
     * queryApiField.
     */
    public DevApiFieldPage queryApiFieldList(DevApiFieldQueryRequest request) {
        JSONObject json = devServiceApiRemoteClient.queryApiFieldListByPost(request);
        if (null == json) {
            log.error("devServiceApiRemoteClient request failed");
            throw new DevServiceSpecException().newInstance(-1, "devServiceApiRemoteClient.queryApiField(request) request failed");
        }

        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            log.error("devServiceApiRemoteClient.queryApiField(request) data is empty");
            throw new DevServiceSpecException().newInstance(-1, "devServiceApiRemoteClient.queryApiField(request) data is empty");
        }

        if (log.isDebugEnabled()) {
            log.debug("devServiceApiRemoteClient.queryApiField(request) data : {}",data.toJSONString());
        }
        DevApiFieldPage page = JSONObject.toJavaObject(data, DevApiFieldPage.class);
        return page;
    }
}
