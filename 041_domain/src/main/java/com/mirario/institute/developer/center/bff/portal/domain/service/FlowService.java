package com.mirario.institute.developer.center.bff.portal.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.common.event.ApplicationAbilityUsageFlowEvent;
import com.mirario.institute.developer.center.backend.common.transmit.user.UserContext;
import com.mirario.institute.developer.center.bff.common.utils.DateUtils;
import com.mirario.institute.developer.center.bff.portal.domain.exception.FlowException;
import com.mirario.institute.developer.center.bff.portal.domain.model.ApplyRecordPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAccountModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationScope;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationScopeApiAuthzField;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationScopeApiFieldModSkip;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationScopeApiQueryStringRule;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceApiMessage;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceScopeModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevSystemModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.FlowDetail;
import com.mirario.institute.developer.center.bff.portal.domain.model.SmpApiModel;
import com.mirario.institute.developer.center.bff.portal.domain.utils.ConfUtil;
import com.mirario.institute.developer.center.bff.portal.domain.utils.EncodeUtils;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevAbility;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationAbilityUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceApiField;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyAbilityUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyAccountExpiration;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyAccountRegister;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyApiUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyApiVersionPublish;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyApplicationCreate;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecord;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecordAndScope;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyScopeUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyRecordDealRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyRecordQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyRecordUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.flow.FormFlowRemoteClient;
import com.mirario.institute.developer.center.bff.remote.flow.domain.entity.FlowData;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.PoaClientsRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientDto;
import com.mirario.institute.developer.center.bff.remote.poa.sa.metrics.domain.dto.ModSkip;
import com.mirario.institute.developer.center.bff.remote.user.sa.account.domain.entity.Account;
import com.mirario.institute.developer.center.bff.remote.user.sa.orginazation.domain.entity.Organization;
import com.mirario.institute.developer.center.bff.remote.user.sa.orginazation.service.OrganizationRemoteService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Service;

/**
 * Spring singleton whose fields are all injected beans or configuration values that no method
 * reassigns, so every piece of per-request state lives in local variables. Only applyAbility
 * writes the ApplyRecord back through applyRecordService itself; the other apply* methods only
 * mutate the object they are given.
 */
@Service
public class FlowService {

    private static final Logger log = LoggerFactory.getLogger(FlowService.class);

    /**
     * Used only by applyAbility, which publishes an ApplicationAbilityUsageFlowEvent after
     * updating the record and before deciding whether to submit the flow.
     */
    @Autowired
    private ApplicationEventPublisher applicationEventPublisher;

    /**
     * Central store of ApplyRecord data. Callbacks query it by applyNumber and then recall or deal
     * the record. applyAbility updates and re-reads the record through it, and applyDetail reads
     * scope usage from it.
     */
    @Autowired
    private ApplyRecordService applyRecordService;

    @Autowired
    private AbilityService abilityService;

    @Autowired
    private ApplicationService applicationService;

    @Autowired
    private ServiceService serviceService;

    @Autowired
    private AccountService accountService;

    /**
     * Supplies the list of parent organization ids for the application operator's organization
     * code, sent as ApplicationDepartment in applyApplicationScopes and genApplyNewAPIUrl.
     */
    @Autowired
    private OrganizationRemoteService organizationRemoteService;

    /**
     * Returns a scope's detail, including its API list, service, system and business domains,
     * which the scope-application payloads are built from.
     */
    @Autowired
    private ServiceScopeService serviceScopeService;

    @Autowired
    private SystemService systemService;

    public static final String FLOW_CLIENT_NAME = "flowClientName";

    /**
     * When false, every apply* method returns the record's existing apply number without
     * contacting the flow service, and genApplyNewAPIUrl returns null; recall and apply itself do
     * not check it.
     */
    @Value("${flow.enabled:true}")
    private boolean flowEnabled;

    /**
     * Passed as the keys value on every submission and on stopProcess; defaults to an empty string
     * when not configured.
     */
    @Value("${flow.keys:}")
    private String flowKeys;

    /**
     * Flow used by the deprecated applyScope and by applyApplicationScopes when no scope asked for
     * API extension-field authorization.
     */
    @Value("${flow.scope.appId:FLOW_SCOPE_APP_ID}")
    private String flowScopeAppId;

    /**
     * Sub-form key. applyScope puts per-API rows under it, while applyApplicationScopes puts
     * per-scope rows under it in its scope-only branch.
     */
    @Value("${flow.scope.sonForm:sonform_colorful_egg_1616843524737_3}")
    private String flowScopeSonForm;

    /**
     * Marked deprecated, yet applyApplicationScopes still fills this sub-form with API rows in its
     * scope-only branch whenever the key is non-blank.
     */
    @Deprecated
    @Value("${flow.scope.api.sonForm:sonform_colorful_egg_1616843524737_4}")
    private String flowScopeApiSonForm;

    /**
     * Empty by default; applyApplicationScopes adds a sub-form only when its key is non-blank, so
     * the query-string rule rows are left out unless this is configured.
     */
    @Value("${flow.scope.apiQueryStringRule.sonForm:}")
    private String flowScopeApiQueryStringRuleSonForm;

    /**
     * Empty by default, so the field masking-skip rows are omitted from the scope-only flow unless
     * a key is configured.
     */
    @Value("${flow.scope.apiFieldModSkip.sonForm:}")
    private String flowScopeApiFieldModSkipSonForm;

    /**
     * Flow used by applyApplicationApis; unlike the scope flows it has no alternative selected at
     * runtime.
     */
    @Value("${flow.smp.api.appId:FLOW_SMP_API_APP_ID}")
    private String flowSmpApiAppId;

    /**
     * Key under which applyApplicationApis places its API rows, always set even when the list is
     * empty.
     */
    @Value("${flow.smp.api.sonForm:sonform_colorful_egg_1628150962931}")
    private String flowSmpApiSonForm;

    /** 开发者账户申请 */
    @Value("${flow.developer.account.apply.appId:FLOW_DEV_ACCOUNT_APPLY_APP_ID}")
    private String flowDevAccountApplyAppId;

    /** 应用创建 */
    @Value("${flow.developer.application.create.appId:FLOW_DEV_APPLICATION_CREATE_APP_ID}")
    private String flowDevApplicationCreateAppId;

    /** ip白名单创建 */
    @Value("${flow.developer.application.ipWhiteList.appId:FLOW_DEV_APPLICATION_IP_WHITE_LIST_APP_ID}")
    private String flowDevApplicationIpWhiteListAppId;

    /** 开发者账户延期 */
    @Value("${flow.developer.account.delay.appId:FLOW_DEV_ACCOUNT_DELAY_APP_ID}")
    private String flowDevAccountDelayAppId;

    /** API版本发布 */
    @Value("${flow.apiVersion.appId}")
    private String flowApiVersionId;

    /** 能力使用申请 */
    @Value("${flow.ability.ttc.appId}")
    private String flowAbilityTtcAppId;

    /**
     * Fallback flow for ability id "file". Like the other ability ids it has no default after the
     * colon, so the placeholder must resolve from configuration for the bean to be created.
     */
    @Value("${flow.ability.minio.appId}")
    private String flowAbilityMinioAppId;

    /**
     * Fallback flow for ability id "message", used only when the ability itself carries no flow
     * app id.
     */
    @Value("${flow.ability.message.appId}")
    private String flowAbilityMessageAppId;

    /**
     * Fallback flow for ability id "userAuth", used only when the ability itself carries no flow
     * app id.
     */
    @Value("${flow.ability.auth.appId}")
    private String flowAbilityAuthAppId;

    /** 能力使用申请 - 单点登录 */
    @Value("${flow.ability.cas.appId}")
    private String flowAbilityCasAppId;

    /** 能力使用申请 - 用户账户能力 */
    @Value("${flow.ability.user.appId}")
    private String flowAbilityUserAppId;

    /** 应用场景申请 - 含API扩展字段授权 */
    @Value("${flow.applicationScopes.appId:FLOW_APPLICATION_SCOPES_APP_ID}")
    private String flowApplicationScopesAppId;

    /** 应用场景申请 - API场景授权表单*/
    @Value("${flow.applicationScopes.scopes.sonForm:sonform_colorful_egg_1637152223486}")
    private String flowApplicationScopesSonForm;

    /** 应用场景申请 - API扩展字段权限授权表单*/
    @Value("${flow.applicationScopes.apiFields.sonForm:sonform_colorful_egg_1637152277962}")
    private String flowApplicationScopesApiFieldsSonForm;

    /**
     * Empty by default; the masking-skip sub-form of the extension-field flow is written only when
     * this key is non-blank.
     */
    @Value("${flow.applicationScopes.apiFieldModSkip.sonForm:}")
    private String flowApplicationScopesApiFieldModSkipSonForm;

    /**
     * Empty by default; the query-string rule sub-form of the extension-field flow is written only
     * when this key is non-blank.
     */
    @Value("${flow.applicationScopes.apiQueryStringRule.sonForm:}")
    private String flowApplicationScopesApiQueryStringRuleSonForm;

    /** 申请新的API */
    @Value("${flow.newAPI.appId:FLOW_NEW_API_APP_ID}")
    private String flowNewAPIAppId;

    /**
     * Base of the online documentation links built in applyScope (with edit version) and
     * applyApplicationScopes (with "latest").
     */
    @Value("${poa-docs.server.url}")
    private String POA_DOCS_SERVER_URL;

    /**
     * Base of the download links; applyScope appends an admin path and applyApiVersion a public
     * path.
     */
    @Value("${dev-center.server.url}")
    private String DEV_CENTER_SERVER_URL;
    /**
     * Base of the doc.html viewing link built in applyApiVersion.
     */
    @Value("${dev-portal.server.url}")
    private String DEV_PORTAL_SERVER_URL;

    // 流程服务地址
    @Value("${flow.server.url}")
    private String flowServerUrl;

    /**
     * Performs the actual submission (applyRemoteHttpUtil) and process stop (stopProcess) against
     * the flow service.
     */
    @Autowired
    private FormFlowRemoteClient flowRemoteClientSimple;

    /**
     * Fetches the client record whose IP whitelist is shown in the scope and new-API forms.
     */
    @Autowired
    private PoaClientsRemoteClient poaClientsRemoteClient;

    /**
     * Delegates directly to ApplyRecordService; no lookup by instance id happens here.
     */
    public void dealFailRollback(String id) {
        applyRecordService.dealFailRollback(id);
    }

    /**
     * Flow callback for an audit result. The flow's instance id was stored as the record's
     * applyNumber, so the record is found by that field, and status decides between recall and
     * deal. A status of 1 means recall, as the branch below shows.
     */
    public void auditRollback(String instanceId, int status, String rejectReason, Map<String, Object> formData) {
        ApplyRecordQueryRequest queryRequest = new ApplyRecordQueryRequest();
        // loadAll asks for the full result rather than one page, so a match is not missed because
        // of paging.
        queryRequest.setLoadAll(true);
        queryRequest.getMapBean().put("applyNumber", instanceId);
        ApplyRecordPage query = applyRecordService.query(queryRequest);

        log.info("applyRecordService.query(queryRequest):{}", JSON.toJSONString(query));

        // No matching record is an error, and the format placeholder puts the instance id into the
        // FlowException message.
        if( CollectionUtils.isEmpty(query.getItems()) || query.getItems().isEmpty()) {
            throw new FlowException().newInstance(-1, "can not find this apply, pkId:%s", instanceId);
        }
        // When several records share the apply number, only the first returned one is acted on.
        ApplyRecord applyRecord = query.getItems().get(0);
        log.info("ApplyRecord info :{}", JSON.toJSONString(applyRecord));

        if(status == 1) { //撤回
            // Recall needs only the record id; the status, reject reason and form data are ignored
            // on this path.
            applyRecordService.recallRemote(applyRecord.getId());
        } else {
            String id = applyRecord.getId();
            ApplyRecordDealRequest request = new ApplyRecordDealRequest();
            Map<String, Object> mapBean = request.getMapBean();
            // The deal request takes an array of ids, so the single record is wrapped in a
            // one-element array.
            mapBean.put("ids", new String[]{id});
            // 设置状态
            mapBean.put("status", status);
            // 设置rejectReason
            if(null!=rejectReason){
                mapBean.put("rejectReason", rejectReason);
            }

            // 转发运行结果
            JSONObject jsonFormData = JSONObject.parseObject(JSON.toJSONString(formData));
            applyRecordService.deal(request, jsonFormData);
        }
    }

    /**
     * Stops the flow process directly in the flow service under the current user's username and
     * the configured keys; the ApplyRecord is not looked up or changed here.
     */
    public void recall(String instanceId) {

        DevAccountModel account = accountService.getAccount();

        flowRemoteClientSimple.stopProcess(instanceId, account.getUsername(), flowKeys);

    }

    /**
     * 申请流程
     */
    public JSONObject apply(String appId, String instanceJson, String userName) {

        // Every apply* method funnels through this call, so an empty app id, from an unset flow id
        // or an ability without a mapping, fails here with a FlowException before any remote
        // request.
        if(StringUtils.isEmpty(appId)) {
            log.error("appId is error");
            throw new FlowException().newInstance(-1, "appId is error");
        }

        FlowData flowData = new FlowData();
        flowData.setUserName(userName);
        flowData.setInstanceJson(instanceJson);
        // Every submission carries the same configured keys, whatever flow app id is used.
        String keys = flowKeys;
        flowData.setAppId(appId);
        flowData.setKeys(keys);

        // The raw response is returned; callers read its "josnObj" object as form data and its
        // "data" string as the instance id, and treat null as no instance.
        return flowRemoteClientSimple.applyRemoteHttpUtil(flowData);

    }

    /**
     * Resolves the flow instance id to the record id, then fills the detail by type; only
     * "SCOPE_USAGE" is handled, any other type returns an empty FlowDetail.
     */
    public FlowDetail applyDetail(String instanceId, String type){
        ApplyRecordQueryRequest queryRequest = new ApplyRecordQueryRequest();
        queryRequest.setLoadAll(true);
        queryRequest.getMapBean().put("applyNumber", instanceId);

        ApplyRecordPage query = applyRecordService.query(queryRequest);

        if( CollectionUtils.isEmpty(query.getItems()) || query.getItems().isEmpty()) {
            // A missing record raises FlowException, as in the callback methods.
            throw new FlowException().newInstance(-1, "can not find this apply, pkId:{}", instanceId);
        }

        // Only the first matching record's id is used for the detail lookup.
        String id = query.getItems().get(0).getId();

        FlowDetail res = new FlowDetail();
        switch (type) {
            case "SCOPE_USAGE":
                res = this.getApplyScopeDetail(id);
                break;
        }

        return res;
    }

    /**
     * Combines the stored ApplyRecord with its scope usage, the latter serialized to a JSON string
     * in applyDetail.
     */
    private FlowDetail getApplyScopeDetail(String id) {

        FlowDetail flowDetail = new FlowDetail();

        ApplyRecordAndScope applyScopeUsage = applyRecordService.getApplyScopeUsage(id);

        flowDetail.setApplyRecord(applyScopeUsage.getApplyRecord());
        flowDetail.setApplyDetail(JSON.toJSONString(applyScopeUsage.getApplyScopeUsage()));

        return flowDetail;
    }

    /**
     * 应用开发场景Scope
     *
     * applyResult: 流程接口，调用成功后返回： {"success":true,"josnObj":{框架插件使用场景编号: "NLZB20210326004", 状态: 1},"data":"work-job202103263945"} 可以获取框架插件使用场景编号及实例编号
     * applyRecord: instanceJson 调用接口时传入的json
     *
     */
    @Deprecated
    public String applyScope(ApplyRecord applyRecord, ApplyScopeUsage usage) {

        // With the flow switched off, the record's own apply number stands in for a flow instance
        // id.
        if(!flowEnabled) {
            return applyRecord.getApplyNumber();
        }

        DevAccountModel account = accountService.getAccount();

        String applicationId = usage.getApplicationId();
        DevApplicationModel app = applicationService.loadRemote(applicationId);

        // A request may give scopes as JSON array text instead of a single scopeId; here only the
        // first element counts. For example, scopes [{"scopeId":"s1"},{"scopeId":"s2"}] with no
        // scopeId yields "s1".
        String scopeId = usage.getScopeId();
        if(scopeId==null
                && usage.getScopes()!=null
                && usage.getScopes().startsWith("[") && usage.getScopes().endsWith("]")) {

            List<DevApplicationScope> scopes = JSON.parseArray(usage.getScopes(), DevApplicationScope.class);
            if(scopes!=null && !scopes.isEmpty()) {
                scopeId = scopes.get(0).getScopeId();
            }

        }

        DevServiceScopeModel scopeDetail = serviceScopeService.getScopeDetail(scopeId, false);

        // Keys with bi_, ai_ and audit_ prefixes are the flow form's field names, so renaming any
        // of them breaks the mapping in the form.
        JSONObject instanceJson = new JSONObject();
        // bi_accountType : 申请人账户类型(开发者or管理员)
        instanceJson.fluentPut("bi_accountType", (account.getIsDeveloper()) ? "开发者":"管理员");
        // bi_account : 申请人账户
        instanceJson.fluentPut("bi_account",  account.getUsername());
        // bi_accountName : 申请人名称
        instanceJson.fluentPut("bi_accountName", account.getName());
        // bi_accountPhone : 申请人手机号
        instanceJson.fluentPut("bi_accountPhone", account.getMobile());
        // bi_application : 应用名称
        instanceJson.fluentPut("bi_application",  app.getName());
        // ai_scopeName : 场景名称-场景描述
        instanceJson.fluentPut("ai_scopeName",  scopeDetail.getName()+ "-" + scopeDetail.getDescription());

        DevSystemModel devSystemModel = scopeDetail.getDevSystemModel();
        // Domain names are concatenated with no separator, so domains "A" and "B" become "AB".
        String businessDomainNameList = devSystemModel.getBusinessDomainList().stream().map(businessDomain -> businessDomain.getName()).collect(Collectors.joining());
        // ai_businessDomain : 所属业务域
        instanceJson.fluentPut("ai_businessDomain", businessDomainNameList);
        // ai_system : 所属业务系统
        instanceJson.fluentPut("ai_system", devSystemModel.getName());

        DevServiceModel devServiceModel = scopeDetail.getDevServiceModel();
        // ai_service : 所属服务
        instanceJson.fluentPut("ai_service", devServiceModel.getName());
        // ai_addTime : 需求上架时间
        instanceJson.fluentPut("ai_addTime", scopeDetail.getAddTime());

        // Both links are built from the first API of the scope only. For serviceId "svc",
        // apiVersion "v1" and editVersion "3" they are POA_DOCS/svc/v1/3 and
        // DEV_CENTER/api/v1/admin/development/devServices/svc/apiVersions/v1/download/3.
        String scopeUrl = null;
        String scopeDownloadUrl = null;
        List<DevServiceApiMessage> apiList = scopeDetail.getApiList();
        if(!CollectionUtils.isEmpty(apiList)){
            DevServiceApiMessage devServiceApiMessage = apiList.get(0);
            scopeUrl = new StringBuilder(POA_DOCS_SERVER_URL)
                    .append("/").append(devServiceApiMessage.getServiceId())
                    .append("/").append(devServiceApiMessage.getApiVersion())
                    .append("/").append(devServiceApiMessage.getEditVersion()).toString();
            scopeDownloadUrl = new StringBuilder(DEV_CENTER_SERVER_URL + "/api/v1/admin/development/devServices").append("/").append(devServiceApiMessage.getServiceId())
                    .append("/apiVersions").append("/").append(devServiceApiMessage.getApiVersion())
                    .append("/download").append("/").append(devServiceApiMessage.getEditVersion()).toString();

            // One row per API of the scope, with operation id, summary, description, method and
            // path, stored under the configured sub-form key.
            List<JSONObject> apiJsonList = new ArrayList<JSONObject>();
            for (DevServiceApiMessage api : apiList) {
                JSONObject apiJson = new JSONObject();
                apiJson.fluentPut("name", api.getOperationId());
                apiJson.fluentPut("summary", api.getSummary());
                apiJson.fluentPut("description", api.getDescription());
                apiJson.fluentPut("method", api.getMethod());
                apiJson.fluentPut("path", api.getPath());
                apiJsonList.add(apiJson);
            }

            instanceJson.fluentPut(flowScopeSonForm, apiJsonList);
        }

        // 用链接包裹
        scopeUrl = "<p><a href=" + scopeUrl + " rel=\"noopener noreferrer\" target=\"_blank\">在线查看</a></p>";
        scopeDownloadUrl = "<p><a href=" + scopeDownloadUrl + " rel=\"noopener noreferrer\" target=\"_blank\">下载地址</a></p>";

        // ai_scopeUrl : 应用场景-在线查看地址
        instanceJson.fluentPut("ai_scopeUrl", scopeUrl);
        // ai_scopeDownloadUrl : 应用场景-下载地址
        instanceJson.fluentPut("ai_scopeDownloadUrl", scopeDownloadUrl);
        // ai_reason : 申请原因
        instanceJson.fluentPut("ai_reason", applyRecord.getApplyReason());
        // audit_app_account : 应用管理员账户（用于审批）
        instanceJson.fluentPut("audit_app_account", app.getOperatorAccountName());
        // audit_service_account : 服务管理员账户（用于审批）
        instanceJson.fluentPut("audit_service_account", devServiceModel.getOperatorAccountName());

        if(log.isDebugEnabled()) {
            log.debug("appId:{}", flowScopeAppId);
            log.debug("instanceJson info:{}", instanceJson.toJSONString());
        }

        /** 申请流程 */
        applyRecord.setFlowAppId(flowScopeAppId);
        applyRecord.setInstanceJson(instanceJson.toJSONString());
        JSONObject applyResult = this.apply(flowScopeAppId, instanceJson.toJSONString(), account.getUsername());
        if(applyResult!=null) {
            // "josnObj" is the key the flow service returns the form data under; it is kept as a
            // JSON string on the record.
            if(applyResult.containsKey("josnObj")){
                JSONObject formData = applyResult.getJSONObject("josnObj");
                applyRecord.setFormData(formData.toJSONString());
            }
            // The "data" value is the new flow instance id; a null response yields null rather
            // than an exception.
            String instanceId = applyResult.getString("data");
            return instanceId;
        }
        return null;

    }

    /**
     * Reads the "platformApi" ability usage of the application, parses its settings JSON and takes
     * "clientId"; when that is null or empty the application identification is used as the client
     * id instead.
     */
    private String getPoaClientId(DevApplicationModel app) {
        DevApplicationAbilityUsage devApplicationAbilityUsage = applicationService.loadAbilityUsage(app.getId(), "platformApi");
        JSONObject jsonObject = JSONObject.parseObject(devApplicationAbilityUsage.getAbilitySettings());
        String poaClientId = jsonObject.getString("clientId");
        if(StringUtils.isEmpty(poaClientId)){
            poaClientId = app.getApplicationIdentification();
        }
        return poaClientId;
    }

    /**
     * Converts the client service reply into ClientDto only when the reply exists, its code is 0
     * and it has a data object; every other case returns null so callers can skip the whitelist.
     */
    private ClientDto getPoaClientRemote(String clientId) {
        JSONObject jsonObject = poaClientsRemoteClient.get(clientId);
        if(jsonObject == null) {
            return null;
        }

        // fastjson getIntValue returns 0 for a missing key, so a reply without a "code" field
        // counts as success here.
        if(jsonObject.getIntValue("code") == 0) {
            JSONObject jsonData = jsonObject.getJSONObject("data");
            if(jsonData == null) {
                return null;
            }
            return jsonData.toJavaObject(ClientDto.class);
        } else {
            return null;
        }
    }

    /**
     * 应用开发场景Scope
     *
     * applyResult: 流程接口，调用成功后返回： {"success":true,"josnObj":{框架插件使用场景编号: "NLZB20210326004", 状态: 1},"data":"work-job202103263945"} 可以获取框架插件使用场景编号及实例编号
     * applyRecord: instanceJson 调用接口时传入的json
     *
     */
    public String applyApplicationScopes(ApplyRecord applyRecord, ApplyScopeUsage usage, String attachmentUrl) {

        // Builds one flow payload covering any number of scopes, each with optional
        // extension-field authorizations, masking skips and query-string rules. Whether any
        // authorization was requested picks the flow: flowScopeAppId or
        // flowApplicationScopesAppId. The flag check returns the record's apply number when the
        // flow is disabled.
        if(!flowEnabled) {
            return applyRecord.getApplyNumber();
        }

        DevAccountModel account = accountService.getAccount();

        String applicationId = usage.getApplicationId();
        DevApplicationModel app = applicationService.loadRemote(applicationId);

        // The application operator's organization and all of its parent organizations are sent as
        // ApplicationDepartment for routing the approval.
        Account operatorAccount = accountService.queryUserByUserNameUserRemote(app.getOperatorAccountName());
        List<String> organizationIds = organizationRemoteService.getParentOrganizationIds(operatorAccount.getOrganization().getCode());

        String poaClientId = this.getPoaClientId(app);
        ClientDto clientDto = this.getPoaClientRemote(poaClientId);
        String ipWhiteLists = null;
        if(clientDto != null) {
            ipWhiteLists = StringUtils.join(clientDto.getIpWhiteList(), ", ");
        }

        List<DevApplicationScope> scopes = new ArrayList<>();

        // A JSON array in scopes takes priority over scopeId; if neither is usable the list stays
        // empty, no rows are built, and the scope-only flow is used.
        if(usage.getScopes() != null
                && usage.getScopes().startsWith("[") && usage.getScopes().endsWith("]")) {

            List<DevApplicationScope> listScopes = JSON.parseArray(usage.getScopes(), DevApplicationScope.class);
            if(listScopes != null && !listScopes.isEmpty()) {
                scopes.addAll(listScopes);
            }

        } else {

            String scopeId = usage.getScopeId();

            if(scopeId != null) {
                DevApplicationScope scope = new DevApplicationScope();
                scope.setScopeId(scopeId);
                scopes.add(scope);
            }
        }

        // SimpleDateFormat keeps mutable state, so a per-call instance avoids sharing one between
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        boolean isDeveloper = account.getIsDeveloper();
        String appAccount = app.getOperatorAccountName();
        // LinkedHashSet drops duplicates while keeping first-seen order. Two scopes of one service
        // add its operator once, and each organization appears once in AuditDepartment.
        Set<String> serviceAccounts = new LinkedHashSet<String>();
        Set<String> auditOrgs = new LinkedHashSet<String>();
        // Stays true unless some scope carries a non-empty authorization-field list that is not
        // switched off. It becomes false as soon as such a list is seen, even if every field in it
        // is later filtered out.
        boolean isOnlyApplyScope = true;
        boolean hasModField = false;

        JSONObject instanceJson = new JSONObject();
        // 申请人账户类型
        instanceJson.fluentPut("AccountType", (account.getIsDeveloper()) ? "开发者":"管理员");
        // 开发者或管理员账户
        instanceJson.fluentPut("Account",  account.getUsername());
        // 开发者或管理员账户名称
        instanceJson.fluentPut("AccountName", account.getName());
        // 开发者或管理员手机号
        instanceJson.fluentPut("AccountPhone", account.getMobile());
        // 应用名称
        instanceJson.fluentPut("Application",  app.getName());
        // IP白名单
        instanceJson.fluentPut("IPWhiteList",  ipWhiteLists);
        // 申请事由
        instanceJson.fluentPut("ApplicationReason",  applyRecord.getApplyReason());

        // These row lists collect across all scopes and are attached to sub-forms only after the
        // loop, once the target flow is known.
        List<JSONObject> scopeJsonList = new ArrayList<JSONObject>();
        List<JSONObject> apiJsonList = new ArrayList<JSONObject>();
        List<JSONObject> apiFieldJsonList = new ArrayList<JSONObject>();
        List<JSONObject> apiFieldModSkipJsonList = new ArrayList<JSONObject>();
        List<JSONObject> apiQueryStringRuleJsonList = new ArrayList<JSONObject>();

        for(DevApplicationScope scope : scopes) {

            // The two "no" flags from the request suppress the authorization and masking sections
            // for this scope even when lists are present.
            DevServiceScopeModel scopeDetail = serviceScopeService.getScopeDetail(scope.getScopeId(), false);
            boolean noScopeApiAuthzFields = scope.isNoScopeApiAuthzFields();
            boolean noScopeApiFiledModSkips = scope.isNoScopeApiFiledModSkips();

            List<DevServiceApiMessage> apiList = scopeDetail.getApiList();
            // A scope without APIs is skipped entirely: no scope row, no service account and no
            // field rows.
            if(CollectionUtils.isEmpty(apiList)) {
                continue;
            }

            String serviceAccount = scopeDetail.getDevServiceModel().getOperatorAccountName();
            serviceAccounts.add(serviceAccount);

            // The doc link always points at the "latest" edit of the API version, e.g.
            // POA_DOCS/svc/v1/latest/.
            String scopeUrl = POA_DOCS_SERVER_URL + "/" + scopeDetail.getServiceId() + "/" + scopeDetail.getApiVersion() + "/latest/";

            DevSystemModel devSystemModel = scopeDetail.getDevSystemModel();
            String businessDomainNameList = devSystemModel.getBusinessDomainList().stream()
                    .map(businessDomain -> businessDomain.getName()).collect(Collectors.joining());
            DevServiceModel devServiceModel = scopeDetail.getDevServiceModel();
            JSONObject scopeJson = new JSONObject();

            scopeJson.fluentPut("ScopeServiceAccount", devServiceModel.getOperatorAccountName());
            // 场景
            scopeJson.fluentPut("ScopeKey", String.format("%s::%s::%s", scopeDetail.getServiceId(), scopeDetail.getApiVersion(), scopeDetail.getName()));
            // A non-blank description is shown with the name in brackets. Description "Read data"
            // and name "read" give "Read data(read)"; a blank description gives "read(read)".
            scopeJson.fluentPut("ScopeName", String.format("%s(%s)", StringUtils.isNotBlank(scopeDetail.getDescription()) ? scopeDetail.getDescription() : scopeDetail.getName(), scopeDetail.getName()));
            // 应用所属业务域
            scopeJson.fluentPut("BusinessDomain", businessDomainNameList);
            // 应用所属系统
            scopeJson.fluentPut("System", devSystemModel.getName());
            // 应用所属服务
            scopeJson.fluentPut("Service", String.format("%s(%s)", devServiceModel.getName(), scopeDetail.getApiVersion()));
            // 场景上线时间
            if(scopeDetail.getAddTime() != null) {
                scopeJson.fluentPut("OnlineTime", sdf.format(scopeDetail.getAddTime()));
            } else {
                scopeJson.fluentPut("OnlineTime", "");
            }
            // 在线查看地址ScopeUrl
            scopeUrl = "<p><a href=\"" + scopeUrl + "\" rel=\"noopener noreferrer\" target=\"_blank\">在线查看</a></p>";
            scopeJson.fluentPut("ScopeUrl", scopeUrl);
            scopeJson.fluentPut("Selection", true);
            scopeJsonList.add(scopeJson);

            // Maps "serviceId__apiVersion__operationId" to this scope's API message. Authorization
            // fields, masking skips and query rules find their API through it, so lookups only see
            // APIs of the current scope.
            Map<String, DevServiceApiMessage> mapApi = new LinkedHashMap<String, DevServiceApiMessage>();

            for(DevServiceApiMessage api : apiList) {
                // 场景API
                String apiKey = String.format("%s__%s__%s", api.getServiceId(), api.getApiVersion(), api.getOperationId());
                mapApi.put(apiKey, api);

                JSONObject apiJson = new JSONObject();

                apiJson.fluentPut("ApiServiceAccount", devServiceModel.getOperatorAccountName());
                // ApiKey uses "::" while Scope uses single colons, e.g. "svc::v1::getUser" and
                // "svc:v1:getUser".
                apiJson.fluentPut("ApiKey", String.format("%s::%s::%s", api.getServiceId(), api.getApiVersion(), api.getOperationId()));
                apiJson.fluentPut("ApiName", String.format("%s(%s)", api.getSummary(), api.getOperationId()));
                apiJson.fluentPut("Scope", String.format("%s:%s:%s", api.getServiceId(), api.getApiVersion(), api.getOperationId()));
                apiJson.fluentPut("ApiDescription", api.getDescription());
                apiJson.fluentPut("Selection", true);
                apiJsonList.add(apiJson);
            }


            // Entering this block is what switches the request to the extension-field flow.
            if(!noScopeApiAuthzFields && scope.getScopeApiAuthzFields() != null && !scope.getScopeApiAuthzFields().isEmpty()) {

                isOnlyApplyScope = false;

                for (DevApplicationScopeApiAuthzField field : scope.getScopeApiAuthzFields()) {

                    String apiKey = String.format("%s__%s__%s", field.getServiceId(), field.getApiVersion(), field.getOperationId());
                    DevServiceApiMessage api = mapApi.get(apiKey);

                    List<DevServiceApiField> devServiceApiFields = api.getDevServiceApiFields();
                    // An API without a field catalogue contributes no authorization rows.
                    if(devServiceApiFields == null || devServiceApiFields.isEmpty()) {
                        continue;
                    }

                    // Each requested jsonpath becomes one row, but only if the API's field
                    // catalogue contains it; the row object is created first and simply dropped on
                    // the continue paths below.
                    for (String jsonpath : field.getJsonpaths()) {

                        JSONObject apiFieldJson = new JSONObject();

                        apiFieldJson.fluentPut("ApiFieldServiceAccount", devServiceModel.getOperatorAccountName());
                        // 字段所属API
                        apiFieldJson.fluentPut("ApiName", String.format("%s(%s)", api.getSummary(), api.getOperationId()));
                        // 字段所属场景
                        apiFieldJson.fluentPut("Scope", String.format("%s:%s:%s", api.getServiceId(), api.getApiVersion(), api.getOperationId()));

                        boolean contains = devServiceApiFields.stream().anyMatch(apiField -> jsonpath.equals(apiField.getJsonpath()));
                        if(!contains){
                            continue;
                        }

                        // The first catalogue entry with an equal jsonpath supplies the field id,
                        // comment and organization for the row.
                        Optional<DevServiceApiField> matchedField = devServiceApiFields.stream().filter(apiField -> jsonpath.equals(apiField.getJsonpath())).findFirst();

                        DevServiceApiField devServiceApiField = null;
                        if (matchedField.isPresent()) {
                            devServiceApiField = matchedField.get();
                        }

                        // Only an explicit false disables field authorization for the API; a null
                        // flag lets the rows through.
                        if (api.getApiFieldAuthzEnabled() !=null && !api.getApiFieldAuthzEnabled()) {
                            continue;
                        }

                        // The field's organization both appears on the row and joins the audit
                        // organizations that become AuditDepartment.
                        String organizationId = devServiceApiField.getOrganizationId();

                        // Four-part key, e.g. "svc::v1::getUser::$.name".
                        apiFieldJson.fluentPut("ApiFieldKey", String.format("%s::%s::%s::%s", field.getServiceId(), field.getApiVersion(), field.getOperationId(), devServiceApiField.getJsonpath()));
                        apiFieldJson.fluentPut("ServiceId", field.getServiceId());
                        apiFieldJson.fluentPut("ApiVersion", field.getApiVersion());
                        apiFieldJson.fluentPut("OperationId", field.getOperationId());
                        // 字段key
                        apiFieldJson.fluentPut("Jsonpath", devServiceApiField.getJsonpath());
                        // 字段ID
                        apiFieldJson.fluentPut("FieldId", devServiceApiField.getFieldId());
                        // 字段名称
                        apiFieldJson.fluentPut("FieldComment", devServiceApiField.getFieldComment());
                        // 所属机构
                        apiFieldJson.fluentPut("OrganizationName", devServiceApiField.getOrganizationName());
                        // 所属机构Code
                        apiFieldJson.fluentPut("OrganizationCode", devServiceApiField.getOrganizationCode());
                        // 所属机构ID
                        apiFieldJson.fluentPut("OrganizationId", organizationId);
                        // 是否选中
                        apiFieldJson.fluentPut("Selection", true);
                        apiFieldJsonList.add(apiFieldJson);

                        if(!auditOrgs.contains(organizationId)) {
                            auditOrgs.add(organizationId);
                        }
                    }
                }
            }

            // Masking-skip rows are built in two shapes: with a field catalogue they carry an
            // organization, without one they carry the service operator instead.
            if(!noScopeApiFiledModSkips && scope.getScopeApiFieldModSkips() != null && !scope.getScopeApiFieldModSkips().isEmpty()) {

                hasModField = true;

                for(DevApplicationScopeApiFieldModSkip apiFieldModSkip : scope.getScopeApiFieldModSkips()) {
                    // 场景API
                    String apiKey = String.format("%s__%s__%s", apiFieldModSkip.getServiceId(), apiFieldModSkip.getApiVersion(), apiFieldModSkip.getOperationId());
                    DevServiceApiMessage api = mapApi.get(apiKey);
                    List<DevServiceApiField> devServiceApiFields = api.getDevServiceApiFields();

                    List<ModSkip> modSkips = apiFieldModSkip.getModSkips();

                    for(ModSkip modSkip : modSkips) {
                        // Without a catalogue every requested skip becomes a row with no
                        // organization, and nothing is added to auditOrgs.
                        if(devServiceApiFields == null || devServiceApiFields.isEmpty()) {
                            JSONObject apiFieldModSkipJson = new JSONObject();

                            // The display name is the last jsonpath segment: "$.user.idCard" gives
                            // "idCard", and a path with no dot gives the whole path because
                            // lastIndexOf returns -1.
                            apiFieldModSkipJson.fluentPut("FieldIdName", modSkip.getJsonpath().substring(modSkip.getJsonpath().lastIndexOf(".") + 1));
                            apiFieldModSkipJson.fluentPut("FieldNameComment", modSkip.getFieldName());
                            apiFieldModSkipJson.fluentPut("API", String.format("%s(%s)", api.getSummary(), api.getOperationId()));
                            apiFieldModSkipJson.fluentPut("ScopeName", String.format("%s:%s:%s", api.getServiceId(), api.getApiVersion(), api.getOperationId()));
                            apiFieldModSkipJson.fluentPut("RawDataReason", modSkip.getSkipReason());
                            apiFieldModSkipJson.fluentPut("RawDataServiceAccount", devServiceModel.getOperatorAccountName());
                            apiFieldModSkipJson.fluentPut("RawDataSelection", true);
                            apiFieldModSkipJsonList.add(apiFieldModSkipJson);

                            continue;
                        }

                        Optional<DevServiceApiField> matchedField = devServiceApiFields.stream().filter(apiField -> modSkip.getJsonpath().equals(apiField.getJsonpath())).findFirst();

                        DevServiceApiField devServiceApiField = null;
                        if (matchedField.isPresent()) {
                            devServiceApiField = matchedField.get();
                        }

                        // With a catalogue, skips whose jsonpath is not in it are dropped.
                        boolean contains = devServiceApiFields.stream().anyMatch(apiField -> modSkip.getJsonpath().equals(apiField.getJsonpath()));
                        if(!contains){
                            continue;
                        }


                        String organizationId = devServiceApiField.getOrganizationId();
                        // When the field has no organization id its organization code is used, so
                        // that value is what appears on the row and in AuditDepartment.
                        if(StringUtils.isEmpty(organizationId)){
                            organizationId = devServiceApiField.getOrganizationCode();
                        }

                        JSONObject apiFieldModSkipJson = new JSONObject();

                        apiFieldModSkipJson.fluentPut("FieldIdName", modSkip.getJsonpath().substring(modSkip.getJsonpath().lastIndexOf(".") + 1));
                        apiFieldModSkipJson.fluentPut("FieldNameComment", modSkip.getFieldName());
                        apiFieldModSkipJson.fluentPut("API", String.format("%s(%s)", api.getSummary(), api.getOperationId()));
                        apiFieldModSkipJson.fluentPut("ScopeName", String.format("%s:%s:%s", api.getServiceId(), api.getApiVersion(), api.getOperationId()));
                        apiFieldModSkipJson.fluentPut("RawDataReason", modSkip.getSkipReason());
                        apiFieldModSkipJson.fluentPut("RawDataOrganizationId", organizationId);
                        apiFieldModSkipJson.fluentPut("RawDataSelection", true);
                        apiFieldModSkipJsonList.add(apiFieldModSkipJson);

                        // Masking-skip organizations join auditOrgs too, but auditOrgs is only
                        // written out in the extension-field branch.
                        if(!auditOrgs.contains(organizationId)) {
                            auditOrgs.add(organizationId);
                        }
                    }
                }
            }

            // Query-string rules are processed whatever the two "no" flags say, and they never
            // change which flow is chosen.
            if(scope.getScopeApiQueryStringRules() != null && !scope.getScopeApiQueryStringRules().isEmpty()) {

                for (DevApplicationScopeApiQueryStringRule scopeApiQueryStringRule : scope.getScopeApiQueryStringRules()) {

                    // 场景API
                    String apiKey = String.format("%s__%s__%s", scopeApiQueryStringRule.getServiceId(), scopeApiQueryStringRule.getApiVersion(), scopeApiQueryStringRule.getOperationId());
                    DevServiceApiMessage api = mapApi.get(apiKey);

                    List<String> simpleRules = new ArrayList<String>();
                    // Each rule becomes "parameter=key1,key2" from the enum titles' keys in the
                    // map's iteration order; rules without enum titles are skipped. Parameters
                    // grade with keys 1,2 and term with key A give "grade=1,2" and "term=A".
                    for (DevApplicationScopeApiQueryStringRule.Rule ruleDto : scopeApiQueryStringRule.getRules()) {
                        if(ruleDto.getEnumValTitles() == null || ruleDto.getEnumValTitles().isEmpty()){
                            continue;
                        }
                        String simpleRule = ruleDto.getParameter() + "=" + StringUtils.join(ruleDto.getEnumValTitles().keySet(), ",");
                        simpleRules.add(simpleRule);
                    }

                    // An API whose rules all lacked enum titles produces no row.
                    if(simpleRules == null || simpleRules.isEmpty()) {
                        continue;
                    }

                    // Rules are joined with "&", so the example becomes "grade=1,2&term=A".
                    String rule = StringUtils.join(simpleRules, "&");

                    JSONObject apiQueryStringRuleJson = new JSONObject();

                    apiQueryStringRuleJson.fluentPut("ApiServiceAccount", devServiceModel.getOperatorAccountName());
                    apiQueryStringRuleJson.fluentPut("ApiName", String.format("%s(%s)", api.getSummary(), api.getOperationId()));
                    // Here the scope is shown as description(name) with no fallback for a blank
                    // description.
                    apiQueryStringRuleJson.fluentPut("Scope", String.format("%s(%s)", scopeDetail.getDescription(), scopeDetail.getName()));
                    apiQueryStringRuleJson.fluentPut("ApiKey", String.format("%s::%s::%s", scopeApiQueryStringRule.getServiceId(), scopeApiQueryStringRule.getApiVersion(), scopeApiQueryStringRule.getOperationId()));
                    apiQueryStringRuleJson.fluentPut("ServiceId", scopeApiQueryStringRule.getServiceId());
                    apiQueryStringRuleJson.fluentPut("ApiVersion", scopeApiQueryStringRule.getApiVersion());
                    apiQueryStringRuleJson.fluentPut("OperationId", scopeApiQueryStringRule.getOperationId());
                    apiQueryStringRuleJson.fluentPut("QueryStringRule", rule);
                    apiQueryStringRuleJson.fluentPut("Selection", true);
                    apiQueryStringRuleJsonList.add(apiQueryStringRuleJson);
                }
            }
        }


        // 是否开发者
        instanceJson.fluentPut("IsDeveloper", String.valueOf(isDeveloper));
        // 应用管理员
        instanceJson.fluentPut("ApplicationAccount",  appAccount);
        // 服务管理员
        instanceJson.fluentPut("ServiceAccount",  StringUtils.join(serviceAccounts,","));
        // 应用管理员所属机构及上级机构
        instanceJson.fluentPut("ApplicationDepartment",  organizationIds);

        String appId = null;

        // 未申请API扩展字段时只走应用场景申请流程
        if(isOnlyApplyScope) {
            // 应用场景申请
            appId = flowScopeAppId;

            // 应用场景 - 应用场景授权表单
            if(StringUtils.isNotBlank(flowScopeSonForm)) {
                instanceJson.fluentPut(flowScopeSonForm, scopeJsonList);
            }
            // 应用场景 - API 在线查看
            if(StringUtils.isNotBlank(flowScopeApiSonForm)) {
                instanceJson.fluentPut(flowScopeApiSonForm, apiJsonList);
            }
            if(StringUtils.isNotBlank(flowScopeApiQueryStringRuleSonForm)) {
                instanceJson.fluentPut(flowScopeApiQueryStringRuleSonForm, apiQueryStringRuleJsonList);
            }
            if(StringUtils.isNotBlank(flowScopeApiFieldModSkipSonForm)) {
                instanceJson.fluentPut(flowScopeApiFieldModSkipSonForm, apiFieldModSkipJsonList);
            }

        } else {

            // The extension-field flow receives AuditDepartment as a list of one-element lists, so
            // organizations o1 and o2 become [["o1"],["o2"]].
            appId = flowApplicationScopesAppId;

            // 审批机构
            List<List<String>> auditDepartment = new ArrayList<>();
            for (String auditOrg : auditOrgs) {
                auditDepartment.add(Arrays.asList(auditOrg));
            }
            instanceJson.fluentPut("AuditDepartment", auditDepartment);

            // 应用场景申请
            // 应用场景 - 应用场景授权表单
            if(StringUtils.isNotBlank(flowApplicationScopesSonForm)) {
                instanceJson.fluentPut(flowApplicationScopesSonForm, scopeJsonList);
            }

            // 应用场景 - 数据查询参数限制
            if(StringUtils.isNotBlank(flowApplicationScopesApiQueryStringRuleSonForm)) {
                instanceJson.fluentPut(flowApplicationScopesApiQueryStringRuleSonForm, apiQueryStringRuleJsonList);
            }
            // 应用场景 - API扩展字段授权
            if(StringUtils.isNotBlank(flowApplicationScopesApiFieldsSonForm)) {
                instanceJson.fluentPut(flowApplicationScopesApiFieldsSonForm, apiFieldJsonList);
            }
            // 应用场景 - 扩展字段数据内容脱敏
            if(StringUtils.isNotBlank(flowApplicationScopesApiFieldModSkipSonForm)) {
                instanceJson.fluentPut(flowApplicationScopesApiFieldModSkipSonForm, apiFieldModSkipJsonList);
            }
        }

        if(log.isDebugEnabled()) {
            log.debug("appId:{}", appId);
            log.debug("instanceJson info:{}", instanceJson.toJSONString());
        }

        // The attachment is added after the debug log, so that output does not show it. Only a
        // non-empty URL that passes isLinkableUrl becomes an HTML-escaped link; anything else
        // leaves just the plain text label.
        if(attachmentUrl != null && !attachmentUrl.isEmpty() && isLinkableUrl(attachmentUrl)) {
            instanceJson.fluentPut("attachmentUrl", "<p><a href=\"" + StringEscapeUtils.escapeHtml4(attachmentUrl) + "\" rel=\"noopener noreferrer\" target=\"_blank\">点击下载附件</a></p>");
        } else {
            instanceJson.fluentPut("attachmentUrl", "点击下载附件");
        }

        /** 申请流程 */
        applyRecord.setFlowAppId(appId);
        applyRecord.setInstanceJson(instanceJson.toJSONString());
        JSONObject applyResult = this.apply(appId, instanceJson.toJSONString(), account.getUsername());
        if(applyResult!=null) {
            if(applyResult.containsKey("josnObj")){
                JSONObject formData = applyResult.getJSONObject("josnObj");
                applyRecord.setFormData(formData.toJSONString());
            }
            String instanceId = applyResult.getString("data");
            return instanceId;
        }
        return null;

    }


    private static boolean isLinkableUrl(String url) {
        int colon = url.indexOf(':');
        if (colon < 0) {
            return true;
        }
        int delimiter = StringUtils.indexOfAny(url, '/', '?', '#');
        if (delimiter >= 0 && delimiter < colon) {
            return true;
        }
        String scheme = url.substring(0, colon).trim().toLowerCase();
        return "http".equals(scheme) || "https".equals(scheme);
    }

    /**
     * 应用开发场景API
     *
     * applyResult: 流程接口，调用成功后返回： {"success":true,"josnObj":{框架插件使用场景编号: "NLZB20210326004", 状态: 1},"data":"work-job202103263945"} 可以获取框架插件使用场景编号及实例编号
     * applyRecord: instanceJson 调用接口时传入的json
     *
     */
    public String applyApplicationApis(ApplyRecord applyRecord, ApplyApiUsage usage) {

        // Sends the chosen API list for an application to the fixed API flow; the check returns
        // the record's apply number when the flow is disabled.
        if(!flowEnabled) {
            return applyRecord.getApplyNumber();
        }

        DevAccountModel account = accountService.getAccount();

        JSONObject instanceJson = new JSONObject();

        List<JSONObject> apiJsonList = new ArrayList<JSONObject>();

        String applicationId = usage.getApplicationId();

        DevApplicationModel app = applicationService.loadRemote(applicationId);
        String appAccount = app.getOperatorAccountName();

        // 申请人账户
        instanceJson.fluentPut("Account",  account.getUsername());
        // 开发者或管理员名称
        instanceJson.fluentPut("AccountName",  account.getName());
        // 申请人手机号
        instanceJson.fluentPut("AccountPhone", account.getMobile());
        // 应用名称
        instanceJson.fluentPut("Application",	app.getName());

        // 申请事由
        instanceJson.fluentPut("ApplicationReason",  applyRecord.getApplyReason());

        List<SmpApiModel> apis = new ArrayList<SmpApiModel>();

        // Rows are built only from a JSON array text in apis; anything else leaves the API list
        // empty, but the sub-form is still sent.
        if(usage.getApis() != null
                && usage.getApis().startsWith("[") && usage.getApis().endsWith("]")) {
            List<SmpApiModel> listApis = JSON.parseArray(usage.getApis(), SmpApiModel.class);
            if(listApis != null && !listApis.isEmpty()) {

                // Each row carries the API id, name, type as classification and description under
                // the form's field names.
                for(SmpApiModel listApi:listApis){
                    JSONObject apiJson = new JSONObject();
                    apiJson.put("ApiID",listApi.getId());
                    apiJson.put("APIName", listApi.getName());
                    apiJson.put("APIclassification",listApi.getType());
                    apiJson.put("APIDescription",listApi.getDescription());
                    apiJsonList.add(apiJson);
                }
            }
            else {
                SmpApiModel scope = new SmpApiModel();
                apis.add(scope);
            }
        }

        // API授权表单
        instanceJson.fluentPut(flowSmpApiSonForm, apiJsonList);

        // 应用管理员
        instanceJson.fluentPut("ApplicationAccount",  appAccount);

        // This flow id is fixed and does not depend on the request.
        String appId  = flowSmpApiAppId;

        if(log.isDebugEnabled()) {
            log.debug("appId:{}", appId);
            log.debug("instanceJson info:{}", instanceJson.toJSONString());
        }

        /** 申请流程 */
        applyRecord.setFlowAppId(appId);
        applyRecord.setInstanceJson(instanceJson.toJSONString());
        JSONObject applyResult = this.apply(appId, instanceJson.toJSONString(), account.getUsername());
        if(applyResult!=null) {
            if(applyResult.containsKey("josnObj")){
                JSONObject formData = applyResult.getJSONObject("josnObj");
                applyRecord.setFormData(formData.toJSONString());
            }
            String instanceId = applyResult.getString("data");
            return instanceId;
        }
        return null;

    }

    /**
     * Unlike the other apply* methods, this one saves the record and publishes an
     * ApplicationAbilityUsageFlowEvent before submitting. It then re-reads the record and starts a
     * flow only if the stored flow app id is non-blank; otherwise the stored apply number is
     * returned.
     */
    public String applyAbility(ApplyRecord applyRecord, ApplyAbilityUsage usage) {

        if(!flowEnabled) {
            return applyRecord.getApplyNumber();
        }

        DevAccountModel account = accountService.getAccount();

        DevApplicationModel app = applicationService.loadRemote(usage.getApplicationId());
        DevAbility ability = abilityService.loadRemote(usage.getAbilityId());


        JSONObject instanceJson = new JSONObject();
        // Both flags compare the current username with the application's operator and developer
        // account names. Here IsDeveloper means "is this app's developer", not the account's
        // developer flag used elsewhere.
        boolean isOperatorOfApp = account.getUsername().equals(app.getOperatorAccountName());
        boolean isDeveloperOfApp = account.getUsername().equals(app.getDeveloperAccountName());
        instanceJson.fluentPut("IsOperator", String.valueOf(isOperatorOfApp));
        instanceJson.fluentPut("ApplicationAccount", app.getOperatorAccountName());
        instanceJson.fluentPut("IsDeveloper", String.valueOf(isDeveloperOfApp));
        instanceJson.fluentPut("DeveloperAccount", app.getDeveloperAccountName());

        // 申请人账号
        instanceJson.fluentPut("bi_account",  account.getUsername());
        // 申请人名称
        instanceJson.fluentPut("bi_accountName", account.getName());
        // 申请人身份（开发者or应用管理员）
        instanceJson.fluentPut("bi_accountType",  account.getIsDeveloper() ? "开发者" : "应用管理员");
        // 申请人手机号
        instanceJson.fluentPut("bi_accountPhone",  account.getMobile());
        // bi_application : 应用名称
        instanceJson.fluentPut("bi_application",  app.getName());
        // ai_reason : 申请原因
        instanceJson.fluentPut("ai_reason", applyRecord.getApplyReason());

        // 应用管理员账户
        instanceJson.fluentPut("super_admin_account",  app.getOperatorAccountName());

        // 不同能力场景的申请内容
        if (usage.getAbilityId().equals("cas")) {
            // SSO单点登录服务
            this.generateCasJson(instanceJson, usage);
        }

        if(usage.getAbilityId().equals("user")) {
            // 用户账户能力
            this.generateUserJson(instanceJson, usage);
        }


        // The ability's own flow app id takes priority; the configured ids are only a fallback by
        // ability id. An unknown ability id leaves it null, which is saved and later skips
        // submission.
        String appId = ability.getFlowAppId();
        if(appId == null) {
            switch (usage.getAbilityId()) {
                case "ttc":
                    appId = flowAbilityTtcAppId;
                    break;
                case "file":
                    appId = flowAbilityMinioAppId;
                    break;
                case "message":
                    appId = flowAbilityMessageAppId;
                    break;
                case "userAuth":
                    appId = flowAbilityAuthAppId;
                    break;
                case "cas":
                    appId = flowAbilityCasAppId;
                    break;
                case "user":
                    appId = flowAbilityUserAppId;
                    break;
            }
        }

        if(log.isDebugEnabled()) {
            log.debug("appId:{}", appId);
            log.debug("instanceJson info:{}", instanceJson.toJSONString());
        }

        applyRecord.setFlowAppId(appId);
        applyRecord.setInstanceJson(instanceJson.toJSONString());
        // The record, now holding the flow id and payload, is saved before the event so that
        // listeners reading it by id see those values.
        applyRecordService.update(ApplyRecordUpdateRequest.of(applyRecord));

        // Blank settings become an empty object rather than null in the event.
        JSONObject abilitySettings = new JSONObject();
        if (StringUtils.isNotBlank(usage.getAbilitySettings())) {
            abilitySettings = JSONObject.parseObject(usage.getAbilitySettings());
        }

        // The username comes from UserContext rather than from the account loaded above.
        ApplicationAbilityUsageFlowEvent flowEvent = new ApplicationAbilityUsageFlowEvent(UserContext.getUsername(), usage.getApplicationId(),
                usage.getAbilityId(), abilitySettings, applyRecord.getId());
        applicationEventPublisher.publishEvent(flowEvent);

        /** 申请流程 */
        ApplyRecord applyRecordNew = applyRecordService.get(applyRecord.getId());
        if (StringUtils.isNotBlank(applyRecordNew.getFlowAppId())) {
            JSONObject applyResult = this.apply(applyRecordNew.getFlowAppId(), instanceJson.toJSONString(), account.getUsername());
            if(applyResult!=null) {
                if(applyResult.containsKey("josnObj")){
                    JSONObject formData = applyResult.getJSONObject("josnObj");
                    // Form data is set on the caller's object, not on the re-read record.
                    applyRecord.setFormData(formData.toJSONString());
                }
                String instanceId = applyResult.getString("data");
                return instanceId;
            }
            return null;
        } else {
            return applyRecordNew.getApplyNumber();
        }

    }

    // 用户添加到流程
    private void generateUserJson(JSONObject instanceJson, ApplyAbilityUsage usage) {
        // The "scopes" setting is copied into the form field "scope" as its string form; a missing
        // setting gives null, which fastjson leaves out when serializing.
        String abilitySettings = usage.getAbilitySettings();
        JSONObject abilityJson = JSONObject.parseObject(abilitySettings);
        // scopes
        instanceJson.fluentPut("scope", abilityJson.getString("scopes"));
    }

    // CAS添加到流程
    private void generateCasJson(JSONObject instanceJson, ApplyAbilityUsage usage) {
        // Copies the CAS settings into ai_ fields. The two boolean settings become the strings
        // "true" or "false", with a missing value treated as "false".
        String abilitySettings = usage.getAbilitySettings();
        JSONObject abilityJson = JSONObject.parseObject(abilitySettings);

        // 应用路由信息
        instanceJson.fluentPut("ai_applicationDomain", abilityJson.getString("applicationDomain"));

        // 应用信息
        instanceJson.fluentPut("ai_informationUrl", abilityJson.getString("informationUrl"));

        // 单点登出地址
        instanceJson.fluentPut("ai_logoutUrl", abilityJson.getString("logoutUrl"));

        // 应用编码 - CAS Server中登录的服务ID
        instanceJson.fluentPut("ai_serviceId", abilityJson.getString("serviceId"));

        // 开启OpenID Connect支持
        instanceJson.fluentPut("ai_idTokenEnabled", abilityJson.getBoolean("idTokenEnabled") != null && abilityJson.getBoolean("idTokenEnabled") ? "true" : "false");

        // 创建JWT作为Service Ticket
        instanceJson.fluentPut("ai_jwtAsServiceTicket", abilityJson.getBoolean("jwtAsServiceTicket") != null && abilityJson.getBoolean("jwtAsServiceTicket") ? "true" : "false");

    }

    /**
     * API 版本发布
     *
     * applyResult: 流程接口，调用成功后返回： {"success":true,"josnObj":{框架插件使用场景编号: "NLZB20210326004", 状态: 1},"data":"work-job202103263945"} 可以获取框架插件使用场景编号及实例编号
     * applyRecord: instanceJson 调用接口时传入的json
     *
     */
    public String applyApiVersion(ApplyRecord applyRecord, ApplyApiVersionPublish apiVersionPublish) {

        // Submits an API version publication for approval by the service's operator; the check
        // returns the record's apply number when the flow is disabled.
        if(!flowEnabled) {
            return applyRecord.getApplyNumber();
        }

        String serviceId = apiVersionPublish.getServiceId();

        DevServiceModel devServiceModel = serviceService.loadRemote(serviceId);

        DevAccountModel account = accountService.getAccount();

        boolean isDeveloper = account.getIsDeveloper();
        JSONObject instanceJson = new JSONObject();
        // The account's own developer flag as a string, unlike applyAbility where IsDeveloper
        // compares account names.
        instanceJson.fluentPut("IsDeveloper", String.valueOf(isDeveloper));
        // bi_account : 申请人账户
        instanceJson.fluentPut("bi_account",  account.getUsername());
        // bi_accountName : 开发者或管理员名称
        instanceJson.fluentPut("bi_accountName", account.getName());
        // bi_accountType : 申请人身份（开发者或管理员）
        instanceJson.fluentPut("bi_accountType", (account.getIsDeveloper()) ? "开发者":"管理员");
        // bi_accountPhone : 申请人手机号
        instanceJson.fluentPut("bi_accountPhone", account.getMobile());
        // bi_service : API服务
        instanceJson.fluentPut("bi_service",  devServiceModel.getName());
        // ai_version : 版本名称
        instanceJson.fluentPut("ai_version",  apiVersionPublish.getApiVersion());
        // ai_description : 版本描述
        instanceJson.fluentPut("ai_description",	apiVersionPublish.getDescription());
        // ai_publish_stage_type 发布阶段
        instanceJson.fluentPut("ai_publish_stage_type",  apiVersionPublish.getExtPublishStageType());
        // ai_publish_stage_desc 发布阶段说明
        instanceJson.fluentPut("ai_publish_stage_desc",  apiVersionPublish.getExtPublishStageDesc());

        // ai_apiUrl : API在线查看地址
        String apiUrl = null;
        String apiDownloadUrl = null;
        // For service "svc", version "v1" and edit "3" the view link is
        // DEV_PORTAL/doc.html?id=svc&apiVersion=v1&editVersion=3 and the download link is
        // DEV_CENTER/api/v1/portal/public/svc/apiVersions/v1/download/3; the parameters are not
        // URL-encoded.
        apiUrl = new StringBuilder(DEV_PORTAL_SERVER_URL)
                .append("/").append("doc.html?")
                .append("id=").append(apiVersionPublish.getServiceId())
                .append("&").append("apiVersion=").append(apiVersionPublish.getApiVersion())
                .append("&").append("editVersion=").append(apiVersionPublish.getEditVersion())
                .toString();
        apiDownloadUrl = new StringBuilder(DEV_CENTER_SERVER_URL + "/api/v1/portal/public").append("/").append(apiVersionPublish.getServiceId())
                .append("/apiVersions").append("/").append(apiVersionPublish.getApiVersion())
                .append("/download").append("/").append(apiVersionPublish.getEditVersion()).toString();
        // 用链接包裹
        apiUrl = "<p><a href=\"" + StringEscapeUtils.escapeHtml4(apiUrl) + "\" rel=\"noopener noreferrer\" target=\"_blank\">在线查看</a></p>";
        apiDownloadUrl = "<p><a href=\"" + StringEscapeUtils.escapeHtml4(apiDownloadUrl) + "\" rel=\"noopener noreferrer\" target=\"_blank\">下载地址</a></p>";
        instanceJson.fluentPut("ai_apiUrl",  apiUrl);
        // ai_apiDownloadUrl:点击下载
        instanceJson.fluentPut("ai_apiDownloadUrl", apiDownloadUrl);
        // ai_reason : 申请原因
        instanceJson.fluentPut("ai_reason", applyRecord.getApplyReason());

        // audit_service_account : 所属API服务管理员（用于审批）
        instanceJson.fluentPut("audit_service_account", devServiceModel.getOperatorAccountName());

        // 服务管理员账户
        instanceJson.fluentPut("super_admin_account", devServiceModel.getOperatorAccountName());

        if(log.isDebugEnabled()) {
            log.debug("appId:{}", flowApiVersionId);
            log.debug("instanceJson info:{}", instanceJson.toJSONString());
        }

        /** 申请流程 */
        applyRecord.setFlowAppId(flowApiVersionId);
        applyRecord.setInstanceJson(instanceJson.toJSONString());
        // The API version flow id has no runtime alternative.
        JSONObject applyResult = this.apply(flowApiVersionId, instanceJson.toJSONString(), account.getUsername());
        if(applyResult!=null) {
            if(applyResult.containsKey("josnObj")){
                JSONObject formData = applyResult.getJSONObject("josnObj");
                applyRecord.setFormData(formData.toJSONString());
            }
            String instanceId = applyResult.getString("data");
            return instanceId;
        }
        return null;

    }

    /**
     * 申请新的API
     * 生成流程表单填写地址，应用信息作为参数传递
     */
    public String genApplyNewAPIUrl(DevApplicationModel app) {

        // Builds a form-design server URL pre-filled with the application and applicant details
        // instead of submitting a flow. A disabled flow yields null.
        if(!flowEnabled) {
            return null;
        }

        String poaClientId = this.getPoaClientId(app);
        ClientDto clientDto = this.getPoaClientRemote(poaClientId);


        String application = app.getName();
        // The whitelist is joined with "," without a space here, unlike the ", " used in
        // applyApplicationScopes.
        String ipWhiteLists = StringUtils.join(clientDto.getIpWhiteList(), ",");

        String applicationDeveloper = app.getDeveloperAccountName();
        String applicationDeveloperName = app.getDeveloperName();
        String applicationOperator = app.getOperatorAccountName();
        String applicationOperatorName = app.getOperatorName();

        Account operatorAccount = accountService.queryUserByUserNameUserRemote(app.getOperatorAccountName());

        List<String> organizationIds = organizationRemoteService.getParentOrganizationIds(operatorAccount.getOrganization().getCode());

        DevAccountModel devAccount = accountService.getAccount();

        boolean isDeveloper = devAccount.getIsDeveloper();
        String account = devAccount.getUsername();
        String accountName = devAccount.getName();
        String accountPhone = devAccount.getMobile();

        // Only the application's developer or operator may request a new API; the check runs after
        // the remote client and organization lookups.
        if(!account.equals(applicationDeveloper) && !account.equals(applicationOperator)) {
            throw new FlowException().newInstance(-1, "can not apply new api, you are not developer or operator");
        }

        // yyid carries the new-API flow id, and each later parameter is appended with "&".
        String applyNewAPIUrl = ConfUtil.getFormDesignServerUrl() + "/write?yyid=" + flowNewAPIAppId;

        try {

            // Values are URL-encoded as UTF-8, so "dev one" becomes "dev+one" and organization ids
            // "o1,o2" become "o1%2Co2"; the boolean is appended as is.
            applyNewAPIUrl +=  "&IsDeveloper=" + isDeveloper;
            applyNewAPIUrl += "&Account=" + URLEncoder.encode(account, "UTF-8");
            applyNewAPIUrl += "&AccountName=" + URLEncoder.encode(accountName, "UTF-8");
            // Phone and whitelist parameters are omitted when empty, so the form shows those
            // fields blank.
            if(org.apache.commons.lang3.StringUtils.isNotEmpty(accountPhone)) {
                applyNewAPIUrl += "&AccountPhone=" + URLEncoder.encode(accountPhone, "UTF-8");
            }
            applyNewAPIUrl += "&Application=" + URLEncoder.encode(application, "UTF-8");
            if(org.apache.commons.lang3.StringUtils.isNotEmpty(ipWhiteLists)) {
                applyNewAPIUrl +=   "&IPWhiteList=" + URLEncoder.encode(ipWhiteLists, "UTF-8");
            }
            applyNewAPIUrl +=   "&ApplicationAccount=" + URLEncoder.encode(applicationOperator, "UTF-8");
            applyNewAPIUrl +=   "&ApplicationDepartment=" + URLEncoder.encode(StringUtils.join(organizationIds, ","), "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        log.debug("applyNewAPIUrl is {}", applyNewAPIUrl);

        return applyNewAPIUrl;
    }

    /**
     * Callback for a developer account registration; same lookup, recall-on-1 and deal path as
     * auditRollback, without a reject reason.
     */
    public void createDeveloperAccount(String instanceId, Map<String, Object> formData, int status) {

        ApplyRecordQueryRequest queryRequest = new ApplyRecordQueryRequest();
        queryRequest.setLoadAll(true);
        queryRequest.getMapBean().put("applyNumber", instanceId);
        ApplyRecordPage query = applyRecordService.query(queryRequest);

        log.info("applyRecordService.query(queryRequest):{}", JSON.toJSONString(query));

        if( CollectionUtils.isEmpty(query.getItems()) || query.getItems().isEmpty()) {
            throw new FlowException().newInstance(-1, "can not find this apply, pkId:%s", instanceId);
        }
        ApplyRecord applyRecord = query.getItems().get(0);
        log.info("ApplyRecord info :{}", JSON.toJSONString(applyRecord));

        if(status == 1) { //撤回
            applyRecordService.recallRemote(applyRecord.getId());
        } else {
            String id = applyRecord.getId();
            ApplyRecordDealRequest request = new ApplyRecordDealRequest();
            Map<String, Object> mapBean = request.getMapBean();
            mapBean.put("ids", new String[]{id});
            // 设置状态
            mapBean.put("status", status);

            // 转发运行结果
            JSONObject jsonFormData = JSONObject.parseObject(JSON.toJSONString(formData));
            // The flow's form data is converted to a JSONObject and handed to deal together with
            // the status.
            applyRecordService.deal(request, jsonFormData);

        }

    }

    /**
     * Callback for a developer account extension; identical in behaviour to
     * createDeveloperAccount.
     */
    public void developerAccountDelay(String instanceId, Map<String, Object> formData, int status) {

        ApplyRecordQueryRequest queryRequest = new ApplyRecordQueryRequest();
        queryRequest.setLoadAll(true);
        queryRequest.getMapBean().put("applyNumber", instanceId);
        ApplyRecordPage query = applyRecordService.query(queryRequest);

        log.info("applyRecordService.query(queryRequest):{}", JSON.toJSONString(query));

        if( CollectionUtils.isEmpty(query.getItems()) || query.getItems().isEmpty()) {
            throw new FlowException().newInstance(-1, "can not find this apply, pkId:%s", instanceId);
        }
        ApplyRecord applyRecord = query.getItems().get(0);
        log.info("ApplyRecord info :{}", JSON.toJSONString(applyRecord));

        if(status == 1) { //撤回
            applyRecordService.recallRemote(applyRecord.getId());
        } else {
            String id = applyRecord.getId();
            ApplyRecordDealRequest request = new ApplyRecordDealRequest();
            Map<String, Object> mapBean = request.getMapBean();
            mapBean.put("ids", new String[]{id});
            // 设置状态
            mapBean.put("status", status);

            // 转发运行结果
            JSONObject jsonFormData = JSONObject.parseObject(JSON.toJSONString(formData));
            applyRecordService.deal(request, jsonFormData);

        }
    }

    /**
     * Builds the registration form according to the account type and submits it under an empty
     * user name, not under a logged-in account. The check returns the record's apply number when
     * the flow is disabled.
     */
    public String applyDeveloperAccount(ApplyRecord applyRecord, ApplyAccountRegister applyAccountRegister, String jobNumber, String identityName, String organizationName) {

        if(!flowEnabled) {
            return applyRecord.getApplyNumber();
        }

        String userName = "";

        JSONObject instanceJson = new JSONObject();

        // Business operator and organization fields are added only when the operator id is
        // non-blank.
        if(StringUtils.isNotBlank(applyAccountRegister.getBizOperatorId()))  {
            instanceJson.fluentPut("bizOperatorId", applyAccountRegister.getBizOperatorId());
            instanceJson.fluentPut("bizOperatorAccountName", applyAccountRegister.getBizOperatorAccountName());
            instanceJson.fluentPut("bizOperatorName", applyAccountRegister.getBizOperatorName());
            instanceJson.fluentPut("bizOrganizationId", applyAccountRegister.getBizOrganizationId());
            instanceJson.fluentPut("bizOrganizationName", applyAccountRegister.getBizOrganizationName());
        }

        // Only "individual", "enterprise" and "campusAccount" add type-specific fields; any other
        // type sends just the operator fields, if any.
        String type = applyAccountRegister.getType();
        if ("individual".equals(type)) {
            // 个人账户
            if (applyAccountRegister.getCertificatePhotoA() != null && applyAccountRegister.getCertificatePhotoB() != null) {

                JSONArray photoA = new JSONArray();
                JSONObject photo_A = new JSONObject();
                JSONArray photoB = new JSONArray();
                JSONObject photo_B = new JSONObject();
                // 拼接文件信息
                photo_A.put("percent", 100);
                photo_A.put("status", "success");
                // The photo value must contain "=" and, after it, at least three "__"-separated
                // parts, or the indexing fails. For a tail "=dir__abc__front.jpg" the id is "abc"
                // and the name "front.jpg".
                String[] splitA = applyAccountRegister.getCertificatePhotoA().split("=");
                photo_A.put("id", splitA[1].split("__")[1]);
                photo_A.put("name", splitA[1].split("__")[2]);
                photo_A.put("url", applyAccountRegister.getCertificatePhotoA());
                photoA.add(photo_A);

                photo_B.put("percent", 100);
                photo_B.put("status", "success");
                String[] splitB = applyAccountRegister.getCertificatePhotoB().split("=");
                photo_B.put("id", splitB[1].split("__")[1]);
                photo_B.put("name", splitB[1].split("__")[2]);
                photo_B.put("url", applyAccountRegister.getCertificatePhotoB());
                photoB.add(photo_B);

                instanceJson.fluentPut("photo_a", photoA);
                instanceJson.fluentPut("photo_b", photoB);
            }
            instanceJson.fluentPut("zhlx" ,  "个人账户");
            instanceJson.fluentPut("kfzxm",  applyRecord.getApplicantName());
            // Mobile and certificate number go through EncodeUtils rather than being sent as
            // given.
            instanceJson.fluentPut("sjh",    EncodeUtils.encodeMobile(applyAccountRegister.getMobile()));
            instanceJson.fluentPut("sfzh",   EncodeUtils.encodeCertificateNumber(applyAccountRegister.getCertificateNumber()));
            instanceJson.fluentPut("kfzzh",  applyRecord.getApplicantAccount());
            // Optional values are added only when non-null, so absent ones leave no key.
            if (jobNumber!=null){
                instanceJson.fluentPut("jobNumber", jobNumber);
            }
            if (identityName!=null){
                instanceJson.fluentPut("identityName", identityName);
            }
            if (organizationName!=null){
                instanceJson.fluentPut("organizationName", organizationName);
            }
            if(applyRecord.getApplyReason() !=null){
                instanceJson.fluentPut("reason", applyRecord.getApplyReason());
            }

        } else if ("enterprise".equals(type)) {
            //企业账户
            // photos
            JSONArray businessLicensePhoto = new JSONArray();
            JSONObject photoMessage = new JSONObject();
            if (applyAccountRegister.getBusinessLicensePhoto() !=null) {
                photoMessage.put("percent", 100);
                photoMessage.put("status", "success");
                String[] split = applyAccountRegister.getBusinessLicensePhoto().split("=");
                photoMessage.put("id", split[1].split("__")[1]);
                photoMessage.put("name", split[1].split("__")[2]);
                photoMessage.put("url", applyAccountRegister.getBusinessLicensePhoto());
                businessLicensePhoto.add(photoMessage);

                // The business licence array is sent under this key as spelled, and only when a
                // licence photo is given.
                instanceJson.fluentPut("bussiness_photot", businessLicensePhoto);
            }

            instanceJson.fluentPut("zhlx" ,  "企业账户");
            instanceJson.fluentPut("kfzxm",  applyRecord.getApplicantName());
            instanceJson.fluentPut("sjh",    EncodeUtils.encodeMobile(applyAccountRegister.getMobile()));
            instanceJson.fluentPut("sfzh",   EncodeUtils.encodeCertificateNumber(applyAccountRegister.getCertificateNumber()));
            instanceJson.fluentPut("kfzzh",  applyRecord.getApplicantAccount());
            instanceJson.fluentPut("gsmc", applyAccountRegister.getEnterpriseName());

            if (applyAccountRegister.getUniformSocialCreditCode() !=null ) {
                instanceJson.fluentPut("shtybh", applyAccountRegister.getUniformSocialCreditCode());
            }
            if (jobNumber!=null){
                instanceJson.fluentPut("jobNumber", jobNumber);
            }
            if(applyRecord.getApplyReason() !=null){
                instanceJson.fluentPut("reason", applyRecord.getApplyReason());
            }

        } else if("campusAccount".equals(type)) {
            // 校内账户
            instanceJson.fluentPut("zhlx" ,  "校内账户");
            instanceJson.fluentPut("organizationName", organizationName);
            instanceJson.fluentPut("sjh",    EncodeUtils.encodeMobile(applyAccountRegister.getMobile()));
            instanceJson.fluentPut("identityName", identityName);
            instanceJson.fluentPut("kfzzh",  applyRecord.getApplicantAccount());
        }
        // This checks only for null, not blank, so a blank operator id skips the operator fields
        // above but still sets organizationName.
        if (applyAccountRegister.getBizOperatorId()!=null) {
            instanceJson.fluentPut("organizationName", organizationName);
        }

        String appId = flowDevAccountApplyAppId;

        if(log.isDebugEnabled()) {
            log.debug("appId:{}", appId);
            log.debug("instanceJson info:{}", instanceJson.toJSONString());
        }

        /** 申请流程 */
        applyRecord.setFlowAppId(appId);
        applyRecord.setInstanceJson(instanceJson.toJSONString());
        // The empty userName means the flow is started without an applicant username.
        JSONObject applyResult = this.apply(appId, instanceJson.toJSONString(), userName);
        if(applyResult != null) {
            if(applyResult.containsKey("josnObj")){
                JSONObject formData = applyResult.getJSONObject("josnObj");
                applyRecord.setFormData(formData.toJSONString());
            }
            String instanceId = applyResult.getString("data");
            return instanceId;
        }
        return null;

    }

    /**
     * Submits a developer account extension request with the applicant's name, the added account,
     * the requested expiration and reason, plus today's date from DateUtils; the check returns the
     * record's apply number when the flow is disabled.
     */
    public String delayDeveloperAccountTime(ApplyRecord applyRecord, ApplyAccountExpiration applyAccountExpiration) {

        if(!flowEnabled) {
            return applyRecord.getApplyNumber();
        }

        DevAccountModel account = accountService.getAccount();

        JSONObject instanceJson = new JSONObject();

        instanceJson.fluentPut("sqr",             account.getName()  );
        instanceJson.fluentPut("sqrgh",     applyAccountExpiration.getAddAccount() );
        instanceJson.fluentPut("delayTime",       applyAccountExpiration.getExpirationData());
        instanceJson.fluentPut("apply_reason",  applyAccountExpiration.getExpirationReason());
        instanceJson.fluentPut("sqsj", DateUtils.today());

        String appId = flowDevAccountDelayAppId;

        if(log.isDebugEnabled()) {
            log.debug("appId:{}", appId);
            log.debug("instanceJson info:{}", instanceJson.toJSONString());
        }

        /** 申请流程 */
        applyRecord.setFlowAppId(appId);
        applyRecord.setInstanceJson(instanceJson.toJSONString());
        JSONObject applyResult = this.apply(appId, instanceJson.toJSONString(), account.getUsername());
        if(applyResult != null) {
            if(applyResult.containsKey("josnObj")){
                JSONObject formData = applyResult.getJSONObject("josnObj");
                applyRecord.setFormData(formData.toJSONString());
            }
            String instanceId = applyResult.getString("data");
            return instanceId;
        }
        return null;
    }


    /**
     * Submits an application creation request; the check returns the record's apply number when
     * the flow is disabled.
     */
    public String applyApplicationCreate(ApplyRecord applyRecord, ApplyApplicationCreate applyApplicationCreate) {

        if(!flowEnabled) {
            return applyRecord.getApplyNumber();
        }

        DevAccountModel account = accountService.getAccount();

        JSONObject instanceJson = new JSONObject();

        JSONArray photoA = new JSONArray();
        JSONObject photo_A = new JSONObject();
        // 拼接文件信息
        photo_A.put("percent", 100);
        photo_A.put("status", "success");
        // The icon value is parsed like the registration photos, so it must be non-null and
        // contain "=" followed by at least three "__"-separated parts.
        String[] splitA = applyApplicationCreate.getIcon().split("=");
        photo_A.put("id", splitA[1].split("__")[1]);
        photo_A.put("name", splitA[1].split("__")[2]);
        photo_A.put("url", applyApplicationCreate.getIcon());
        photoA.add(photo_A);

        instanceJson.fluentPut("bi_account", account.getUsername());
        instanceJson.fluentPut("bi_accountName", account.getName());
        instanceJson.fluentPut("appName", applyApplicationCreate.getName());
        instanceJson.fluentPut("appDs", applyApplicationCreate.getDescription());
        instanceJson.fluentPut("appUrl", applyApplicationCreate.getUrl());

        // The system, developer and operator are each loaded by id, and only their display names
        // go into the form.
        DevSystemModel systemModel = systemService.load(applyApplicationCreate.getSystemId());
        instanceJson.fluentPut("system", systemModel.getName());

        DevAccountModel developer = accountService.getDetail(applyApplicationCreate.getDeveloperId(), true);
        instanceJson.fluentPut("developer", developer.getName());
        DevAccountModel operator = accountService.getDetail(applyApplicationCreate.getOperatorId(), true);
        instanceJson.fluentPut("operator", operator.getName());

        // The department name comes from a static map on OrganizationRemoteService keyed by
        // organization code, so the request's organization must be a code present in that map.
        Map<String, Organization> mapCodeOrganization = OrganizationRemoteService.mapCodeOrganization;
        Organization organization = mapCodeOrganization.get(applyApplicationCreate.getOrganization());

        instanceJson.fluentPut("department", organization.getName());
        instanceJson.fluentPut("appIcon", photoA);

        instanceJson.fluentPut("ai_reason", applyApplicationCreate.getApplyReason());

        String appId = flowDevApplicationCreateAppId;

        if(log.isDebugEnabled()) {
            log.debug("appId:{}", appId);
            log.debug("instanceJson info:{}", instanceJson.toJSONString());
        }

        /** 申请流程 */
        applyRecord.setFlowAppId(appId);
        applyRecord.setInstanceJson(instanceJson.toJSONString());
        JSONObject applyResult = this.apply(appId, instanceJson.toJSONString(), account.getUsername());
        if(applyResult != null) {
            if(applyResult.containsKey("josnObj")){
                JSONObject formData = applyResult.getJSONObject("josnObj");
                applyRecord.setFormData(formData.toJSONString());
            }
            String instanceId = applyResult.getString("data");
            return instanceId;
        }
        return null;

    }

    /**
     * Callback for application creation, with the same lookup, recall-on-1 and deal path as the
     * other callbacks; here the empty-result check uses size() < 1.
     */
    public void developerAppCreate(String instanceId, HashMap<String, Object> formData, int status) {
        ApplyRecordQueryRequest queryRequest = new ApplyRecordQueryRequest();
        queryRequest.setLoadAll(true);
        queryRequest.getMapBean().put("applyNumber", instanceId);
        ApplyRecordPage query = applyRecordService.query(queryRequest);

        log.info("applyRecordService.query(queryRequest):{}", JSON.toJSONString(query));

        if(CollectionUtils.isEmpty(query.getItems()) || query.getItems().size() < 1 ) {
            throw new FlowException().newInstance(-1, "can not find this apply, pkId:%s", instanceId);
        }
        ApplyRecord applyRecord = query.getItems().get(0);
        log.info("ApplyRecord info :{}", JSON.toJSONString(applyRecord));

        if(status == 1) { //撤回
            applyRecordService.recallRemote(applyRecord.getId());
        } else {
            String id = applyRecord.getId();
            ApplyRecordDealRequest request = new ApplyRecordDealRequest();
            Map<String, Object> mapBean = request.getMapBean();
            mapBean.put("ids", new String[]{id});
            // 设置状态
            mapBean.put("status", status);

            // 转发运行结果
            JSONObject jsonFormData = JSONObject.parseObject(JSON.toJSONString(formData));
            applyRecordService.deal(request, jsonFormData);

        }
    }

    /**
     * Submits an IP whitelist request for the given application, sending the whitelist text
     * exactly as passed in; the check returns the record's apply number when the flow is disabled.
     */
    public String applyIpWhiteListCreate(ApplyRecord applyRecord, DevApplicationModel app, String ipWhiteList) {
        if(!flowEnabled) {
            return applyRecord.getApplyNumber();
        }

        DevAccountModel account = accountService.getAccount();

        JSONObject instanceJson = new JSONObject();
        instanceJson.fluentPut("bi_accountType",  (account.getIsDeveloper()) ? "开发者":"管理员");
        instanceJson.fluentPut("bi_account",  account.getUsername());
        instanceJson.fluentPut("bi_accountName",  account.getName());
        instanceJson.fluentPut("bi_accountPhone",  account.getMobile());
        instanceJson.fluentPut("bi_application",  app.getName());
        instanceJson.fluentPut("ipWhiteList",  ipWhiteList);

        String appId = flowDevApplicationIpWhiteListAppId;

        if(log.isDebugEnabled()) {
            log.debug("appId:{}", appId);
            log.debug("instanceJson info:{}", instanceJson.toJSONString());
        }

        /** 申请流程 */
        applyRecord.setFlowAppId(appId);
        applyRecord.setInstanceJson(instanceJson.toJSONString());
        // As in the other methods, the instance id from "data" is returned and "josnObj" is stored
        // as form data.
        JSONObject applyResult = this.apply(appId, instanceJson.toJSONString(), account.getUsername());
        if(applyResult != null) {
            if(applyResult.containsKey("josnObj")){
                JSONObject formData = applyResult.getJSONObject("josnObj");
                applyRecord.setFormData(formData.toJSONString());
            }
            String instanceId = applyResult.getString("data");
            return instanceId;
        }

        return null;
    }

}
