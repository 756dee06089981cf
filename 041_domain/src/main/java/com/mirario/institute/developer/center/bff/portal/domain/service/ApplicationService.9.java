package com.mirario.institute.developer.center.bff.portal.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.common.event.ApplicationSmpUsageGrantEvent;
import com.mirario.institute.developer.center.bff.common.random.IdentificationUtils;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalApplicationException;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevAccountModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationPage;
import com.mirario.institute.developer.center.bff.portal.domain.model.FlowFormDataModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.SmpApiModel;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplication;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevApplicationRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationFlowCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.SmpApplicationApiUsageAddRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyApiUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyApplicationCreate;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecord;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecordAndApi;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecordAndApplicationCreate;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyApplicationCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyRecordUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.smp.domain.entity.SmpApplicationApiUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.smp.domain.feign.SmpApplicationRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.PoaClientsRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiKey;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiQueryStringRule;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiRateLimitRule;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientReqSignCheck;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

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
    private SmpApplicationRemoteClient smpApplicationRemoteClient;

    @Autowired
    private ApplicationEventPublisher applicationEventPublisher;

    @Value("${flow.smp.api.sonForm:sonform_colorful_egg_1628150962931}")
    private String flowSmpApiSonForm;

    /**
     * Each POA helper treats a response as success only when it is non-null and has "code" equal
     * to 0. The update, delete and disable helpers throw code -1 otherwise.
     */
    private void poaClientUpdateApiQueryStringRuleRemote(String clientId,ClientApiQueryStringRule clientApiRule) {
        JSONObject jsonObject = poaClientsRemoteClient.updateQueryStringRule(clientId, clientApiRule);
        if (jsonObject != null &&
                jsonObject.containsKey("code") &&
                jsonObject.getIntValue("code") == 0) {
            if (log.isDebugEnabled()) {
                log.debug("poaClientsRemoteClient.updateQueryStringRule succeed:");
            }
            return;
        }
        throw new PortalApplicationException().newInstance(-1, "poaClientsRemoteClient.updateQueryStringRule failed:{}");
    }

    private void poaClientDeleteApiQueryStringRuleRemote(String clientId, ClientApiKey apiKey) {
        JSONObject jsonObject = poaClientsRemoteClient.deleteQueryStringRule(clientId, apiKey);
        if (jsonObject != null &&
                jsonObject.containsKey("code") &&
                jsonObject.getIntValue("code") == 0) {
            if (log.isDebugEnabled()) {
                log.debug("poaClientsRemoteClient.deleteQueryStringRule succeed");
            }
            return;
        }
        throw new PortalApplicationException().newInstance(-1, "poaClientsRemoteClient.deleteQueryStringRule failed:{}");
    }

    /**
     * Query helpers return null, not an exception, when the response is not a success. On success
     * they return the "data" array as a list.
     */
    private List<ClientApiQueryStringRule> poaClientQueryApiQueryStringRuleRemote(String clientId, List<ClientApiKey> apiKeys) {
        JSONObject jsonObject = poaClientsRemoteClient.queryQueryStringRule(clientId, apiKeys);
        if (jsonObject != null &&
                jsonObject.containsKey("code") &&
                jsonObject.getIntValue("code") == 0) {
            JSONArray data = jsonObject.getJSONArray("data");
            return data.toJavaList(ClientApiQueryStringRule.class);
        }
        return null;
    }

    private void poaClientUpdateApiRateLimitRuleRemote(String clientId,ClientApiRateLimitRule rateLimitRule) {
        JSONObject jsonObject = poaClientsRemoteClient.updateRateLimitRule(clientId, rateLimitRule);
        if (jsonObject != null &&
                jsonObject.containsKey("code") &&
                jsonObject.getIntValue("code") == 0) {
            if (log.isDebugEnabled()) {
                log.debug("poaClientsRemoteClient.updateRateLimitRule succeed:");
            }
            return;
        }
        throw new PortalApplicationException().newInstance(-1, "poaClientsRemoteClient.updateRateLimitRule failed:{}");
    }

    private void poaClientDeleteApiRateLimitRuleRemote(String clientId, ClientApiKey apiKey) {
        JSONObject jsonObject = poaClientsRemoteClient.deleteRateLimitRule(clientId, apiKey);
        if (jsonObject != null &&
                jsonObject.containsKey("code") &&
                jsonObject.getIntValue("code") == 0) {
            if (log.isDebugEnabled()) {
                log.debug("poaClientsRemoteClient.deleteRateLimitRule succeed");
            }
            return;
        }
        throw new PortalApplicationException().newInstance(-1, "poaClientsRemoteClient.deleteRateLimitRule failed:{}");
    }

    private List<ClientApiRateLimitRule> poaClientQueryApiRateLimitRuleRemote(String clientId , List<ClientApiKey> apiKeys) {
        JSONObject jsonObject = poaClientsRemoteClient.queryRateLimitRule(clientId, apiKeys);
        if (jsonObject != null &&
                jsonObject.containsKey("code") &&
                jsonObject.getIntValue("code") == 0) {
            JSONArray data = jsonObject.getJSONArray("data");
            return data.toJavaList(ClientApiRateLimitRule.class);
        }
        return null;
    }

    private List<ClientApiRateLimitRule> poaClientQueryApiRateLimitRulesRemote(String clientId) {
        JSONObject jsonObject = poaClientsRemoteClient.queryRateLimitRules(clientId);
        if (jsonObject != null &&
                jsonObject.containsKey("code") &&
                jsonObject.getIntValue("code") == 0) {
            JSONArray data = jsonObject.getJSONArray("data");
            return data.toJavaList(ClientApiRateLimitRule.class);
        }
        return null;
    }

    /**
     * Unlike the enable helper, a success response with no "data" gives null instead of failing. A
     * non-success response throws.
     */
    private ClientReqSignCheck poaClientGetRequestSign(String clientId) {
        JSONObject jsonObject = poaClientsRemoteClient.reqSignCheck(clientId);
        if(jsonObject != null &&
                jsonObject.containsKey("code") &&
                jsonObject.getIntValue("code") == 0){
            JSONObject data = jsonObject.getJSONObject("data");
            if(data != null){
                return data.toJavaObject(ClientReqSignCheck.class);
            }
        } else {
            throw new PortalApplicationException().newInstance(-1, "poaClientsRemoteClient.reqSignCheck failed:{}");
        }
        return null;
    }

    private ClientReqSignCheck poaClientEnableRequestSign(String clientId) {
        JSONObject jsonObject = poaClientsRemoteClient.reqSignCheckEnable(clientId);
        if (jsonObject != null &&
                jsonObject.containsKey("code") &&
                jsonObject.getIntValue("code") == 0) {
            JSONObject data = jsonObject.getJSONObject("data");
            return data.toJavaObject(ClientReqSignCheck.class);
        }
        else {
            throw new PortalApplicationException().newInstance(-1, "poaClientsRemoteClient.reqSignCheckEnable failed:{}");
        }
    }

    private void poaClientDisableRequestSign(String clientId) {
        JSONObject jsonObject = poaClientsRemoteClient.reqSignCheckDisable(clientId);
        if (jsonObject != null &&
                jsonObject.containsKey("code") &&
                jsonObject.getIntValue("code") == 0) {
            if (log.isDebugEnabled()) {
                log.debug("poaClientsRemoteClient.reqSignCheckDisable succeed");
            }
            return;
        }
        throw new PortalApplicationException().newInstance(-1, "poaClientsRemoteClient.reqSignCheckDisable failed:{}");
    }

    public String genApplyNewAPIUrl(DevApplicationModel app){
        return flowService.genApplyNewAPIUrl(app);
    }

    /**
     * Grants SMP API usage to the application named in the apply record. The ability id is always
     * "smp".
     */
    public void auditApplySmpApiUsage(ApplyRecordAndApi record, JSONObject formData) {
        ApplyApiUsage applyApiUsage = record.getApplyApiUsage();
        // The application is loaded by id first, so the saved usages carry the id it returns.
        DevApplicationModel app = loadRemote(applyApiUsage.getApplicationId());

        // convertToApis returns null for text that is not bracketed as an array, and this loop
        // then throws.
        List<SmpApiModel> smpApiModels = convertToApis(applyApiUsage.getApis());
        List<String> apiIds = new ArrayList<>();
        ArrayList<String> flowApis = new ArrayList<>();
        for (SmpApiModel apiModel : smpApiModels) {
            String apiId = apiModel.getId();
            apiIds.add(apiId);
        }
        // With flow form data only the approved APIs are granted; otherwise all requested APIs are granted
        if (formData != null && !StringUtils.isEmpty(formData.toJSONString())) {
            // The key of the API sub-form array comes from the flow.smp.api.sonForm property, so a
            // changed form layout needs only a config change.
            JSONArray jsonArray = formData.getJSONArray(flowSmpApiSonForm);
            List<FlowFormDataModel> flowFormDataModels = jsonArray.toJavaList(FlowFormDataModel.class);
            for (FlowFormDataModel flowFormDataModel:flowFormDataModels) {
                // Only rows whose approval comment equals this exact fixed value are granted; any
                // other comment, including null, leaves that API out.
                if ("\u540c\u610f".equals(flowFormDataModel.getApprovalComments())) {
                    flowApis.add(flowFormDataModel.getApiID());
                }
            }
            // If no row was approved, nothing is saved and no grant event is published.
            if (!flowApis.isEmpty()) {
                for (String flowApi:flowApis){
                    SmpApplicationApiUsage smpApplicationApiUsage = new SmpApplicationApiUsage();
                    smpApplicationApiUsage.setApplicationId(app.getId());
                    smpApplicationApiUsage.setApiId(flowApi);
                    smpApplicationApiUsage.setAbilityId("smp");
                    saveSmpApiUsage(smpApplicationApiUsage);
                }
                // The event is published only after every usage row was saved, because
                // saveSmpApiUsage throws on the first failure. If the third of five saves fails,
                // the first two stay saved and no event goes out.
                ApplicationSmpUsageGrantEvent applicationSmpUsageGrantEvent =
                        new ApplicationSmpUsageGrantEvent(app.getId(), flowApis);
                applicationEventPublisher.publishEvent(applicationSmpUsageGrantEvent);
            }
        }else {
            // Without flow form data, each requested API is saved, but no
            // ApplicationSmpUsageGrantEvent is published on this path.
            for (String apiId : apiIds) {
                SmpApplicationApiUsage smpApplicationApiUsage = new SmpApplicationApiUsage();
                smpApplicationApiUsage.setApplicationId(app.getId());
                smpApplicationApiUsage.setApiId(apiId);
                smpApplicationApiUsage.setAbilityId("smp");
                saveSmpApiUsage(smpApplicationApiUsage);
            }
        }

    }

    /**
     * Adds one usage through the SMP client. The apply time is the moment of this call. A null
     * response or a missing "data" object throws, so callers never get a partial success back.
     */
    private SmpApplicationApiUsage saveSmpApiUsage(SmpApplicationApiUsage smpApplicationApiUsage) {
        SmpApplicationApiUsageAddRequest remote = new SmpApplicationApiUsageAddRequest();
        remote.setApplicationId(smpApplicationApiUsage.getApplicationId());
        remote.setAbilityId(smpApplicationApiUsage.getAbilityId());
        remote.setApiId(smpApplicationApiUsage.getApiId());

        remote.setApplyTime(new Date());
        JSONObject json = smpApplicationRemoteClient.addApiUsage(smpApplicationApiUsage.getApplicationId(),
                smpApplicationApiUsage.getAbilityId(),
                smpApplicationApiUsage.getApiId(),
                remote);

        if (null == json) {
            log.error("DevApplicationRemoteClient request saveSmpApiUsage() failed");
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient.request saveSmpApiUsage() failed");
        }

        JSONObject data = json.getJSONObject("data");

        if (null == data) {
            log.error("DevApplicationRemoteClient.saveSmpApiUsage() data is empty");
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient.saveSmpApiUsage(request) data is empty");
        }

        if (log.isDebugEnabled()) {
            log.debug("DevApplicationRemoteClient create {}", JSON.toJSONString(json));
        }

        return (SmpApplicationApiUsage) JSONObject.toJavaObject(data, SmpApplicationApiUsage.class);
    }

    /**
     * Parses a JSON array string of APIs.
     * @param scopesJSONArray JSON array text
     * @return the parsed APIs, or null if the text is not a JSON array
     */
    private List<SmpApiModel> convertToApis(String scopesJSONArray) {
        // Null, and text not wrapped in square brackets, give null rather than an empty list.
        if (scopesJSONArray == null) {
            return null;
        }
        if (!scopesJSONArray.startsWith("[") || !scopesJSONArray.endsWith("]")) {
            return null;
        }
        List<SmpApiModel> apis = JSON.parseArray(scopesJSONArray, SmpApiModel.class);
        return apis;
    }

    /**
     * Creates an application after checking for a duplicate name within the same system. Marks it
     * enabled and gives it a freshly generated identification.
     */
    public DevApplication create(DevApplicationCreateRequest object){

        String icon = object.getIcon();
        int index = icon.indexOf("/api");
        if (index != -1) {
            icon = icon.substring(index);
        }
        object.setIcon(icon);

        // The remote query may match by pattern, so each hit is compared by exact name. Only an
        // equal name gives the 409 conflict.
        DevApplicationPage page = queryByName(object.getName(), object.getSystemId());

        if(!CollectionUtils.isEmpty(page.getItems())){
            List<DevApplicationModel> items = page.getItems();
            for(DevApplicationModel item: items){
                if(item.getName().equals(object.getName())){
                    throw new PortalApplicationException().newInstance(409, "This object has been existed");
                }
            }
        }
        // These two fields are set by the service, so any values the caller passes in are
        // overwritten.
        object.setEnabled(true);
        object.setApplicationIdentification(IdentificationUtils.generateApplicationIdentification());

        JSONObject json = client.create(object);

        if (null == json) {
            log.error("DevApplicationRemoteClient request failed");
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient.create(request) request failed");
        }

        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            log.error("DevApplicationRemoteClient.create() data is empty");
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient.create(request) data is empty");
        }

        if (log.isDebugEnabled()) {
            log.debug("DevApplicationRemoteClient create {}", JSON.toJSONString(json));
        }

        DevApplication devApplication = JSONObject.toJavaObject(data, DevApplication.class);

        return devApplication;
    }

    /**
     * Looks up non-deleted applications by name and system id. loadAll asks for every match
     * instead of one page. A null response or a missing "data" throws.
     */
    public DevApplicationPage queryByName(String name, String systemId){
        DevApplicationQueryRequest qr = new DevApplicationQueryRequest();

        Map<String, Object> mapBean = new HashMap<>();

        mapBean.put("name", name);
        mapBean.put("deleted", false);
        mapBean.put("systemId", systemId);
        qr.setMapBean(mapBean);
        qr.setLoadAll(true);
        JSONObject json = client.query(qr);

        if (null == json) {
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient.query() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient.query() data is empty");
        }

        DevApplicationPage page = JSONObject.toJavaObject(data, DevApplicationPage.class);

        return page;
    }

    /**
     * Creates the apply record first, then starts the flow, then stores the flow instance id on
     * the record. The record must exist before the flow starts because the flow is given the saved
     * record.
     */
    public void createAppByFlow(DevApplicationFlowCreateRequest remote){
        DevAccountModel account = accountService.getAccount();
        ApplyRecord applyRecord = new ApplyRecord();
        applyRecord.setApplyDataType(ApplyRecord.ApplyRecordType.APP_APPLY.name());
        applyRecord.setApplicantAccount(account.getUsername());
        applyRecord.setApplicantName(account.getName());
        applyRecord.setApplyTime(new Date());
        // A new apply record starts in the applying state and is filled from the current account.
        applyRecord.setStatus(ApplyRecord.APPLYING);
        applyRecord.setApplyReason(remote.getApplyReason());
        ApplyApplicationCreate applyApplicationCreate = new ApplyApplicationCreate();
        // Same-named properties are copied first. Organization is set after the copy because the
        // request names it organizationCode.
        BeanUtils.copyProperties(remote, applyApplicationCreate);

        applyApplicationCreate.setOrganization(remote.getOrganizationCode());
        ApplyApplicationCreateRequest request = new ApplyApplicationCreateRequest();
        request.setApplyRecord(applyRecord);
        request.setApplyApplicationCreate(applyApplicationCreate);
        ApplyRecordAndApplicationCreate applyRecordAndApplicationCreate = applyRecordService.applyApplicationCreate(request);
        if (null == applyRecordAndApplicationCreate) {
            log.error("add apply Developer Application failed:{}", JSON.toJSONString(request));
            throw new PortalApplicationException().newInstance(-1, "add apply failed");
        }
        if (log.isDebugEnabled()) {
            log.debug("applyRecordService.applyApplicationCreate,request:{},response:{}", request, applyRecordAndApplicationCreate);
        }
        // Any failure in starting the flow or updating the record, including the null-instanceId
        // case thrown inside this block, deletes the apply record. The caller always gets a 400
        // "Failed apply flow".
        try {
            String instanceId = flowService.applyApplicationCreate(applyRecordAndApplicationCreate.getApplyRecord(), applyApplicationCreate);
            // A missing instance id is treated as a failed start, so no record is left without an
            // apply number.
            if (instanceId == null) {
                throw new PortalApplicationException().newInstance(400, "Failed apply flow, instanceId is null");
            }

            // Store the flow instance id as the apply number
            ApplyRecord update = applyRecordAndApplicationCreate.getApplyRecord();
            update.setApplyNumber(instanceId);
            applyRecordService.update(ApplyRecordUpdateRequest.of(update));
        } catch(Exception e) {
            // Roll back the apply record when the flow could not be started
            applyRecordService.deleteRemote(applyRecordAndApplicationCreate.getApplyRecord().getId());
            e.printStackTrace();
            throw new PortalApplicationException().newInstance(400, "Failed apply flow");
        }
    }

}
