package com.mirario.institute.developer.center.bff.portal.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalApplicationException;
import com.mirario.institute.developer.center.bff.portal.domain.model.ApplyRecordPage;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevAccountModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApiPage;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceApiMessage;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceScopeModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceScopePage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceApi;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevApplicationRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApiQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecord;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyRecordCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyRecordQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyRecordUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.PoaClientsRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiRateLimitRule;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientDto;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientUpdateCmdPartial;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiCache;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.service.PoaApisService;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
    private AccountService accountService;
    @Autowired
    private ApplyRecordService applyRecordService;
    @Autowired
    private DevApplicationRemoteClient client;
    @Autowired
    private PoaClientsRemoteClient poaClientsRemoteClient;

    @Autowired
    private FlowService flowService;

    @Autowired
    private ServiceScopeService serviceScopeService;

    @Autowired
    private ServiceApiService serviceApiService;

    /**
     * Reads the client's current IP whitelist from the remote client service. An app with a blank
     * client id gets an empty list. A missing response or a missing "data" object raises an error.
     */
    private List<String> poaClientIpWhiteList(DevApplicationModel app) {
        String clientId = getPoaClientId(app);
        if (StringUtils.isNotBlank(clientId)) {
            JSONObject jsonResult = poaClientsRemoteClient.get(clientId);
            if (null == jsonResult) {
                log.error("DevApplicationRemoteClientpoaClientIpWhiteList poaClientsRemoteClient.get failed");
                throw new PortalApplicationException().newInstance(
                        -1,
                        "DevApplicationRemoteClientpoaClientIpWhiteList poaClientsRemoteClient.get failed,clientId:{}",
                        new Object[]{clientId});
            }
            JSONObject jsonData = jsonResult.getJSONObject("data");
            if (null == jsonData) {
                log.error("DevApplicationRemoteClientpoaClientIpWhiteList poaClientsRemoteClient.get failed jsonData");
                throw new PortalApplicationException().newInstance(
                        -1,
                        "DevApplicationRemoteClientpoaClientIpWhiteList poaClientsRemoteClient.get failed jsonData,clientId:{}",
                        new Object[]{clientId});
            }
            ClientDto client = (ClientDto) jsonData.toJavaObject(ClientDto.class);
            return client.getIpWhiteList();
        }
        return new ArrayList<>();
    }

    /**
     * Returns a JSON object keyed by IP. Live IPs get status 2 and an empty action. Entries from
     * the latest application that is not in status 2 carry their own action and that application's
     * status.
     */
    public JSONObject getPoaClientIpWhiteList(String applicationId) {
        DevApplicationModel app = loadRemote(applicationId);
        final List<String> poaClientIpWhiteList = poaClientIpWhiteList(app);
        ApplyRecordQueryRequest applyRecordQueryRequest = new ApplyRecordQueryRequest();
        Map<String, Object> mapBean = new LinkedHashMap<String, Object>();
        mapBean.put("applyDataType", ApplyRecord.ApplyRecordType.APP_IP_WHITE_LIST.name());
        mapBean.put("applyDataPk", applicationId);
        Map<String, String> orderBy = new LinkedHashMap<String, String>();
        orderBy.put("addTime", "desc");
        // Page 0 with size 1, sorted by addTime descending, returns only the most recent IP
        // whitelist application for this app.
        applyRecordQueryRequest.setPageIndex(0);
        applyRecordQueryRequest.setPageSize(1);
        applyRecordQueryRequest.setOrderBy(orderBy);
        applyRecordQueryRequest.setMapBean(mapBean);
        ApplyRecordPage query = applyRecordService.query(applyRecordQueryRequest);
        ApplyRecord applyRecord = null;
        List<ApplyRecord> items = query.getItems();
        if (items != null && items.size() > 0) {
            applyRecord = items.get(0);
        }

        JSONObject resultJson = new JSONObject();
        for (String ip : poaClientIpWhiteList) {
            if ("0.0.0.0".equals(ip)) {
                continue;
            }
            Map<String, Object> ipInfo = new HashMap<>();
            ipInfo.put("status", 2);
            ipInfo.put("action", "");
            resultJson.put(ip, ipInfo);
        }
        // Only the newest record's entries are laid over the live list, and only when its status
        // is not 2. Live entries are already given status 2 above, so a record with status 2 is
        // taken to match the live list and adds nothing.
        if (applyRecord != null && applyRecord.getStatus() != 2) {
            String applyData = applyRecord.getApplyData();
            if (applyData != null) {
                JSONObject jsonObj = JSON.parseObject(applyData);
                JSONObject ipWhiteListJSON = jsonObj.getJSONObject("ipWhiteListJSON");
                if (ipWhiteListJSON != null) {
                    for (String ip : ipWhiteListJSON.keySet()) {
                        // Each entry is copied into a new map, so putting the record's status does
                        // not change the parsed applyData. The copy keeps the record's "action"
                        // and replaces any live entry for the same IP.
                        Map<String, Object> ipInfo = new HashMap<>(ipWhiteListJSON.getJSONObject(ip));
                        ipInfo.put("status", applyRecord.getStatus());
                        resultJson.put(ip, ipInfo);
                    }
                }
            }
        }
        return resultJson;
    }

    /**
     * Records an application to change the whitelist to the given comma-separated list and starts
     * an approval flow for it. The live whitelist is not changed here.
     */
    public void applyUpdatePoaClientIpWhiteList(String applicationId, String ipWhiteList) {
        DevAccountModel account = accountService.getAccount();
        DevApplicationModel app = loadRemote(applicationId);
        List<String> poaClientIpWhiteList = new ArrayList<>();
        // If the live whitelist cannot be read, the failure is only logged and the list stays
        // empty. Every requested IP then becomes an "add" and nothing is marked "del".
        try {
            poaClientIpWhiteList = poaClientIpWhiteList(app);
        } catch (Exception e) {
            log.warn(e.getMessage());
        }
        Set<String> poaClientIpWhiteListSet = new LinkedHashSet<>(poaClientIpWhiteList);
        ApplyRecord applyRecord = new ApplyRecord();
        applyRecord.setApplyDataType(ApplyRecord.ApplyRecordType.APP_IP_WHITE_LIST.name());
        applyRecord.setApplyDataPk(applicationId);
        applyRecord.setApplicantAccount(account.getUsername());
        applyRecord.setApplicantName(account.getName());
        applyRecord.setApplicantName(app.getName());
        applyRecord.setApplyTime(new Date());
        applyRecord.setStatus(ApplyRecord.APPLYING);
        JSONObject applyData = new JSONObject();
        applyData.put("applicationId", applicationId);
        applyData.put("ipWhiteList", ipWhiteList);
        JSONObject ipWhiteListJSON = new JSONObject();
        // This builds a diff against the live whitelist. A requested IP already in the live set is
        // removed from the set, and any other requested IP is marked "add". The live IPs left over
        // afterwards become "del". For example, live [a, b] and request "b,c" give c add and a
        // del. The split is on "," only with no trimming, so " c" and "c" count as different IPs.
        for (String ip : ipWhiteList.split(",")) {
            if (poaClientIpWhiteListSet.contains(ip)) {
                poaClientIpWhiteListSet.remove(ip);
            } else {
                Map<String, Object> ipInfo = new HashMap<>();
                ipInfo.put("action", "add");
                ipWhiteListJSON.put(ip, ipInfo);
            }
        }
        for (String ip : poaClientIpWhiteListSet) {
            if ("0.0.0.0".equals(ip)) {
                continue;
            }
            Map<String, Object> ipInfo = new HashMap<>();
            ipInfo.put("action", "del");
            ipWhiteListJSON.put(ip, ipInfo);
        }
        applyData.put("ipWhiteListJSON", ipWhiteListJSON);
        applyRecord.setApplyData(applyData.toJSONString());

        ApplyRecordCreateRequest applyRecordCreateRequest = ApplyRecordCreateRequest.of(applyRecord);
        ApplyRecord apply = applyRecordService.apply(applyRecordCreateRequest);
        if (null == apply) {
            log.error("add apply Developer IpWhiteList failed:{}", JSON.toJSONString(applyRecord));
            throw new PortalApplicationException().newInstance(
                    -1,
                    "add apply failed",
                    new Object[]{});
        }
        // The record must exist before the flow starts, because the flow is started with it. If
        // the flow fails or returns no instance id, the record just created is deleted so no
        // application is left without a flow. The original exception is only printed, and the
        // caller gets a generic 400.
        try {
            String instanceId = flowService.applyIpWhiteListCreate(apply, app, ipWhiteList);
            if (instanceId == null) {
                throw new PortalApplicationException().newInstance(
                        400,
                        "Failed apply flow, instanceId is null",
                        new Object[]{}
                );
            }
            // The flow instance id is stored as the application number and written back to the
            // record.
            apply.setApplyNumber(instanceId);
            applyRecordService.update(ApplyRecordUpdateRequest.of(apply));
        } catch (Exception e) {
            applyRecordService.deleteRemote(apply.getId());
            e.printStackTrace();
            throw new PortalApplicationException().newInstance(
                    400,
                    "Failed apply flow",
                    new Object[]{}
            );
        }
    }

    /**
     * Replaces the client's whitelist with the given list and returns the input string unchanged.
     */
    public String updatePoaClientIpWhiteList(String applicationId, String ipWhiteList) {
        DevApplicationModel app = loadRemote(applicationId);
        final String clientId = getPoaClientId(app);
        // The LinkedHashSet drops duplicate IPs and keeps first-seen order. For example, "a,b,a"
        // is sent as "a, b", joined with comma and space.
        Set<String> poaClientIpWhiteListSet = new LinkedHashSet<>(Arrays.asList(ipWhiteList.split(",")));
        ClientUpdateCmdPartial cmdPartial = new ClientUpdateCmdPartial();
        cmdPartial.setIpWhiteList(StringUtils.join(poaClientIpWhiteListSet, ", "));
        JSONObject jsonResult = poaClientsRemoteClient.update(clientId, cmdPartial);
        if (null == jsonResult) {
            log.error("DevApplicationRemoteClientupdatePoaClientIpWhiteList poaClientsRemoteClient.update failed");
            throw new PortalApplicationException().newInstance(
                    -1,
                    "DevApplicationRemoteClientupdatePoaClientIpWhiteList poaClientsRemoteClient.update failed,clientId:{}",
                    new Object[]{clientId});
        }
        // A code of 0 means the update succeeded. Any other code is raised as an error with the
        // client id.
        Integer code = jsonResult.getInteger("code");
        if (code != 0) {
            log.error("DevApplicationRemoteClientupdatePoaClientIpWhiteList poaClientsRemoteClient.update failed code");
            throw new PortalApplicationException().newInstance(
                    -1,
                    "DevApplicationRemoteClientupdatePoaClientIpWhiteList poaClientsRemoteClient.update failed, code:{},clientId:{}",
                    new Object[]{code, clientId});
        }

        return ipWhiteList;
    }

    /**
     * 获取分组使用情况
     *
     * @param app
     */
    public List<DevServiceScopeModel> getScopeUsageApiRateLimitRules(DevApplicationModel app) {
        final String clientId = getPoaClientId(app);
        Set<String> operationIds = new LinkedHashSet<>();
        List<ClientApiRateLimitRule> clientApiRateLimits = poaClientQueryApiRateLimitRulesRemote(clientId);
        Map<String, ClientApiRateLimitRule> mapClientApiRateLimit = new HashMap<>();
        if (clientApiRateLimits != null && !clientApiRateLimits.isEmpty()) {
            for (ClientApiRateLimitRule clientApiRateLimit : clientApiRateLimits) {
                // The key is serviceId::apiVersion::operationId. It must match the format built
                // from the API fields below, or no rule will be found.
                String apiKey = String.format("%s::%s::%s", clientApiRateLimit.getServiceId(), clientApiRateLimit.getApiVersion(), clientApiRateLimit.getOperationId());
                mapClientApiRateLimit.put(apiKey, clientApiRateLimit);
                operationIds.add(clientApiRateLimit.getOperationId());
            }
        }

        Map<String, Object> mapBeanApiQuery = new HashMap<>();
        // The API query is filtered only by operation id. The full three-part key check further
        // down narrows the result to this client's rules.
        mapBeanApiQuery.put("operationIds", new ArrayList<>(operationIds));
        DevApiQueryRequest devApiQueryRequest = new DevApiQueryRequest();
        devApiQueryRequest.setLoadAll(true);
        devApiQueryRequest.setMapBean(mapBeanApiQuery);
        devApiQueryRequest.setPageIndex(0);
        // The page size of Integer.MAX_VALUE loads every matching API in one page.
        devApiQueryRequest.setPageSize(Integer.MAX_VALUE);
        DevApiPage devApiPage = serviceApiService.queryApiList(devApiQueryRequest);
        Map<String, List<DevServiceApi>> devApiMap = new LinkedHashMap<>();
        Set<String> scopeIds = new LinkedHashSet<>();
        for (DevServiceApi devServiceApi : devApiPage.getItems()) {
            scopeIds.add(devServiceApi.getScopeId());
            if (!devApiMap.containsKey(devServiceApi.getScopeId())) {
                devApiMap.put(devServiceApi.getScopeId(), new ArrayList<>());
            }
            devApiMap.get(devServiceApi.getScopeId()).add(devServiceApi);
        }

        Map<String, Object> mapBeanScopeQuery = new HashMap<>();
        mapBeanScopeQuery.put("ids", scopeIds.toArray(new String[0]));
        // The page size equals the number of scope ids, so every requested scope comes back in one
        // page.
        DevServiceScopePage page = serviceScopeService.queryRemote(true, 0, scopeIds.size(), mapBeanScopeQuery, null);
        List<DevServiceScopeModel> devServiceScopeModels = page.getItems();
        for (DevServiceScopeModel devServiceScopeModel : devServiceScopeModels) {
            List<DevServiceApiMessage> devServiceApiMessages = new ArrayList<>();
            List<DevServiceApi> apiList = devApiMap.get(devServiceScopeModel.getId());
            for (DevServiceApi devServiceApi : apiList) {
                DevServiceApiMessage devServiceApiMessage = new DevServiceApiMessage();
                BeanUtils.copyProperties(devServiceApi, devServiceApiMessage);
                String apiKey = String.format("%s::%s::%s", devServiceApiMessage.getServiceId(), devServiceApiMessage.getApiVersion(), devServiceApiMessage.getOperationId());
                if (mapClientApiRateLimit.containsKey(apiKey)) {
                    ClientApiRateLimitRule clientApiRateLimit = mapClientApiRateLimit.get(apiKey);
                    devServiceApiMessage.setClientApiRateLimit(clientApiRateLimit);
                    // Only APIs that have a rate-limit rule for this client are listed. Scopes
                    // keep their place even if none of their APIs match.
                    devServiceApiMessages.add(devServiceApiMessage);
                }
            }
            devServiceScopeModel.setApiList(devServiceApiMessages);
        }

        return devServiceScopeModels;
    }

    /**
     * 获取分组使用情况
     *
     * @param app
     */
    public List<DevServiceScopeModel> getScopeUsageApiCaches(DevApplicationModel app) {
        getPoaClientId(app);
        Set<String> operationIds = new LinkedHashSet<>();
        // The cache map is keyed serviceId_apiVersion_operationId with underscores, unlike the
        // "::" keys used for rate limits. The key built below must keep that format.
        Map<String, PoaApiCache> mapPoaApiCache = PoaApisService.mapServiceApiCache;
        // The operation ids come from every cached API, not only those tied to this app.
        List<PoaApiCache> poaApiCaches = new ArrayList<>(PoaApisService.mapServiceApiCache.values());
        if (poaApiCaches != null && !poaApiCaches.isEmpty()) {
            for (PoaApiCache poaApiCache : poaApiCaches) {
                operationIds.add(poaApiCache.getOperationId());
            }
        }

        Map<String, Object> mapBeanApiQuery = new HashMap<>();
        mapBeanApiQuery.put("operationIds", new ArrayList<>(operationIds));
        DevApiQueryRequest devApiQueryRequest = new DevApiQueryRequest();
        devApiQueryRequest.setLoadAll(true);
        devApiQueryRequest.setMapBean(mapBeanApiQuery);
        devApiQueryRequest.setPageIndex(0);
        devApiQueryRequest.setPageSize(Integer.MAX_VALUE);
        DevApiPage devApiPage = serviceApiService.queryApiList(devApiQueryRequest);
        Map<String, List<DevServiceApi>> devApiMap = new LinkedHashMap<>();
        Set<String> scopeIds = new LinkedHashSet<>();
        for (DevServiceApi devServiceApi : devApiPage.getItems()) {
            scopeIds.add(devServiceApi.getScopeId());
            if (!devApiMap.containsKey(devServiceApi.getScopeId())) {
                devApiMap.put(devServiceApi.getScopeId(), new ArrayList<>());
            }
            devApiMap.get(devServiceApi.getScopeId()).add(devServiceApi);
        }

        Map<String, Object> mapBeanScopeQuery = new HashMap<>();
        mapBeanScopeQuery.put("ids", scopeIds.toArray(new String[0]));
        DevServiceScopePage page = serviceScopeService.queryRemote(true, 0, scopeIds.size(), mapBeanScopeQuery, null);
        List<DevServiceScopeModel> devServiceScopeModels = page.getItems();
        for (DevServiceScopeModel devServiceScopeModel : devServiceScopeModels) {
            List<DevServiceApiMessage> devServiceApiMessages = new ArrayList<>();
            List<DevServiceApi> apiList = devApiMap.get(devServiceScopeModel.getId());
            for (DevServiceApi devServiceApi : apiList) {
                DevServiceApiMessage devServiceApiMessage = new DevServiceApiMessage();
                BeanUtils.copyProperties(devServiceApi, devServiceApiMessage);
                String apiCacheSvcVerOp = String.format("%s_%s_%s", devServiceApiMessage.getServiceId(), devServiceApiMessage.getApiVersion(), devServiceApiMessage.getOperationId());
                if (mapPoaApiCache.containsKey(apiCacheSvcVerOp)) {
                    PoaApiCache poaApiCache = mapPoaApiCache.get(apiCacheSvcVerOp);
                    devServiceApiMessage.setApiCache(poaApiCache);
                    // Only APIs that have a cache entry are listed under their scope.
                    devServiceApiMessages.add(devServiceApiMessage);
                }
            }
            devServiceScopeModel.setApiList(devServiceApiMessages);
        }

        return devServiceScopeModels;
    }

}
