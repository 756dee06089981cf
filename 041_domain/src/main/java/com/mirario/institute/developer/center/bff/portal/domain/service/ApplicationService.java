package com.mirario.institute.developer.center.bff.portal.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalApplicationException;
import com.mirario.institute.developer.center.bff.portal.domain.model.ApplyRecordAndAbilityModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAccountModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationPage;
import com.mirario.institute.developer.center.bff.remote.auth.sa.feign.ApiAdminApplicationRemoteClient;
import com.mirario.institute.developer.center.bff.remote.cas.sa.feign.ApiAdminServiceRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevAbility;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplication;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationAbilityUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevApplicationRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevServiceRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevServiceScopeRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevSystemRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationAbilityUsageSaveRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyAbilityUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecord;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecordAndAbility;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyAbilityUsageCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyRecordUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.smp.domain.feign.SmpApplicationRemoteClient;
import com.mirario.institute.developer.center.bff.remote.message.sa.feign.ApiAccessAppRemoteClient;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.ApiBucketRemoteClient;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.ApiUserRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.PoaClientsRemoteClient;
import com.mirario.institute.developer.center.bff.remote.uniauth.domain.service.UniauthClientService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceScopeModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceScopePage;
import com.mirario.institute.developer.center.bff.remote.auth.sa.domain.entity.AuthApplication;
import com.mirario.institute.developer.center.bff.remote.auth.sa.feign.request.AuthApplicationCreateRequest;
import com.mirario.institute.developer.center.bff.remote.cas.sa.domain.entity.CasService;
import com.mirario.institute.developer.center.bff.remote.cas.sa.feign.request.CasServiceCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationScopeUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationAbilityUsageRenewRequest;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientCreateCmd;
import com.mirario.institute.developer.center.bff.remote.uniauth.domain.entity.Client;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationScope;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecordAndScope;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyScopeUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyRecordRestateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyScopeUsageCreateRequest;
import com.mirario.institute.developer.center.bff.remote.message.sa.domain.dto.PoaAccessAppDto;
import com.mirario.institute.developer.center.bff.remote.minio.sa.domain.entity.FileUser;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.request.UserCreateRequest;
import org.springframework.http.HttpStatus;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationScopeApiAuthzField;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationScopeApiFieldModSkip;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationScopeApiQueryStringRule;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceApiMessage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceApiField;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiAuthzField;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiFieldMod;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiKey;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiQueryStringRule;
import com.mirario.institute.developer.center.bff.remote.poa.sa.metrics.domain.dto.ModSkip;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApiParamsPage;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationScopeApplyModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationScopeApplyPage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceApiParameter;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceScope;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApiParameterQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationScopeApplyQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationScopeUsageAddRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceScopeQueryRequest;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientAddScopesCmdPartial;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientDto;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.dto.Codes;
import com.mirario.institute.developer.center.bff.administrator.domain.model.AuthApplicationModel;
import com.mirario.institute.developer.center.bff.remote.auth.sa.domain.entity.AuthBusinessDomain;
import com.mirario.institute.developer.center.bff.remote.auth.sa.domain.entity.AuthSystem;
import com.mirario.institute.developer.center.bff.remote.auth.sa.feign.request.AuthApplicationUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.cas.sa.feign.request.CasServiceUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.request.BucketCreateRequest;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.request.RefreshSecretRequest;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.request.UserEnableRequest;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientReqSignCheck;
import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationScopeUsageModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationScopeUsagePage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceSpec;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationScopeUsageQueryRequest;
import com.mirario.institute.developer.center.bff.remote.minio.sa.domain.entity.FileBucket;
import com.mirario.institute.developer.center.bff.remote.minio.sa.domain.entity.FilePolicy;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.request.AnonPolicyRequest;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiRateLimitRule;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiCache;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.service.PoaApisService;
import java.util.Collections;
import java.util.function.Function;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalServiceException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApiFieldPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceCategoryModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceCategoryPage;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceModel;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApiFieldQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceCategoryQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceQueryRequest;
import com.mirario.institute.developer.center.bff.common.event.ApplicationSmpUsageGrantEvent;
import com.mirario.institute.developer.center.bff.common.random.IdentificationUtils;
import com.mirario.institute.developer.center.bff.portal.domain.model.FlowFormDataModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.SmpApiModel;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationFlowCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.SmpApplicationApiUsageAddRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyApiUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyApplicationCreate;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecordAndApi;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecordAndApplicationCreate;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyApplicationCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.smp.domain.entity.SmpApplicationApiUsage;
import com.mirario.institute.developer.center.bff.portal.domain.model.ApplyRecordPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApiPage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceApi;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApiQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyRecordCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyRecordQueryRequest;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientUpdateCmdPartial;

/**
 * Spring singleton bean. Nothing in the class writes to its fields after injection, so concurrent
 * requests share only the injected clients and the configuration values.
 */
@Service
public class ApplicationService {
    private static final Logger log = LoggerFactory.getLogger(ApplicationService.class);
    @Autowired
    private AccountService accountService;
    @Autowired
    private ApplyRecordService applyRecordService;
    /**
     * Main remote client for application records, ability usages and scope usages; most methods
     * below unwrap its replies. Inside openUniauth a local Client variable is also named client
     * and shadows this field.
     */
    @Autowired
    private DevApplicationRemoteClient client;
    /**
     * Remote client for the POA client of an application. It carries the writes of scopes, field
     * authorisation, field mods, query-string rules, rate limits, secrets, request signing and IP
     * whitelists, each addressed by the clientId from getPoaClientId.
     */
    @Autowired
    private PoaClientsRemoteClient poaClientsRemoteClient;
    @Autowired
    private DevServiceRemoteClient serviceRemoteClient;
    @Autowired
    private DevServiceScopeRemoteClient serviceScopeRemoteClient;
    @Autowired
    private DevSystemRemoteClient systemRemoteClient;
    @Autowired
    private AbilityService abilityService;
    /**
     * Used only by openTtc to create ttc keys for an application identification.
     */
    @Autowired
    private PortalTtcClientService portalTtcClientService;
    /**
     * Starts and recalls approval flows. Each apply method in this class stores the returned
     * instance id as the apply record's applyNumber and deletes the record when no id is returned
     * or the call throws.
     */
    @Autowired
    private FlowService flowService;
    @Autowired
    private ServiceService serviceService;
    @Autowired
    private ServiceScopeService serviceScopeService;
    @Autowired
    private ServiceSpecService serviceSpecService;
    @Autowired
    private ServiceApiService serviceApiService;
    @Autowired
    private SmpApplicationRemoteClient smpApplicationRemoteClient;
    /**
     * Used only by auditApplySmpApiUsage, which publishes an ApplicationSmpUsageGrantEvent for the
     * API ids granted through flow form data.
     */
    @Autowired
    private ApplicationEventPublisher applicationEventPublisher;
    @Autowired
    private ApiAdminServiceRemoteClient casServiceRemoteClient;
    /**
     * Creates and updates uniauth clients; every field of the Client is passed positionally by
     * uniauthCreateRemote and uniauthClientUpdateRemote.
     */
    @Autowired
    private UniauthClientService uniauthClientService;
    @Autowired
    private ApiAdminApplicationRemoteClient authApplicationRemoteClient;
    @Autowired
    private ApiAccessAppRemoteClient messageAppClient;
    /**
     * Bucket operations on the file service; every call passes the Basic header built by
     * getMinioSaBasicAuth.
     */
    @Autowired
    private ApiBucketRemoteClient fileBucketClient;
    /**
     * User operations on the file service (create, enable, disable, refresh secret); each call
     * passes the Basic header from getMinioSaBasicAuth.
     */
    @Autowired
    private ApiUserRemoteClient fileUserClient;
    /**
     * Source of the category id to name map built by getCategoryIdNameMap for the scope listing
     * methods.
     */
    @Autowired
    private ServiceCategoryService serviceCategoryService;

    /**
     * Business domain and system ids sent with each auth application created by openUserAuth; both
     * default to 1 when the properties are absent.
     */
    @Value("${user-authz.businessDomainId:1}")
    private String userAuthBusinessDomainId;
    @Value("${user-authz.systemId:1}")
    private String userAuthSystemId;

    /**
     * File service credentials, combined into one HTTP Basic authorization header by
     * getMinioSaBasicAuth.
     */
    @Value("${minio.sa.basic.auth.username}")
    private String minioAuthUsername;
    @Value("${minio.sa.basic.auth.password}")
    private String minioAuthPassword;

    /**
     * Builds the header as "Basic " plus Base64 of "username:password" in UTF-8. For username u
     * and password p the text u:p encodes to dTpw, giving "Basic dTpw". The header is rebuilt on
     * each call rather than cached.
     */
    private String getMinioSaBasicAuth() {
        String auth = minioAuthUsername + ":" + minioAuthPassword;
        String base64Auth = Base64.encodeBase64String(auth.getBytes(StandardCharsets.UTF_8));
        return "Basic " + base64Auth;
    }


    /**
     * Comma-separated POA scope names bound automatically when the userAuth or message ability is
     * opened; addAbilityPoaScopesAuto splits them on commas, so the message default yields three
     * scope names.
     */
    @Value("${ability.poa.scopes.auto.userAuth:authz:v1:readRole}")
    private String userAuthAbilityScopes;
    //信息中心
    @Value("${ability.poa.scopes.auto.message:messagecenter:v1:readMessage,messagecenter:v1:writeMessage,messagecenter:v1:sendMessage}")
    private String messageAbilityScopes;
    /**
     * Comma-separated POA scope names bound after the ttc ability is opened; split on commas by
     * addAbilityPoaScopesAuto.
     */
    @Value("${ability.poa.scopes.auto.ttc:ttc:v1:writeTtc}")
    private String ttcAbilityScopes;

    /**
     * Key in the SMP approval form data whose value is the array of per-API approval rows read by
     * auditApplySmpApiUsage.
     */
    @Value("${flow.smp.api.sonForm:sonform_colorful_egg_1628150962931}")
    private String flowSmpApiSonForm;

    /**
     * Prefix used in log lines and exception messages of the DevApplicationRemoteClient calls.
     */
    public static final String CLIENT_NAME = "DevApplicationRemoteClient";

    /**
     * Queries one page of applications, then fills each item's abilityCount from a single batched
     * countAbility call. Items that get no count entry keep the abilityCount they came with. The
     * same items list is set back on the page, so the page is updated in place.
     */
    public DevApplicationPage query(DevApplicationQueryRequest request) {

        // CollectionUtils.isEmpty is true for null and for empty maps, so a missing filter becomes
        // an empty map before the request is sent.
        Map<String, Object> mapBean = request.getMapBean();
        if (CollectionUtils.isEmpty(mapBean)) {
            mapBean = new HashMap<>();
        }
        request.setMapBean(mapBean);

        // queryRemote replaces any ordering the caller set with addTime descending.
        DevApplicationPage page = this.queryRemote(request);
        List<DevApplicationModel> items = page.getItems();
        List<String> idList = new ArrayList<>();
        // A failure while collecting ids is logged as JSON and not rethrown, so the page is still
        // returned, with counts only for ids collected before the failure.
        try {

            if (!CollectionUtils.isEmpty(items)) {
                items.forEach(model -> {
                    idList.add(model.getId());
                });
            }
        } catch (Exception e) {
            log.error(JSON.toJSONString(e));
        }

        //增加应用授权个数
        if (!CollectionUtils.isEmpty(idList)) {
            // One countAbility call covers all ids on the page, so the number of remote calls does
            // not grow with page size.
            JSONObject count = client.countAbility(idList);
            if (null == count) {
                throw new PortalApplicationException()
                        .newInstance(-1, CLIENT_NAME + ".countAbility() request failed");
            }

            // Counts come back as application models under data.list; only their id and
            // abilityCount are used below.
            JSONArray jsonArray = count.getJSONObject("data").getJSONArray("list");
            List<DevApplicationModel> applicationModelList = JSONArray.parseArray(jsonArray.toJSONString(), DevApplicationModel.class);
            if (!CollectionUtils.isEmpty(applicationModelList)) {
                // Collectors.toMap throws IllegalStateException if the count list holds the same
                // id twice.
                Map<String, DevApplicationModel> countMap = applicationModelList.stream().collect(Collectors.toMap(DevApplication::getId, devApplicationModel -> devApplicationModel));
                items.forEach(devApplicationModel -> {
                    DevApplicationModel object = countMap.get(devApplicationModel.getId());
                    // Only items with a count entry are changed; the rest are left as returned by
                    // the query.
                    if (null != object) {
                        devApplicationModel.setAbilityCount(object.getAbilityCount());
                    }
                });

            }
        }
        page.setItems(items);
        return page;
    }

    /**
     * 查询应用数量
     */
    public DevApplicationPage queryApplicationNumber() {
        // Fetches application counts through queryNumber and converts the data object of the reply
        // into a DevApplicationPage; a null reply throws.
        JSONObject count = client.queryNumber();
        if (count == null) {
            throw new PortalApplicationException()
                    .newInstance(-1, CLIENT_NAME + ".queryApplicationNumber() request failed");
        }
        JSONObject data = count.getJSONObject("data");
        DevApplicationPage devApplicationPage = JSONObject.toJavaObject(data, DevApplicationPage.class);
        return devApplicationPage;
    }

    /**
     * Loads an application by its applicationIdentification rather than its internal id. A null
     * reply or a reply without data throws PortalApplicationException after logging, so callers
     * never receive null.
     */
    public DevApplicationModel loadByAppId(String applicationIdentification) {
        JSONObject load = client.loadByAppId(applicationIdentification);
        if (null == load) {
            log.error(CLIENT_NAME + ".loadByAppId() request failed");
            throw new PortalApplicationException()
                    .newInstance(-1, CLIENT_NAME + ".loadByAppId() request failed");
        }
        JSONObject data = load.getJSONObject("data");
        if (null == data) {
            log.error(CLIENT_NAME + ".loadByAppId() data is empty");
            throw new PortalApplicationException()
                    .newInstance(-1, CLIENT_NAME + ".loadByAppId() data is empty");
        }
        DevApplicationModel object = JSONObject.toJavaObject(data, DevApplicationModel.class);
        // The isDebugEnabled guard keeps toString from running when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug(CLIENT_NAME + ".loadByAppId():{}", object.toString());
        }
        return object;
    }

    /**
     * Loads an application by internal id with the same null checks as loadByAppId. The flows
     * below use it to obtain the application's name, id and applicationIdentification before
     * calling other systems.
     */
    public DevApplicationModel loadRemote(String id) {
        JSONObject load = client.load(id);
        if (null == load) {
            log.error(CLIENT_NAME + ".load() request failed");
            throw new PortalApplicationException()
                    .newInstance(-1, CLIENT_NAME + ".load() request failed");
        }
        JSONObject data = load.getJSONObject("data");
        if (null == data) {
            log.error(CLIENT_NAME + ".load() data is empty");
            throw new PortalApplicationException()
                    .newInstance(-1, CLIENT_NAME + ".load() data is empty");
        }
        DevApplicationModel object = JSONObject.toJavaObject(data, DevApplicationModel.class);
        if (log.isDebugEnabled()) {
            log.debug(CLIENT_NAME + ".load():{}", object.toString());
        }
        return object;
    }

    /**
     * Issues client.load(id) and unwraps data exactly as loadRemote does; only the labels in log
     * and error messages differ.
     */
    public DevApplicationModel loadIncludeDeletedRemote(String id) {
        JSONObject load = client.load(id);
        if (null == load) {
            log.error(CLIENT_NAME + ".loadIncludeDeleted() request failed");
            throw new PortalApplicationException()
                    .newInstance(-1, CLIENT_NAME + ".loadIncludeDeleted() request failed");
        }
        JSONObject data = load.getJSONObject("data");
        if (null == data) {
            log.error(CLIENT_NAME + ".loadIncludeDeleted() data is empty");
            throw new PortalApplicationException()
                    .newInstance(-1, CLIENT_NAME + ".loadIncludeDeleted() data is empty");
        }
        DevApplicationModel object = JSONObject.toJavaObject(data, DevApplicationModel.class);
        if (log.isDebugEnabled()) {
            log.debug(CLIENT_NAME + ".loadIncludeDeleted():{}", object.toString());
        }
        return object;
    }

    /**
     * Runs the application query with a fixed addTime descending order and converts data into a
     * DevApplicationPage. A null reply or missing data throws.
     */
    private DevApplicationPage queryRemote(DevApplicationQueryRequest request) {
        //默认按添加日期从大到小排序
        Map<String, String> orderBy = new HashMap<>();
        // The ordering map is created fresh here, so whatever orderBy the caller set on the
        // request is overwritten.
        orderBy.put("addTime", "desc");
        request.setOrderBy(orderBy);

        JSONObject json = client.query(request);
        if (null == json) {
            throw new PortalApplicationException()
                    .newInstance(-1, CLIENT_NAME + ".query() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new PortalApplicationException()
                    .newInstance(-1, CLIENT_NAME + ".query() data is empty");
        }

        return JSONObject.toJavaObject(data, DevApplicationPage.class);
    }

    /**
     * Assigns an operator to the given id; only a null reply counts as failure, the reply's
     * content is not examined.
     */
    public void assignedOperatorRemote(String serviceId, String operatorId) {
        JSONObject assignedOperator = client.assignedOperator(serviceId, operatorId);
        if (null == assignedOperator) {
            throw new PortalApplicationException().newInstance(-1, ".assignedOperatorRemote failed:{},{}");
        }
    }

    /**
     * Assigns a developer to the given id; as with assignedOperatorRemote, only a null reply is
     * treated as failure.
     */
    public void assignedDeveloperRemote(String serviceId, String developerId) {
        JSONObject assignedOperator = client.assignedDeveloper(serviceId, developerId);
        if (null == assignedOperator) {
            throw new PortalApplicationException().newInstance(-1, ".assignedOperatorRemote failed:{},{}");
        }
    }

    /**
     * Gathers what the apply page shows for one ability: the current usage, and for abilities
     * other than platformApi the pending apply record plus the ability itself marked as used when
     * an apply entry exists. For platformApi the apply record and ability stay null.
     */
    @Deprecated
    public ApplyRecordAndAbilityModel getApplicationAbilityUsageForApply(String applicationId, String abilityId) {
        DevAbility devAbility = null;
        ApplyRecordAndAbility applyAbilityUsage = null;
        // loadAbilityUsage throws when no usage exists, so this method fails for applications that
        // have never opened the ability.
        DevApplicationAbilityUsage abilityUsage = loadAbilityUsage(applicationId, abilityId);
        // 不是api授权的
        if (!"platformApi".equals(abilityId)) {
            // Returns the apply record and apply entry for this application and ability; the
            // ability is loaded only when that entry is present.
            applyAbilityUsage = applyRecordService.getApplyAbilityUsage(applicationId, abilityId);
            if (null != applyAbilityUsage.getApplyAbilityUsage()) {
                devAbility = abilityService.loadRemote(abilityId);
                devAbility.setUsed(true);
            }
        }
        ApplyRecordAndAbilityModel model = ApplyRecordAndAbilityModel.buildEntity(applyAbilityUsage, devAbility, abilityUsage);
        return model;
    }

    /**
     * Opens an ability in one of two ways. For platformApi the POA client is created at once and
     * the usage is recorded with status 1; for other abilities an apply record and flow are
     * started and the usage is recorded with status 2. Both paths read remote.getAbilitySettings,
     * so it must be non-null.
     */
    @Deprecated
    public ApplyRecordAndAbilityModel openApplicationAbilityUsage(String applicationId, String abilityId, DevApplicationAbilityUsageSaveRequest remote) {
        ApplyRecordAndAbilityModel model = null;

        // 1.1 如果是api 授权
        if ("platformApi".equals(abilityId)) {
            // ip 白名单
            if (remote.getAbilitySettings() != null) {
                // A non-blank ipWhiteList in the settings starts a separate IP whitelist apply
                // flow before the POA client is created.
                String ipWhiteList = remote.getAbilitySettings().getString("ipWhiteList");
                if (StringUtils.isNotBlank(ipWhiteList)) {
                    this.applyUpdatePoaClientIpWhiteList(applicationId, ipWhiteList);
                }
            }
            DevApplicationModel app = loadRemote(applicationId);
            // openPoaClient merges the POA create reply into the request settings and returns a
            // usage whose settings still hold the client secret.
            DevApplicationAbilityUsage abilityUsage = openPoaClient(app, abilityId, remote);
            model = ApplyRecordAndAbilityModel.buildEntity(null, null, abilityUsage);
        } else {
            // 1.2 其他能力调用
            ApplyRecordAndAbility applyRecordAndAbility = applyApplicationAbilityUsage(applicationId, abilityId, remote);
            // The returned model carries only the apply record; the usage written below is not
            // part of it.
            model = ApplyRecordAndAbilityModel.buildEntity(applyRecordAndAbility, null, null);
            // A fresh request is built so only the reason, settings, current time and status 2 are
            // sent, not every property of the caller's request.
            final DevApplicationAbilityUsageSaveRequest remoteUsageSave = new DevApplicationAbilityUsageSaveRequest();

            remoteUsageSave.setApplyReason(remote.getApplyReason());
            remoteUsageSave.setApplyTime(new Date());
            remoteUsageSave.setAbilitySettings(remote.getAbilitySettings());
            remoteUsageSave.setStatus(2);
            //增加开通记录
            DevApplicationAbilityUsage devApplicationAbilityUsage = addApplicationAbilityUsageRemote(applicationId, abilityId, remoteUsageSave);
            // addApplicationAbilityUsageRemote already throws on null replies, so this check
            // guards only a null conversion result.
            if (null == devApplicationAbilityUsage) {
                throw new PortalApplicationException()
                        .newInstance(-1,
                                "applyApplicationAbilityUsage(String applicationId, String abilityId, DevApplicationAbilityUsageSaveRequest request) failed:{},{},{}",
                                applicationId, abilityId, JSON.toJSONString(remoteUsageSave));
            }
        }
        return model;
    }

    /**
     * Creates an apply record for an ability and starts its approval flow. The record takes
     * matching properties from the request, applicant data from the current account, the
     * application name, the current time and APPLYING status. On any failure after the record
     * exists, the record is deleted and a 400 error is thrown.
     */
    @Deprecated
    private ApplyRecordAndAbility applyApplicationAbilityUsage(String applicationId, String abilityId, DevApplicationAbilityUsageSaveRequest request) {
        DevAccountModel account = accountService.getAccount();
        DevApplication tmp = loadRemote(applicationId);

        ApplyRecord applyRecord = new ApplyRecord();
        // BeanUtils copies only properties whose names and types match, so fields of ApplyRecord
        // with no counterpart in the request stay at their defaults.
        BeanUtils.copyProperties(request, applyRecord);
        applyRecord.setApplicantAccount(account.getUsername());
        applyRecord.setApplicantName(account.getName());
        applyRecord.setApplicationName(tmp.getName());
        applyRecord.setApplyTime(new Date());
        applyRecord.setStatus(ApplyRecord.APPLYING);

        ApplyAbilityUsage applyAbilityUsage = new ApplyAbilityUsage();
        applyAbilityUsage.setApplicationId(applicationId);
        applyAbilityUsage.setAbilityId(abilityId);
        // The ability settings are stored as JSON text; a request without settings throws here
        // before anything is written.
        applyAbilityUsage.setAbilitySettings(request.getAbilitySettings().toJSONString());

        ApplyAbilityUsageCreateRequest remote = new ApplyAbilityUsageCreateRequest();
        remote.setApplyRecord(applyRecord);
        remote.setApplyAbilityUsage(applyAbilityUsage);
        // The record is persisted before the flow starts, because the flow needs the saved record.
        ApplyRecordAndAbility applyRecordAndAbility = applyRecordService.applyApplicationAbilityUsage(remote);

        //申请工作流
        try {
            // The exception thrown for a null instance id is raised inside the try, so it too ends
            // in the rollback below and the caller sees only "Failed apply flow".
            String instanceId = flowService.applyAbility(applyRecordAndAbility.getApplyRecord(), applyAbilityUsage);
            if (instanceId == null) {
                throw new PortalApplicationException().newInstance(400, "Failed apply flow, instanceId is null");
            }
            // The record is reloaded before applyNumber is set, so the update sends the stored
            // record rather than the local copy.
            ApplyRecord update = applyRecordService.get(applyRecordAndAbility.getApplyRecord().getId());
            update.setApplyNumber(instanceId);
            applyRecordService.update(ApplyRecordUpdateRequest.of(update));
            return applyRecordAndAbility;
        } catch (Exception e) {
            // Deleting the record keeps no APPLYING record without a flow behind it.
            applyRecordService.deleteRemote(applyRecordAndAbility.getApplyRecord().getId());
            e.printStackTrace();
            throw new PortalApplicationException().newInstance(400, "Failed apply flow");
        }
    }

    /**
     * Withdraws an ability application in three steps: recall the apply record, delete the ability
     * usage, then recall the flow. The flow recall is best effort; its exceptions are printed and
     * the recalled record is still returned.
     */
    @Deprecated
    public ApplyRecord recallAbility(String applicationId, String abilityId) {
        ApplyRecordAndAbility applyAbilityUsage = applyRecordService.getApplyAbilityUsage(applicationId, abilityId);
        ApplyRecord applyRecord = applyAbilityUsage.getApplyRecord();
        // The flow instance id is read before the record is recalled.
        String instanceId = applyRecord.getApplyNumber();
        applyRecordService.recallRemote(applyRecord.getId());

        // 删除授权
        deleteAbilityUsageRemote(applicationId,abilityId);

        //撤回工作流
        try {
            flowService.recall(instanceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return applyRecord;
    }

    /**
     * application ability usage audit request
     */
    @Deprecated
    public DevApplicationAbilityUsage auditApplicationAbilityUsage(ApplyRecordAndAbility record) {
        // Turns an approved ability apply record into an opened ability. Matching record
        // properties and the parsed settings form the save request, the application is loaded, and
        // the ability id selects the open method. cas and unknown ids return null without opening
        // anything; the loadRemote call still runs for them.
        ApplyAbilityUsage applyAbilityUsage = record.getApplyAbilityUsage();
        ApplyRecord applyRecord = record.getApplyRecord();
        String applicationId = applyAbilityUsage.getApplicationId();
        String abilityId = applyAbilityUsage.getAbilityId();
        DevApplicationAbilityUsageSaveRequest remote = new DevApplicationAbilityUsageSaveRequest();
        // Copies matching properties of the apply record into the save request; settings are set
        // separately below because the record keeps them as text.
        BeanUtils.copyProperties(applyRecord, remote);
        //convert json
        remote.setAbilitySettings(JSONObject.parseObject(applyAbilityUsage.getAbilitySettings()));
        DevApplicationAbilityUsage devApplicationAbilityUsage = null;
        //load application
        DevApplicationModel app = loadRemote(applicationId);
        // uniauth, userAuth, message, file and ttc each have an open method; for the last three
        // the method also binds POA scopes or strips secrets, see each one.
        switch (abilityId) {
            case "cas":
                return null;
            case "uniauth":
                devApplicationAbilityUsage = openUniauth(app, abilityId, remote);
                break;
            case "userAuth":
                devApplicationAbilityUsage = openUserAuth(app, abilityId, remote);
                break;
            //消息中心
            case "message":
                devApplicationAbilityUsage = openMessage(app, abilityId, remote);
                break;
            //文件管理
            case "file":
                devApplicationAbilityUsage = openFile(app, abilityId, remote);
                break;
            case "ttc":
                devApplicationAbilityUsage = openTtc(app, abilityId, remote);
                break;
            default:
                return null;
        }
        // The open methods throw on remote failure themselves, so this check guards only a null
        // conversion result.
        if (null == devApplicationAbilityUsage) {
            throw new PortalApplicationException().newInstance(-1, "addAbilityUsage(String applicationId,  String abilityId, DevApplicationAbilityUsageAddRequest remote) failed:{},{},{}", JSON.toJSONString(app), abilityId, JSON.toJSONString(remote));
        }
        return devApplicationAbilityUsage;
    }

    /**
     * Adds an ability usage through the main client and converts data into
     * DevApplicationAbilityUsage; a null reply or missing data throws after logging.
     */
    @Deprecated
    private DevApplicationAbilityUsage addApplicationAbilityUsageRemote(String applicationId, String abilityId, DevApplicationAbilityUsageSaveRequest remote) {
        JSONObject json = client.addAbilityUsage(applicationId, abilityId, remote);
        if (null == json) {
            log.error("DevApplicationRemoteClient request addAbilityUsage failed");
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient.addAbilityUsage() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            log.error("DevApplicationRemoteClient.addAbilityUsage() data is empty");
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient.addAbilityUsage() data is empty");
        }
        if (log.isDebugEnabled()) {
            log.debug("DevApplicationRemoteClient addAbilityUsage {}", JSON.toJSONString(json));
        }
        return JSONObject.toJavaObject(data, DevApplicationAbilityUsage.class);
    }

    /**
     * each ability have self scopes
     *
     * @param app: enter application
     * @param abilityId: ability id
     */
    private void addAbilityPoaScopesAuto(DevApplicationModel app, String abilityId) {
        // Binds the configured POA scopes of a known ability: userAuth, message and ttc each map
        // to one comma-separated property. Any other ability id, such as file, leaves scopes null
        // and throws "can not find scopes"; an empty id throws before the lookup.
        if (StringUtils.isEmpty(abilityId)) {
            throw new PortalApplicationException().newInstance(-1, "addAbilityScopes abilityId is null");
        }
        //get ability scopes
        String[] scopes = null;
        switch (abilityId) {
            case "userAuth":
                scopes = userAuthAbilityScopes.split(",");
                break;
            //消息中心
            case "message":
                scopes = messageAbilityScopes.split(",");
                break;
            case "ttc":
                scopes = ttcAbilityScopes.split(",");
                break;
            default:break;
        }
        if (null == scopes || scopes.length == 0) {
            throw new PortalApplicationException().newInstance(-1, "can not find scopes");
        }
        // The HashSet drops repeated scope names and does not keep their order.
        Set<String> scopeNames = new HashSet<>(Arrays.asList(scopes));
        addAbilityPoaScopesInternal(app, scopeNames);
    }

    /**
     * if scopes is empty, please use method addAbilityPoaScopesAuto(app. abilityId) instead.
     *
     * @param app : proxy application
     * @param scopes : scopes
     */
    public void addAbilityPoaScopesAuto(DevApplicationModel app, String[] scopes) {
        // Binds an explicit list of scope names instead of the configured ones. The array is
        // passed on without checks, so an empty array sends an empty scope set to POA and saves no
        // local rows.
        Set<String> scopeNames = new HashSet<>(Arrays.asList(scopes));
        addAbilityPoaScopesInternal(app, scopeNames);
    }

    /**
     * Binds scope names on the application's POA client and then saves a local platformApi scope
     * usage for each matching scope model. Names with no scope model are still bound in POA but
     * get no local row.
     */
    private void addAbilityPoaScopesInternal(DevApplicationModel app, Set<String> scopeNames) {
        String clientId = getPoaClientId(app);
        //query scope models by names
        Map<String, Object> mapBean = new HashMap<>();
        mapBean.put("names", scopeNames.toArray(new String[0]));
        // The page size equals the number of names, so one page can hold every scope that matches.
        DevServiceScopePage pageScopes = serviceScopeService.queryRemote(true, 0, scopeNames.size(), mapBean, null);
        // The POA binding on the next line runs before any local save, so a POA failure leaves no
        // local rows, while a failure midway through the local saves leaves POA already bound.
        List<DevServiceScopeModel> scopeModels = pageScopes.getItems();

        //bind poa scopes
        savePoaScopes(clientId, scopeNames);
        //save local
        if (scopeModels != null && scopeModels.size() > 0) {
            for (DevServiceScopeModel scopeModel : scopeModels) {
                DevApplicationScopeUsage devApplicationScopeUsage = new DevApplicationScopeUsage();
                devApplicationScopeUsage.setApplicationId(app.getId());
                // Scope usages are recorded under the platformApi ability regardless of which
                // ability triggered the binding.
                devApplicationScopeUsage.setAbilityId("platformApi");
                devApplicationScopeUsage.setScopeId(scopeModel.getId());
                saveDevScopeUsage(devApplicationScopeUsage);
            }
        }
    }

    /**
     * Creates the POA client and records the platformApi usage with status 1. The stored settings
     * hold the caller's settings merged with the create reply minus clientSecret; the returned
     * usage instead carries the full reply, so the secret reaches the caller only in this
     * response.
     */
    private DevApplicationAbilityUsage openPoaClient(DevApplicationModel devApplicationModel, String abilityId, DevApplicationAbilityUsageSaveRequest remote) {
        //poa create client
        String clientId = devApplicationModel.getApplicationIdentification();
        String clientName = devApplicationModel.getName();
        JSONObject createData = poaClientCreateRemote(clientId, clientName);
        //save ability settings
        JSONObject settings = remote.getAbilitySettings();
        // putAll requires the caller's settings object to be non-null; keys from the create reply
        // overwrite caller keys with the same name.
        settings.putAll(createData.clone());
        // The secret is removed from what gets persisted, while createData below still holds it.
        settings.remove("clientSecret");
        remote.setAbilitySettings(settings);
        remote.setApplyTime(new Date());
        // Status 1 is written directly here, while the apply path in openApplicationAbilityUsage
        // writes status 2.
        remote.setStatus(1);
        //add ability
        DevApplicationAbilityUsage devApplicationAbilityUsage = addApplicationAbilityUsageRemote(devApplicationModel.getId(), abilityId, remote);
        // Replacing the settings after the save changes only the object returned to the caller,
        // not the stored record.
        devApplicationAbilityUsage.setAbilitySettings(createData.toJSONString());
        return devApplicationAbilityUsage;
    }

    /**
     * Initial IP whitelist sent when a POA client is created; the same literal is skipped when
     * whitelists are listed or compared in getPoaClientIpWhiteList and
     * applyUpdatePoaClientIpWhiteList.
     */
    private final String DENY_IP_WHITE_LIST = "0.0.0.0";

    /**
     * Creates the POA client with the fixed initial whitelist and returns the data object of the
     * reply; a null reply or missing data throws.
     */
    private JSONObject poaClientCreateRemote(String clientId, String clientName) {
        ClientCreateCmd cmd = new ClientCreateCmd(clientId, clientName, DENY_IP_WHITE_LIST);
        JSONObject createJson = poaClientsRemoteClient.create(cmd);
        if (null == createJson) {
            log.error("DevApplicationRemoteClient request poaClientsRemoteClient.create failed");
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClientrequest poaClientsRemoteClient.create failed");
        }
        JSONObject createData = createJson.getJSONObject("data");
        if (null == createData) {
            log.error("DevApplicationRemoteClient.addAbilityUsage() data is empty");
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient.addAbilityUsage() data is empty");
        }
        if (log.isDebugEnabled()) {
            //keep the client secret out of the log
            JSONObject logData = createData.clone();
            logData.remove("clientSecret");
            log.debug("DevApplicationRemoteClient addAbilityUsage {}", JSON.toJSONString(logData));
        }
        // The returned object still contains clientSecret; callers decide what to strip.
        return createData;
    }

    /**
     * Keys under which the approval form data keeps arrays of rows; auditApplyScopeUsage reads
     * this one for ScopeKey and Selection values.
     */
    @Value("${flow.scope.sonForm:sonform_colorful_egg_1637204390425}")
    private String flowScopeSonForm;
    /**
     * Form key read by auditApplyScopeUsage for Scope and RawDataSelection values that allow raw
     * field data.
     */
    @Value("${flow.scope.api.sonForm:sonform_colorful_egg_1637204391631}")
    private String flowScopeApiSonForm;

    /**
     * Form key read for ScopeName and RawDataSelection values; its default equals that of the
     * apiFields key below, so by default one array is read twice, once for each pair of column
     * names.
     */
    @Value("${flow.applicationScopes.api.sonForm:sonform_colorful_egg_1637152277962}")
    private String flowApplicationScopesApiSonForm;

    /**
     * Form key read for ScopeKey and Selection values that approve whole scopes.
     */
    @Value("${flow.applicationScopes.scopes.sonForm:sonform_colorful_egg_1637152223486}")
    private String flowApplicationScopesSonForm;

    /**
     * Form key read for ApiFieldKey and Selection values that approve individual response fields.
     */
    @Value("${flow.applicationScopes.apiFields.sonForm:sonform_colorful_egg_1637152277962}")
    private String flowApplicationScopesApiFieldsSonForm;

    /**
     * Creates a CAS service for the application from its name, identification and the submitted
     * settings, then renews the cas usage with the created service as settings and status 1.
     */
    @Deprecated
    private DevApplicationAbilityUsage openCas(DevApplicationModel devApplicationModel, String abilityId, DevApplicationAbilityUsageSaveRequest remote) {
        JSONObject abilitySettings = remote.getAbilitySettings();
        CasServiceCreateRequest casServiceCreateRequest = new CasServiceCreateRequest();
        casServiceCreateRequest.setName(devApplicationModel.getName());
        casServiceCreateRequest.setApplicationId(devApplicationModel.getApplicationIdentification());
        // A missing description falls back to the application name, and a missing enabled flag to
        // true; SSO is always switched on.
        casServiceCreateRequest.setDescription(devApplicationModel.getDescription() == null ?  devApplicationModel.getName() :  devApplicationModel.getDescription());
        casServiceCreateRequest.setEnabled(devApplicationModel.getEnabled() == null ? true : devApplicationModel.getEnabled());
        casServiceCreateRequest.setSsoEnabled(true);
        casServiceCreateRequest.setApplicationDomain(abilitySettings.getString("applicationDomain"));
        casServiceCreateRequest.setInformationUrl(abilitySettings.getString("informationUrl"));
        casServiceCreateRequest.setLogoutUrl(abilitySettings.getString("logoutUrl"));
        casServiceCreateRequest.setServiceId(abilitySettings.getString("serviceId"));
        // getBoolean returns null when the key is absent, so an unset flag is sent as null rather
        // than false.
        casServiceCreateRequest.setIdTokenEnabled(abilitySettings.getBoolean("idTokenEnabled"));
        casServiceCreateRequest.setJwtAsServiceTicket(abilitySettings.getBoolean("jwtAsServiceTicket"));
        CasService casService = casCreateRemote(casServiceCreateRequest);
        //add ability
        DevApplicationAbilityUsageRenewRequest renewRequest = new DevApplicationAbilityUsageRenewRequest();
        // The service object is round-tripped through JSON text to become the stored settings
        // object.
        renewRequest.setAbilitySettings(JSONObject.parseObject(JSON.toJSONString(casService)));
        renewRequest.setStatus(1);

        DevApplicationAbilityUsage devApplicationAbilityUsage = renewAbilityUsageRemote(devApplicationModel.getId(), abilityId, renewRequest);
        return devApplicationAbilityUsage;
    }

    /**
     * Creates the CAS service and converts data to CasService; a null reply or missing data throws
     * with the request in the message.
     */
    @Deprecated
    private CasService casCreateRemote(CasServiceCreateRequest casServiceCreateRequest) {
        JSONObject json = casServiceRemoteClient.create(casServiceCreateRequest);
        if (null == json) {
            log.error("DevApplicationRemoteClient casServiceRemoteClient.create failed");
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient casServiceRemoteClient.create failed,casServiceCreateRequest:{}", JSON.toJSONString(casServiceCreateRequest));
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            log.error("DevApplicationRemoteClient casServiceRemoteClient.create failed");
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient casServiceRemoteClient.create failed,casServiceCreateRequest:{}", JSON.toJSONString(casServiceCreateRequest));
        }
        return JSON.toJavaObject(data, CasService.class);
    }

    /**
     * Creates a uniauth client from the submitted settings and renews the uniauth usage with the
     * created client and status 1. The settings must contain idtokenAud, apiScopes and
     * securityGroupIds arrays, because toJavaList is called on each without a null check.
     */
    private DevApplicationAbilityUsage openUniauth(DevApplicationModel devApplicationModel, String abilityId, DevApplicationAbilityUsageSaveRequest remote) {
        JSONObject abilitySettings = remote.getAbilitySettings();
        String clientId = devApplicationModel.getApplicationIdentification();
        String clientName = abilitySettings.getString("clientName");
        String callbackHost = abilitySettings.getString("callbackHost");
        String logoutCallback = abilitySettings.getString("logoutCallback");
        Boolean casEnabled = abilitySettings.getBoolean("casEnabled");
        Boolean idTokenEnabled = abilitySettings.getBoolean("idTokenEnabled");
        JSONArray idtokenAudJsonArray = abilitySettings.getJSONArray("idtokenAud");
        List<String> idtokenAud = idtokenAudJsonArray.toJavaList(String.class);
        Boolean apiKeyEnabled = abilitySettings.getBoolean("apiKeyEnabled");
        JSONArray apiScopesJsonArray = abilitySettings.getJSONArray("apiScopes");
        List<String> apiScopes = apiScopesJsonArray.toJavaList(String.class);
        JSONArray securityGroupIdsJsonArray = abilitySettings.getJSONArray("securityGroupIds");
        List<String> securityGroupIds = securityGroupIdsJsonArray.toJavaList(String.class);

        // This local Client named client shadows the remote client field for the rest of the
        // method.
        Client client = new Client();
        client.setClientId(clientId);
        client.setClientName(clientName);
        client.setCallbackHost(callbackHost);
        client.setLogoutCallback(logoutCallback);
        client.setCasEnabled(casEnabled);
        client.setIdTokenEnabled(idTokenEnabled);
        client.setIdtokenAud(idtokenAud);
        client.setApiKeyEnabled(apiKeyEnabled);
        client.setApiScopes(apiScopes);
        client.setSecurityGroupIds(securityGroupIds);
        // uniauthCreateRemote returns whatever the service returns, and that object is stored as
        // settings.
        Client uniauthService = uniauthCreateRemote(client);
        //add ability
        DevApplicationAbilityUsageRenewRequest renewRequest = new DevApplicationAbilityUsageRenewRequest();
        renewRequest.setAbilitySettings(JSONObject.parseObject(JSON.toJSONString(uniauthService)));
        renewRequest.setStatus(1);
        DevApplicationAbilityUsage devApplicationAbilityUsage = renewAbilityUsageRemote(devApplicationModel.getId(), abilityId, renewRequest);
        return devApplicationAbilityUsage;
    }

    /**
     * Passes every field of the given Client to createClient in positional order; keep that order
     * in step with the service signature.
     */
    private Client uniauthCreateRemote(Client client) {
        Client uniauthService = uniauthClientService.createClient(client.getClientId(), client.getClientName(), client.getCallbackHost(), client.getLogoutCallback(), client.isCasEnabled(), client.isIdTokenEnabled(), client.getIdtokenAud(), client.isApiKeyEnabled(), client.getApiScopes(), client.getSecurityGroupIds());
        return uniauthService;
    }

    /**
     * Creates an auth application with the configured business domain and system, enabled, then
     * renews the userAuth usage with the created application and status 1, and finally binds the
     * userAuth POA scopes.
     */
    private DevApplicationAbilityUsage openUserAuth(DevApplicationModel devApplicationModel, String abilityId, DevApplicationAbilityUsageSaveRequest remote) {
        AuthApplicationCreateRequest authRequest = new AuthApplicationCreateRequest();
        authRequest.setName(devApplicationModel.getName());
        authRequest.setApplicationId(devApplicationModel.getApplicationIdentification());
        // Both ids come from configuration, not from the request, so every auth application
        // created here lands in the same domain and system.
        authRequest.setBusinessDomainId(userAuthBusinessDomainId);
        authRequest.setSystemId(userAuthSystemId);
        authRequest.setEnabled(true);
        AuthApplication authApplication = authCreateRemote(authRequest);
        //add ability
        DevApplicationAbilityUsageRenewRequest renewRequest = new DevApplicationAbilityUsageRenewRequest();
        renewRequest.setAbilitySettings(JSONObject.parseObject(JSON.toJSONString(authApplication)));
        renewRequest.setStatus(1);

        // The usage is renewed before the scopes are bound, so a scope failure leaves the usage
        // recorded but the scopes missing.
        DevApplicationAbilityUsage devApplicationAbilityUsage = renewAbilityUsageRemote(devApplicationModel.getId(), abilityId, renewRequest);
        //add scopes
        addAbilityPoaScopesAuto(devApplicationModel, "userAuth");
        return devApplicationAbilityUsage;
    }

    /**
     * Creates the auth application and converts data to AuthApplication; a null reply or missing
     * data throws with the request in the message.
     */
    private AuthApplication authCreateRemote(AuthApplicationCreateRequest authRequest) {
        JSONObject json = authApplicationRemoteClient.create(authRequest);
        if (null == json) {
            log.error("DevApplicationRemoteClient authApplicationRemoteClient.create failed");
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient authApplicationRemoteClient.create failed,authRequest:{}", JSON.toJSONString(authRequest));
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            log.error("DevApplicationRemoteClient authApplicationRemoteClient.create failed");
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient authApplicationRemoteClient.create failed,authRequest:{}", JSON.toJSONString(authRequest));
        }
        return JSON.toJavaObject(data, AuthApplication.class);
    }

    /**
     * Registers the application with the message service, stores the sent registration as the
     * message usage settings with status 1, then binds the message POA scopes.
     */
    @Deprecated
    private DevApplicationAbilityUsage openMessage(DevApplicationModel devApplicationModel, String abilityId, DevApplicationAbilityUsageSaveRequest remote) {

        /**
         * 开通留言板，就会在留言板发布一个对应的应用，相当于在留言板开户，并能维护一个独立的管理员账户
         */
        //TODO 获取请求头的idToken
        String xIdToken = null;
        // xIdToken stays null, so insertAccessApp is called without an id token.
        PoaAccessAppDto poaAccessAppDto = new PoaAccessAppDto();
        poaAccessAppDto.setEnabled(true);
        poaAccessAppDto.setAppName(devApplicationModel.getName());
        poaAccessAppDto.setAppId(devApplicationModel.getApplicationIdentification());
        messageCreateRemote(xIdToken, poaAccessAppDto);

        DevApplicationAbilityUsageRenewRequest renewRequest = new DevApplicationAbilityUsageRenewRequest();
        // The stored settings are the DTO that was sent, because messageCreateRemote returns no
        // reply data.
        renewRequest.setAbilitySettings(JSONObject.parseObject(JSON.toJSONString(poaAccessAppDto)));
        renewRequest.setStatus(1);

        DevApplicationAbilityUsage devApplicationAbilityUsage = renewAbilityUsageRemote(devApplicationModel.getId(), abilityId, renewRequest);

        /**
         * 调用应用授权管理中心的接口，添加对应的权限点
         */
        addAbilityPoaScopesAuto(devApplicationModel, "message");

        return devApplicationAbilityUsage;
    }

    /**
     * Calls insertAccessApp and requires a reply whose integer code is 0; a null reply or any
     * other code throws after logging.
     */
    @Deprecated
    private void messageCreateRemote(String xIdToken, PoaAccessAppDto poaAccessAppDto) {

        JSONObject json = messageAppClient.insertAccessApp(xIdToken, poaAccessAppDto);
        if (null == json) {
            log.error("DevApplicationRemoteClient messageAppClient.insertAccessApp failed,xIdToken:{},poaAccessAppDto:{}", xIdToken, JSON.toJSONString(poaAccessAppDto));
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient messageAppClient.insertAccessApp failed,xIdToken:{},poaAccessAppDto:{}", xIdToken, JSON.toJSONString(poaAccessAppDto));
        }

        Integer code = json.getInteger("code");

        if (0 != code) {
            log.error("DevApplicationRemoteClient messageAppClient.insertAccessApp failed,xIdToken:{},poaAccessAppDto:{}", xIdToken, JSON.toJSONString(poaAccessAppDto));
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient messageAppClient.insertAccessApp failed,xIdToken:{},poaAccessAppDto:{}", xIdToken, JSON.toJSONString(poaAccessAppDto));
        }
    }

    /**
     * Creates a file user whose id is the applicationIdentification. The stored settings are the
     * user without secretKey; the returned usage holds the full user JSON, so secretKey reaches
     * the caller only in this response. No POA scopes are bound for this ability.
     */
    private DevApplicationAbilityUsage openFile(DevApplicationModel devApplicationModel, String abilityId, DevApplicationAbilityUsageSaveRequest remote) {

        /**
         * 复制应用信息到滴灌系统，相当于在滴灌系统开户，获取sk，ak
         */

        UserCreateRequest userCreateRequest = new UserCreateRequest();
        userCreateRequest.setUserId(devApplicationModel.getApplicationIdentification());
        FileUser fileUser = fileUserCreateRemote(userCreateRequest);

        /**
         * 将ak保存到开发者中心，secretKey不保存，只在本次返回
         */
        JSONObject fuJson = JSONObject.parseObject(JSON.toJSONString(fileUser));

        // Cloning lets the persisted copy drop secretKey while fuJson keeps it for the return
        // value.
        JSONObject save = fuJson.clone();
        save.remove("secretKey");

        DevApplicationAbilityUsageRenewRequest renewRequest = new DevApplicationAbilityUsageRenewRequest();
        renewRequest.setAbilitySettings(save);

        renewRequest.setStatus(1);

        DevApplicationAbilityUsage devApplicationAbilityUsage = renewAbilityUsageRemote(devApplicationModel.getId(), abilityId, renewRequest);

        // Set after the renew call, so it changes only the returned object.
        devApplicationAbilityUsage.setAbilitySettings(fuJson.toJSONString());

        return devApplicationAbilityUsage;
    }

    /**
     * Creates the file user with the Basic header. This service's reply keeps the user under a
     * "user" key rather than "data"; a null reply or a missing user throws.
     */
    private FileUser fileUserCreateRemote(UserCreateRequest userCreateRequest) {

        String baseAuth = getMinioSaBasicAuth();
        JSONObject json = fileUserClient.create(baseAuth, userCreateRequest);

        if (null == json) {
            log.error("DevApplicationRemoteClient fileUserClient.create failed");
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient fileUserClient.create,userCreateRequest:{}", JSON.toJSONString(userCreateRequest));
        }

        JSONObject user = json.getJSONObject("user");

        if (null == user) {
            log.error("DevApplicationRemoteClient fileUserClient.create failed");
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient fileUserClient.create,userCreateRequest:{}", JSON.toJSONString(userCreateRequest));
        }

        FileUser fileUser = JSON.toJavaObject(user, FileUser.class);

        return fileUser;
    }

    /**
     * Creates ttc keys for the application identification, stores them under a "keys" entry as the
     * ttc usage settings with status 1, then binds the ttc POA scopes.
     */
    @Deprecated
    private DevApplicationAbilityUsage openTtc(DevApplicationModel devApplicationModel, String abilityId, DevApplicationAbilityUsageSaveRequest remote) {

        /**
         * 复制应用信息到ttc系统,相当于在ttc系统开户，获取ttcKeys
         */
        String keys = portalTtcClientService.createKeys(null, devApplicationModel.getApplicationIdentification());

        /**
         * keys转换为jsonObject
         */
        JSONObject save = new JSONObject();
        // The keys string is stored as returned, without parsing.
        save.fluentPut("keys", keys);

        /**
         * 将ttc信息保存到开发者中心
         */
        DevApplicationAbilityUsageRenewRequest renewRequest = new DevApplicationAbilityUsageRenewRequest();
        renewRequest.setAbilitySettings(save);
        renewRequest.setStatus(1);

        // The usage is renewed before the scope binding below, so a scope failure leaves the usage
        // in place.
        DevApplicationAbilityUsage devApplicationAbilityUsage = renewAbilityUsageRemote(devApplicationModel.getId(), abilityId, renewRequest);

        /**
         * 调用应用授权管理中心的接口，添加对应的权限点
         */

        addAbilityPoaScopesAuto(devApplicationModel, "ttc");

        return devApplicationAbilityUsage;
    }

    /**
     * Loads an ability usage with the ability itself included; throws when the usage does not
     * exist.
     */
    @Deprecated
    public DevApplicationAbilityUsage loadAbilityUsage(String applicationId, String abilityId) {
        DevApplicationAbilityUsage devApplicationAbilityUsage = loadAbilityUsageRemote(applicationId, abilityId, true);

        return devApplicationAbilityUsage;
    }

    /**
     * Loads one ability usage; includeAbility is forwarded to the remote call, and getPoaClientId
     * passes false. A null reply or missing data throws, so an absent usage is an exception, not
     * null.
     */
    @Deprecated
    public DevApplicationAbilityUsage loadAbilityUsageRemote(String applicationId, String abilityId, boolean includeAbility) {

        JSONObject loadAbilityUsage = client.loadAbilityUsage(applicationId, abilityId, includeAbility);

        if (null == loadAbilityUsage) {
            log.error("DevApplicationRemoteClient request loadAbilityUsage failed");
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient.request loadAbilityUsage failed");
        }

        JSONObject loadAbilityUsageData = loadAbilityUsage.getJSONObject("data");

        if (null == loadAbilityUsageData) {
            log.error("DevApplicationRemoteClient.loadAbilityUsage() data is empty");
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient.loadAbilityUsage(request) data is empty");
        }

        if (log.isDebugEnabled()) {
            log.debug("DevApplicationRemoteClient create {}", JSON.toJSONString(loadAbilityUsage));
        }

        DevApplicationAbilityUsage devApplicationAbilityUsage = JSONObject.toJavaObject(loadAbilityUsageData, DevApplicationAbilityUsage.class);
        return devApplicationAbilityUsage;
    }

    /**
     * Writes new settings and status onto an existing ability usage and returns the stored result.
     * The open and update methods in this class persist ability settings through this method.
     */
    @Deprecated
    public DevApplicationAbilityUsage renewAbilityUsageRemote(String applicationId, String abilityId, DevApplicationAbilityUsageRenewRequest remote) {

        JSONObject json = client.renewAbilityUsage(applicationId, abilityId, remote);
        if (null == json) {
            log.error("DevApplicationRemoteClient request renewAbilityUsageRemote failed");
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient.renewAbilityUsageRemote() request failed");
        }

        JSONObject data = json.getJSONObject("data");

        if (null == data) {
            log.error("DevApplicationRemoteClient.renewAbilityUsageRemote() data is empty");
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient.renewAbilityUsageRemote() data is empty");
        }

        if (log.isDebugEnabled()) {
            log.debug("DevApplicationRemoteClient renewAbilityUsageRemote {}", JSON.toJSONString(json));
        }

        return JSONObject.toJavaObject(data, DevApplicationAbilityUsage.class);
    }

    /**
     * Deletes an ability usage; only a null reply counts as failure.
     */
    @Deprecated
    public void deleteAbilityUsageRemote(String applicationId, String abilityId) {

        JSONObject jsonObject = client.deleteAbilityUsage(applicationId, abilityId);

        if (null == jsonObject) {
            log.error("DevApplication deleteAbilityUsage request failed");
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient.deleteAbilityUsage(request) request failed");
        }

        if (log.isDebugEnabled()) {
            log.debug("DevApplicationRemoteClient deleteAbilityUsage {}", JSON.toJSONString(jsonObject));
        }
    }

    /**
     * Loads a scope with the true flag and, when recordId is given, attaches that apply record for
     * display.
     */
    @Deprecated
    public DevServiceScopeModel getScopeDetail(String scopeId, String recordId) {
        DevServiceScopeModel devServiceScopeModel = serviceScopeService.getScopeDetail(scopeId, true);

        if (null != recordId) {
            devServiceScopeModel.setApplyRecord(applyRecordService.get(recordId));
        }

        return devServiceScopeModel;
    }

    /**
     * Takes a JSON array of scopes, uses the scopeId of its first element, and loads that scope
     * with the false flag. An empty array passes a null scope id on.
     */
    public DevServiceScopeModel getScopeDetail(String scopes) {
        String scopeId = extractScopeId(scopes);

        DevServiceScopeModel scopeDetail = serviceScopeService.getScopeDetail(scopeId, false);
        return scopeDetail;
    }

    /**
     * Returns the scopeId of the first element, e.g. [{"scopeId":"s1"},{"scopeId":"s2"}] gives s1
     * and [] gives null. Text that is not a JSON array makes the parser throw.
     */
    public String extractScopeId(String jsonString) {
        JSONArray jsonArray = JSON.parseArray(jsonString);
        if (!jsonArray.isEmpty()) {
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            String scopeId = jsonObject.getString("scopeId");
            return scopeId;
        }
        return null;
    }

    /**
     * Applies for a single scope: builds an APPLYING SCOPE_USAGE record for the current account,
     * an apply entry whose scopes JSON holds one entry with only the scope id, persists both, then
     * starts the scope flow. On a flow failure the record is deleted and a 400 error is thrown.
     */
    @Deprecated
    public void applyScopeUsage(DevApplicationScopeUsage devApplicationScopeUsage, String applyReason) {
        DevAccountModel account = accountService.getAccount();
        DevApplication tmp = loadRemote(devApplicationScopeUsage.getApplicationId());

        ApplyRecord applyRecord = new ApplyRecord();
        applyRecord.setApplyDataType(ApplyRecord.ApplyRecordType.SCOPE_USAGE.name());
        applyRecord.setApplicantAccount(account.getUsername());
        applyRecord.setApplicantName(account.getName());
        applyRecord.setApplicationName(tmp.getName());
        applyRecord.setApplyTime(new Date());
        applyRecord.setStatus(ApplyRecord.APPLYING);
        applyRecord.setApplyReason(applyReason);

        // SCOPES
        List<DevApplicationScope> scopes = new ArrayList<>();
        // The one-element list matches the scopes format that convertToScopes parses when the
        // record is audited.
        DevApplicationScope scope = new DevApplicationScope();
        scope.setScopeId(devApplicationScopeUsage.getScopeId());
        scopes.add(scope);

        ApplyScopeUsage applyScopeUsage = new ApplyScopeUsage();
        applyScopeUsage.setApplicationId(devApplicationScopeUsage.getApplicationId());
        applyScopeUsage.setScopeId(devApplicationScopeUsage.getScopeId());
        applyScopeUsage.setScopes(JSON.toJSONString(scopes));

        ApplyScopeUsageCreateRequest request = new ApplyScopeUsageCreateRequest();
        request.setApplyRecord(applyRecord);
        request.setApplyScopeUsage(applyScopeUsage);

        ApplyRecordAndScope applyRecordAndScope = applyRecordService.applyApplicationScopeUsage(request);

        // A null result means the record was not created, so no flow is started.
        if (null == applyRecordAndScope) {
            log.error("add apply failed:{}", JSON.toJSONString(request));
            throw new PortalApplicationException().newInstance(-1, "add apply failed");
        }

        if (log.isDebugEnabled()) {
            log.debug("applyRecordService.applyApplicationScopeUsage,request:{},response:{}", request, applyRecordAndScope);
        }

        // flow process申请流程
        try {
            // Thrown exceptions, including the null instance id check below, all reach the
            // rollback in the catch.
            String instanceId = flowService.applyScope(applyRecordAndScope.getApplyRecord(), applyScopeUsage);

            if (instanceId == null) {
                throw new PortalApplicationException().newInstance(HttpStatus.BAD_REQUEST.value(), "Failed apply flow, instanceId is null");
            }

            // The record returned by the create call is updated directly, without reloading it.
            ApplyRecord update = applyRecordAndScope.getApplyRecord();
            update.setApplyNumber(instanceId);
            applyRecordService.update(ApplyRecordUpdateRequest.of(update));
        } catch (Exception e) {
            // Deletes the record so no APPLYING record exists without a flow.
            applyRecordService.deleteRemote(applyRecordAndScope.getApplyRecord().getId());
            e.printStackTrace();
            throw new PortalApplicationException().newInstance(HttpStatus.BAD_REQUEST.value(), "Failed apply flow");
        }

    }

    /**
     * Restates an existing apply record by id for a new application round, recording the current
     * account as editor.
     */
    public void reapplyScopeUsage(DevApplicationScopeUsage devApplicationScopeUsage, String applyReason, String recordId) {
        // 根据recordId重新申请订阅
        ApplyRecordRestateRequest request = new ApplyRecordRestateRequest();
        // The filter map is taken from the request and written to directly.
        Map<String, Object> mapBean = request.getMapBean();
        DevAccountModel account = accountService.getAccount();
        mapBean.put("editAccount", account.getUsername());
        // The record id goes in as a one-element list under ids.
        mapBean.put("ids", Arrays.asList(recordId));
        applyRecordService.restate(request);

    }



    /**
     * 根据应用申请范围开通应用申请范围使用
     */
    public void auditApplyScopeUsage(ApplyRecordAndScope record, JSONObject formData) {

        // Grants an approved scope application. First the form data fills four approval sets; then
        // each requested scope is checked against its API fields, mod skips and query-string
        // rules; then POA is updated and local usages are saved. Null formData leaves the sets
        // null, which the checks below treat as approving everything, while an empty set approves
        // nothing.
        Set<String> auditPassScopes = null;
        Set<String> auditPassApiFields = null;
        Set<String> desensitizationAuditPassApiFields = null;

        // Per-scope field titles, mod skips and API keys collected during the loop, keyed by scope
        // id and saved as each usage's fieldInfo.
        JSONObject fieldInfo = new JSONObject();

        // The sets are created only when form data exists; an absent form therefore means approve
        // all rather than approve none.
        if(formData != null) {
            auditPassApiFields = new HashSet<>();  //  审核通过的接口返回字段
            desensitizationAuditPassApiFields = new HashSet<>();  //  是否使用原始数据
            // Each form block has its own try, so a malformed array stops only that block; rows
            // read before the error stay in the set and the later blocks still run.
            try {
                // Rows here approve single response fields; the key is expected in the same
                // serviceId::apiVersion::operationId::jsonpath form built below.
                if(formData.containsKey(flowApplicationScopesApiFieldsSonForm)) {
                    JSONArray apiFieldsSonFormData = formData.getJSONArray(flowApplicationScopesApiFieldsSonForm);

                    for(int i = 0; i < apiFieldsSonFormData.size(); i++) {
                        JSONObject apiField = apiFieldsSonFormData.getJSONObject(i);
                        String apiFieldKey = apiField.getString("ApiFieldKey");

                        // getBooleanValue yields false for a missing Selection, so unmarked rows
                        // are not approved.
                        boolean Selection = apiField.getBooleanValue("Selection");
                        log.info("{} = {}", apiFieldKey, Selection);

                        if(Selection) {
                            auditPassApiFields.add(apiFieldKey);
                        }
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Rows whose RawDataSelection is true add their Scope value to the set that lets
                // mod skips through.
                if(formData.containsKey(flowScopeApiSonForm)) {
                    JSONArray apiSonFormData = formData.getJSONArray(flowScopeApiSonForm);

                    for(int i = 0; i < apiSonFormData.size(); i++) {
                        JSONObject apiField = apiSonFormData.getJSONObject(i);
                        String apiFieldKey = apiField.getString("Scope");

                        boolean Selection = apiField.getBooleanValue("RawDataSelection");
                        log.info("{} = {}", apiFieldKey, Selection);

                        if(Selection) {
                            desensitizationAuditPassApiFields.add(apiFieldKey);
                        }
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Feeds the same raw-data set as the previous block, but reads ScopeName instead
                // of Scope.
                if(formData.containsKey(flowApplicationScopesApiSonForm)) {
                    JSONArray apiFieldsSonFormData = formData.getJSONArray(flowApplicationScopesApiSonForm);

                    for(int i = 0; i < apiFieldsSonFormData.size(); i++) {
                        JSONObject apiField = apiFieldsSonFormData.getJSONObject(i);
                        String apiFieldKey = apiField.getString("ScopeName");

                        boolean rawDataSelection = apiField.getBooleanValue("RawDataSelection");
                        log.info("{} = {}", apiFieldKey, rawDataSelection);

                        if(rawDataSelection) {
                            desensitizationAuditPassApiFields.add(apiFieldKey);
                        }
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            // Created here as an empty set, so with form data present a scope without field rules
            // passes only if one of the two scope blocks approves it.
            auditPassScopes = new HashSet<>();  //  审核通过的范围
            try {
                if(formData.containsKey(flowApplicationScopesSonForm)) {
                    JSONArray scopesSonFormData = formData.getJSONArray(flowApplicationScopesSonForm);

                    for(int i = 0; i < scopesSonFormData.size(); i++) {
                        JSONObject scope = scopesSonFormData.getJSONObject(i);
                        String scopeKey = scope.getString("ScopeKey");

                        boolean Selection = scope.getBooleanValue("Selection");
                        log.info("{} = {}", scopeKey, Selection);

                        if(Selection) {
                            auditPassScopes.add(scopeKey);
                        }
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Second source of whole-scope approvals; both blocks add ScopeKey values in
                // serviceId::apiVersion::scopeName form.
                if(formData.containsKey(flowScopeSonForm)) {
                    JSONArray scopesSonFormData = formData.getJSONArray(flowScopeSonForm);

                    for(int i = 0; i < scopesSonFormData.size(); i++) {
                        JSONObject scope = scopesSonFormData.getJSONObject(i);
                        String scopeKey = scope.getString("ScopeKey");

                        boolean Selection = scope.getBooleanValue("Selection");
                        log.info("{} = {}", scopeKey, Selection);

                        if(Selection) {
                            auditPassScopes.add(scopeKey);
                        }
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        ApplyScopeUsage applyScopeUsage = record.getApplyScopeUsage();
        // Loads the application so its internal id and POA client id are available for the writes
        // below.
        DevApplicationModel app = loadRemote(applyScopeUsage.getApplicationId());

        String clientId = getPoaClientId(app);

        // Scopes are read from the JSON stored with the apply entry at application time.
        List<DevApplicationScope> scopes = convertToScopes(applyScopeUsage.getScopes());
        List<String> scopeIds = new ArrayList<>();
        // Insertion order is kept, so scopes reach POA in the order they were processed.
        Set<String> scopeNames = new LinkedHashSet<>();

        // The three lists collect POA writes for all scopes; nothing is written to POA until the
        // loop ends.
        List<ClientApiAuthzField> auditClientApiAuthzFields = new ArrayList<>();
        List<ClientApiFieldMod> auditClientApiFieldMods = new ArrayList<>();
        List<ClientApiQueryStringRule> auditClientApiQueryStringRules = new ArrayList<>();

        //  遍历所有范围
        for(DevApplicationScope scope : scopes) {
            // Per-scope accumulators: API key fields, field titles, mod skips and query rules for
            // this scope only.
            JSONObject jsonMessageByScopeId = new JSONObject();
            JSONObject scopeApiAuthzFields = new JSONObject();
            JSONArray scopeApiFieldModSkips = new JSONArray();
            JSONArray scopeApiQueryStringRules = new JSONArray();

            String scopeId = scope.getScopeId();

            // The false flag is used here; the scope's API list, each with its response fields, is
            // read from the result.
            DevServiceScopeModel scopeModel = serviceScopeService.getScopeDetail(scopeId, false);

            //  1. 处理返回字段
            if(scope.getScopeApiAuthzFields() != null && !scope.getScopeApiAuthzFields().isEmpty()) {

                //  有任何一个接口的任何一个字段被通过，就认为这个范围被选取
                boolean hasAuditPassApiFieldsOfScope = false;

                //  serviceId__apiVersion__operationId
                Map<String, DevServiceApiMessage> apiModels = new LinkedHashMap<>();

                //  构造一个产品所有的API数据
                for(DevServiceApiMessage api : scopeModel.getApiList()) {
                    // Keys use double underscores, e.g. svc, v1 and getUser give svc__v1__getUser,
                    // so requested entries can be matched to the scope's APIs.
                    String apiKey = String.format("%s__%s__%s", api.getServiceId(), api.getApiVersion(),
                            api.getOperationId());
                    apiModels.put(apiKey, api);
                }

                //  遍历范围里面选取的接口
                for(DevApplicationScopeApiAuthzField scopeApiAuthzField : scope.getScopeApiAuthzFields()) {

                    //  存储这个范围里面授权字段的列表
                    List<String> allowedJsonpaths = new ArrayList<>();

                    // A requested entry whose key is not among the scope's APIs is skipped without
                    // error.
                    String apiKey = String.format("%s__%s__%s", scopeApiAuthzField.getServiceId(), scopeApiAuthzField.getApiVersion(),
                            scopeApiAuthzField.getOperationId());

                    DevServiceApiMessage api = apiModels.get(apiKey);

                    // Entries for APIs without a field list produce no POA authz write.
                    List<DevServiceApiField> devServiceApiFields = api != null ? api.getDevServiceApiFields() : null;
                    if(api != null && devServiceApiFields != null) {
                        //  遍历API的返回字段
                        for (DevServiceApiField devServiceApiField : devServiceApiFields) {
                            String jsonpath = devServiceApiField.getJsonpath();
                            // Fields without a jsonpath are ignored entirely, including in the
                            // stored titles.
                            if (StringUtils.isBlank(jsonpath)) {
                                continue;
                            }

                            // Titles of every field with a jsonpath are stored, whether or not the
                            // field is allowed.
                            scopeApiAuthzFields.put(jsonpath, devServiceApiField.getTitle());

                            // Only a null flag takes the else branch; any non-null value, true or
                            // false, applies the organisation rule below.
                            if (api.getApiFieldAuthzEnabled() != null) {
                                if (StringUtils.isNotBlank(devServiceApiField.getOrganizationCode())) {
                                    String apiFieldKey = String.format("%s::%s::%s::%s", api.getServiceId(),
                                            api.getApiVersion(), api.getOperationId(), jsonpath);

                                    // A field with an organisation code is allowed only if the
                                    // applicant selected its jsonpath and either there is no form
                                    // or the form approved its four-part key, e.g.
                                    // svc::v1::getUser::$.name.
                                    if (scopeApiAuthzField.getJsonpaths().contains(jsonpath) &&
                                            (auditPassApiFields == null || auditPassApiFields.contains(apiFieldKey))) {
                                        allowedJsonpaths.add(jsonpath);
                                        hasAuditPassApiFieldsOfScope = true;
                                    }
                                } else {
                                    // Fields without an organisation code are allowed without
                                    // review.
                                    allowedJsonpaths.add(jsonpath);
                                    hasAuditPassApiFieldsOfScope = true;
                                }
                            } else {
                                // With the flag null every field is allowed, so the scope counts
                                // as granted whenever the API has any field with a jsonpath.
                                hasAuditPassApiFieldsOfScope = true;
                                allowedJsonpaths.add(jsonpath);
                            }
                        }

                        //  按照201等状态码则不设置
                        Map<String, List<String>> responseJsonpaths = new HashMap<>();
                        // Only the 200 status receives allowed paths; other statuses are left
                        // untouched.
                        responseJsonpaths.put("200", allowedJsonpaths);

                        ClientApiAuthzField apiAuthzField = new ClientApiAuthzField();
                        apiAuthzField.setServiceId(scopeApiAuthzField.getServiceId());
                        apiAuthzField.setApiVersion(scopeApiAuthzField.getApiVersion());
                        apiAuthzField.setOperationId(scopeApiAuthzField.getOperationId());

                        // These keys are overwritten for each API entry, so the stored message
                        // keeps the service, version and operation of the last entry processed.
                        jsonMessageByScopeId.put("serviceId", scopeApiAuthzField.getServiceId());
                        jsonMessageByScopeId.put("apiVersion", scopeApiAuthzField.getApiVersion());
                        jsonMessageByScopeId.put("operationId", scopeApiAuthzField.getOperationId());

                        apiAuthzField.setResponseJsonpaths(responseJsonpaths);

                        List<ClientApiKey> apiKeys = new ArrayList<>();
                        ClientApiKey originalApiKey = new ClientApiKey();
                        originalApiKey.setServiceId(scopeApiAuthzField.getServiceId());
                        originalApiKey.setApiVersion(scopeApiAuthzField.getApiVersion());
                        originalApiKey.setOperationId(scopeApiAuthzField.getOperationId());
                        apiKeys.add(originalApiKey);

                        // Existing POA paths for this API are fetched so the update below adds to
                        // them rather than replacing them.
                        List<ClientApiAuthzField> clientApiAuthzFields = poaClientQueryApiAuthzFieldRemote(clientId, apiKeys);
                        if(clientApiAuthzFields != null && !clientApiAuthzFields.isEmpty()) {
                            ClientApiAuthzField clientApiAuthzField = clientApiAuthzFields.get(0);
                            Map<String, List<String>> originalResponseJsonpaths = clientApiAuthzField.getResponseJsonpaths();
                            List<String> originalJsonpaths = originalResponseJsonpaths.get("200");
                            List<String> strings = responseJsonpaths.get("200");
                            // Existing paths come first and repeats are removed, e.g. existing
                            // [$.a] plus new [$.a, $.b] gives [$.a, $.b]. addAll appends to the
                            // list from the POA reply.
                            originalJsonpaths.addAll(strings);
                            List<String> result = originalJsonpaths.stream().distinct().collect(Collectors.toList());

                            responseJsonpaths.put("200", result);
                            apiAuthzField.setResponseJsonpaths(responseJsonpaths);
                        }


                        // One write per requested API, even when no field was allowed; in that
                        // case the 200 list holds only the paths POA already had.
                        auditClientApiAuthzFields.add(apiAuthzField);
                    }

                }

                // The scope is granted if at least one field of any requested API was allowed.
                if(hasAuditPassApiFieldsOfScope) {
                    scopeIds.add(scopeId);
                    scopeNames.add(scopeModel.getName());
                }
            }
            else {
                //  没有字段授权时，按范围是否审核通过来决定
                String scopeKey = String.format("%s::%s::%s", scopeModel.getServiceId(), scopeModel.getApiVersion(), scopeModel.getName());
                // Scopes without field rules are granted when there is no form or the form
                // approved serviceId::apiVersion::scopeName, e.g. svc::v1::read.
                if(auditPassScopes == null || auditPassScopes.contains(scopeKey)) {
                    scopeIds.add(scopeId);
                    scopeNames.add(scopeModel.getName());
                }
            }


            //  2. 处理脱敏国密
            if(scope.getScopeApiFieldModSkips() != null && !scope.getScopeApiFieldModSkips().isEmpty()) {

                //  serviceId__apiVersion__operationId
                Map<String, DevServiceApiMessage> apiModels = new LinkedHashMap<>();

                //  构造一个产品所有的API数据
                for(DevServiceApiMessage api : scopeModel.getApiList()) {
                    // Same double-underscore key as in the field pass, so mod-skip entries match
                    // APIs the same way.
                    String apiKey = String.format("%s__%s__%s", api.getServiceId(), api.getApiVersion(),
                            api.getOperationId());
                    apiModels.put(apiKey, api);
                }

                //  遍历范围里面选取的接口
                for(DevApplicationScopeApiFieldModSkip scopeApiFieldModSkip : scope.getScopeApiFieldModSkips()) {

                    //  存储这个范围里面授权字段的列表
                    List<String> allowedJsonpaths = new ArrayList<>();

                    String apiKey = String.format("%s__%s__%s", scopeApiFieldModSkip.getServiceId(), scopeApiFieldModSkip.getApiVersion(),
                            scopeApiFieldModSkip.getOperationId());

                    DevServiceApiMessage api = apiModels.get(apiKey);

                    List<DevServiceApiField> devServiceApiFields = api != null ? api.getDevServiceApiFields() : null;
                    if(api != null && devServiceApiFields != null) {

                        List<ModSkip> modSkips = scopeApiFieldModSkip.getModSkips();
                        Map<String, ModSkip> mapJsonpathModSkip = new HashMap<>();
                        // Maps jsonpath to its mod skip; a later skip for the same jsonpath
                        // replaces an earlier one, and skips without a jsonpath are dropped.
                        for (ModSkip modSkip : modSkips) {
                            if (modSkip.getJsonpath() != null) {
                                mapJsonpathModSkip.put(modSkip.getJsonpath(), modSkip);
                            }
                        }
                        //  遍历API的返回字段
                        for (DevServiceApiField devServiceApiField : devServiceApiFields) {
                            String jsonpath = devServiceApiField.getJsonpath();

                            if (StringUtils.isBlank(jsonpath)) {
                                continue;
                            }

                            String apiFieldKey = String.format("%s::%s::%s::%s", api.getServiceId(),
                                    api.getApiVersion(), api.getOperationId(), jsonpath);

                            // A field's skip applies only if there is no form or the raw-data set
                            // contains its four-part key.
                            if (desensitizationAuditPassApiFields == null || desensitizationAuditPassApiFields.contains(apiFieldKey)) {

                                // Fields without a requested skip are not added, so the 200 list
                                // holds only skipped paths.
                                ModSkip modSkip = mapJsonpathModSkip.get(jsonpath);
                                if(modSkip != null) {
                                    scopeApiFieldModSkips.add(modSkip);
                                    allowedJsonpaths.add(jsonpath);
                                }

                            }

                        }

                        //  按照201等状态码则不设置
                        Map<String, List<String>> responseJsonpaths = new HashMap<>();
                        responseJsonpaths.put("200", allowedJsonpaths);

                        ClientApiFieldMod apiFieldMod = new ClientApiFieldMod();
                        apiFieldMod.setServiceId(scopeApiFieldModSkip.getServiceId());
                        apiFieldMod.setApiVersion(scopeApiFieldModSkip.getApiVersion());
                        apiFieldMod.setOperationId(scopeApiFieldModSkip.getOperationId());

                        apiFieldMod.setResponseJsonpaths(responseJsonpaths);

                        List<ClientApiKey> apiKeys = new ArrayList<>();
                        ClientApiKey originalApiKey = new ClientApiKey();
                        originalApiKey.setServiceId(scopeApiFieldModSkip.getServiceId());
                        originalApiKey.setApiVersion(scopeApiFieldModSkip.getApiVersion());
                        originalApiKey.setOperationId(scopeApiFieldModSkip.getOperationId());
                        apiKeys.add(originalApiKey);

                        // Existing skip paths are fetched and merged the same way as the authz
                        // paths, existing first and repeats removed.
                        List<ClientApiFieldMod> clientApiFieldMods = poaClientQuerySkipApiFieldModRemote(clientId, apiKeys);
                        if(clientApiFieldMods != null && !clientApiFieldMods.isEmpty()) {

                            ClientApiFieldMod clientApiFieldMod = clientApiFieldMods.get(0);
                            Map<String, List<String>> responseJsonpaths1 = clientApiFieldMod.getResponseJsonpaths();
                            List<String> originalstrings = responseJsonpaths1.get("200");
                            List<String> strings = responseJsonpaths.get("200");
                            // Appends into the list from the POA reply before the distinct pass.
                            for (String string : strings) {
                                originalstrings.add(string);
                            }
                            List<String> collect = originalstrings.stream().distinct().collect(Collectors.toList());
                            responseJsonpaths.put("200", collect);
                            apiFieldMod.setResponseJsonpaths(responseJsonpaths);
                        }

                        // Mod-skip writes do not influence which scopes are granted; only the
                        // field and scope checks above do.
                        auditClientApiFieldMods.add(apiFieldMod);
                    }

                }
            }

            //  3. 处理安全策略
            if(scope.getScopeApiQueryStringRules() != null && !scope.getScopeApiQueryStringRules().isEmpty()) {
                // Query-string rules are not filtered by the form; every requested rule with enum
                // values is sent.
                for(DevApplicationScopeApiQueryStringRule scopeApiQueryStringRule : scope.getScopeApiQueryStringRules()) {
                    List<String> simpleRules = new ArrayList<>();

                    for (DevApplicationScopeApiQueryStringRule.Rule ruleDto : scopeApiQueryStringRule.getRules()) {
                        if(ruleDto.getEnumValTitles() != null && !ruleDto.getEnumValTitles().isEmpty()) {
                            // Each parameter becomes name=value1,value2 from the keys of its enum
                            // map; parameters without enum values are left out.
                            String simpleRule = ruleDto.getParameter() + "=" + StringUtils.join(ruleDto.getEnumValTitles().keySet(), ",");
                            simpleRules.add(simpleRule);
                        }
                    }

                    if(simpleRules != null && !simpleRules.isEmpty()) {
                        // Parameters are joined with & behind a simple: prefix, e.g. city with bj
                        // and sh plus type with a gives simple:city=bj,sh&type=a, the format
                        // ruleStringhandle parses back.
                        String rule = "simple:"+ StringUtils.join(simpleRules, "&");

                        ClientApiQueryStringRule apiQueryStringRule = new ClientApiQueryStringRule();
                        apiQueryStringRule.setServiceId(scopeApiQueryStringRule.getServiceId());
                        apiQueryStringRule.setApiVersion(scopeApiQueryStringRule.getApiVersion());
                        apiQueryStringRule.setOperationId(scopeApiQueryStringRule.getOperationId());
                        apiQueryStringRule.setRule(rule);

                        auditClientApiQueryStringRules.add(apiQueryStringRule);
                    }
                }
            }


            jsonMessageByScopeId.put("scopeApiAuthzFields", scopeApiAuthzFields);
            jsonMessageByScopeId.put("scopeApiFieldModSkips", scopeApiFieldModSkips);

            // Every processed scope gets an entry, granted or not, so the lookup in the save loop
            // always finds one.
            fieldInfo.put(scopeId, jsonMessageByScopeId);
        }

        //  回调给第三方平台
        if(StringUtils.isEmpty(clientId) || CollectionUtils.isEmpty(scopeNames)) {
            // Checked before any POA write, so a request that grants nothing fails without
            // changing POA or local data.
            throw new PortalApplicationException().newInstance(-1, "clientId or scopeNames is empty,{},{}", clientId, scopeNames);
        }

        // Scopes are bound first; the rule writes and local saves follow, and a failure partway
        // leaves earlier writes in place.
        savePoaScopes(clientId, scopeNames);

        // One remote call per API; the first failing call throws and skips the rest.
        if(!auditClientApiAuthzFields.isEmpty()) {
            for (ClientApiAuthzField clientApiAuthzField : auditClientApiAuthzFields) {
                poaClientUpdateApiAuthzFieldRemote(clientId, clientApiAuthzField);
            }
        }

        if(!auditClientApiFieldMods.isEmpty()) {
            for (ClientApiFieldMod clientApiFieldMod : auditClientApiFieldMods) {
                poaClientSkipApiFieldModRemote(clientId, clientApiFieldMod);
            }
        }

        if(!auditClientApiQueryStringRules.isEmpty()) {
            for (ClientApiQueryStringRule clientApiQueryStringRule : auditClientApiQueryStringRules) {
                poaClientUpdateApiQueryStringRuleRemote(clientId, clientApiQueryStringRule);
            }
        }

        //  4. 保存使用信息
        for(String scopeId : scopeIds) {
            // Local usages are saved last, only for granted scopes, each under platformApi with
            // its collected field info.
            DevApplicationScopeUsage devApplicationScopeUsage = new DevApplicationScopeUsage();

            devApplicationScopeUsage.setApplicationId(app.getId());
            devApplicationScopeUsage.setAbilityId("platformApi");
            devApplicationScopeUsage.setScopeId(scopeId);

            // fieldInfo holds titles, mod skips and API key for this scope as JSON text.
            devApplicationScopeUsage.setFieldInfo(fieldInfo.getJSONObject(scopeId).toJSONString());

            //  保存开通信息
            saveDevScopeUsage(devApplicationScopeUsage);
        }
    }

    /**
     * 转成java对象
     */
    private List<DevApplicationScope> convertToScopes(String scopesJSONArray){
        // Parses only text that starts with [ and ends with ]; e.g. [] gives an empty list, while
        // null or an object gives null.
        if ((scopesJSONArray != null) && (scopesJSONArray.startsWith("[")) && (scopesJSONArray.endsWith("]"))){
           List<DevApplicationScope> scopes = JSON.parseArray(scopesJSONArray, DevApplicationScope.class);
           return scopes;
        }
        return null;
    }

    /**
     * 获取客户的id
     */
    private String getPoaClientId(DevApplicationModel app) {

        // Reads the clientId from the platformApi usage settings and falls back to the
        // applicationIdentification when the settings parse to nothing or lack clientId.
        String poaClientId = null;
        // loadAbilityUsageRemote throws when the application has no platformApi usage, so the
        // fallback applies only when a usage exists without a clientId.
        DevApplicationAbilityUsage devApplicationAbilityUsage = this.loadAbilityUsageRemote(app.getId(), "platformApi", false);
        JSONObject jsonObject = JSONObject.parseObject(devApplicationAbilityUsage.getAbilitySettings());
        if (jsonObject != null) {
            poaClientId = jsonObject.getString("clientId");
        }

        // openPoaClient creates POA clients with the applicationIdentification as id, so the
        // fallback names the same client.
        if (StringUtils.isEmpty(poaClientId)) {
            poaClientId = app.getApplicationIdentification();
        }
        return poaClientId;
    }

    /**
     * Fetches a POA client and returns null on a null reply, a non-zero code or a missing data
     * object, without throwing.
     */
    private ClientDto getPoaClientRemote(String clientId) {
        JSONObject jsonObject = poaClientsRemoteClient.get(clientId);
        if (jsonObject != null) {
            if (jsonObject.getIntValue("code") == 0) {
                JSONObject jsonData = jsonObject.getJSONObject("data");
                if (jsonData == null) {
                    return null;
                }
                return (ClientDto) jsonData.toJavaObject(ClientDto.class);
            }
            return null;
        }
        return null;
    }

    /**
     * getScopeRemote throws when the scope cannot be found, so the name is never read from null.
     */
    private String getScopeName(String scopeId) {

        DevServiceScope devServiceScope = getScopeRemote(scopeId);
        return devServiceScope.getName();
    }

    /**
     * 新建授权，没有申请记录
     */
    private DevApplicationScopeUsage saveDevScopeUsage(DevApplicationScopeUsage devApplicationScopeUsage) {
        // Adds a scope usage with the current time as apply time, enabled, and the given
        // fieldInfo; a null reply or missing data throws.
        DevApplicationScopeUsageAddRequest remote = new DevApplicationScopeUsageAddRequest();
        remote.setApplyTime(new Date());    //todo：取应用中的授权时间
        remote.setEnabled(true);
        remote.setFieldInfo(devApplicationScopeUsage.getFieldInfo());  //没有necessaryAssertion

        // The usage is addressed by application id, ability id and scope id taken from the
        // argument.
        JSONObject json = client.addScopeUsage(devApplicationScopeUsage.getApplicationId(), devApplicationScopeUsage.getAbilityId(),
            devApplicationScopeUsage.getScopeId(), remote);
        if (null == json) {
            log.error("DevApplicationRemoteClient request addScopeUsage failed");
            throw new PortalApplicationException().newInstance(
                -1, "DevApplicationRemoteClient.request addScopeUsage failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            log.error("DevApplicationRemoteClient.addScopeUsage() data is empty");
            throw new PortalApplicationException().newInstance(
                -1, "DevApplicationRemoteClient.addScopeUsage(request) data is empty");
        }

        if (log.isDebugEnabled()) {
            log.debug("DevApplicationRemoteClient create {}", JSON.toJSONString(json));
        }

        return data.toJavaObject(DevApplicationScopeUsage.class);
    }

    /**
     * Wraps the names in a partial add command and sends it to the POA client.
     */
    private void savePoaScopes(String clientId, Set<String> scopeNames) {
        ClientAddScopesCmdPartial clientAddScopesCmdPartial = new ClientAddScopesCmdPartial(scopeNames);
        poaClientAddScopesRemote(clientId, clientAddScopesCmdPartial);
    }

    //为poa客户端新增scope
    private void poaClientAddScopesRemote(String clientId, ClientAddScopesCmdPartial clientAddScopesCmdPartial) {
        // Success requires the code in the reply to equal Codes.SUCCESS; any other code throws.
        JSONObject addScopes = poaClientsRemoteClient.addScopes(clientId, clientAddScopesCmdPartial);
        Integer createCode = addScopes.getInteger("code");
        if (Codes.SUCCESS.equals(createCode)) {
            if (log.isDebugEnabled()) {
                log.debug("poaClientsRemoteClient.addScopes succeed:{}", JSON.toJSONString(createCode));
            }
        } else {
            throw new PortalApplicationException().newInstance(-1, "poaClientsRemoteClient.addScopes failed:{}");
        }
    }



    /**
     * 带申请记录
     * @param applicationId：应用id
     */
    public DevApplicationScopeApplyPage getScopeApplyList(String applicationId, DevApplicationScopeApplyQueryRequest request) {
        // Lists scope applications of an application and enriches each item with the scope's APIs,
        // the scope entry from its apply record, the category name and all API parameters. This
        // costs several remote calls per item, then one version lookup for all services.
        JSONObject scopeUsageList = client.getScopeApplyList(applicationId, request);

        if (null == scopeUsageList) {
            log.error("DevApplicationRemoteClient.getScopeApplyList() request failed");
            throw new PortalApplicationException().newInstance(
                -1, "DevApplicationRemoteClient.getScopeApplyList() request failed");
        }
        if (log.isDebugEnabled()) {
            log.debug("DevApplicationRemoteClient.getScopeApplyList client.getScopeApplyList {}", JSON.toJSONString(scopeUsageList));
        }

        JSONObject data = scopeUsageList.getJSONObject("data");
        if (null == data) {
            log.error("DevApplicationRemoteClient.getScopeApplyList() data is empty");
            throw new PortalApplicationException().newInstance(
                -1, "DevApplicationRemoteClient.getScopeApplyList() data is empty");
        }
        DevApplicationScopeApplyPage page = data.toJavaObject(DevApplicationScopeApplyPage.class);

        // An empty page returns before the category map is loaded.
        if (page.getItems() == null || page.getItems().size() == 0){
            return page;
        }
        

        //查出绑定的scopeIds
        Map<String, String> mapCategoryIdName = getCategoryIdNameMap();
        // Service ids are collected in a set so the version lookup runs once per service.
        Set<String> setServiceId = new LinkedHashSet<>();
        List<DevServiceApiMessage> apiListAll = new ArrayList<>();
        List<DevApplicationScopeApplyModel> itemList = new ArrayList<>();
        for (DevApplicationScopeApplyModel item : page.getItems()){
            String scopeId = item.getScopeId();
            //把scopeId绑定的senvice和api查到，
            DevServiceScopeModel devServiceScopeModel = serviceScopeService.getScopeDetail(scopeId, false);
            // Each scope is loaded separately, one remote call per item.
            setServiceId.add(devServiceScopeModel.getServiceId());
            List<DevServiceApiMessage> apiList = devServiceScopeModel.getApiList();
            apiListAll.addAll(apiList);
            item.setApiList(apiList);

            //申请时的授权信息
            if (null != item.getRecordId()){
		    	// The apply record's stored scopes are searched for this item's scope so the
		    	// requested settings can be shown.
		    	ApplyRecordAndScope applyRecordAndScope = applyRecordService.getApplyScopeUsage(item.getRecordId());
                List<DevApplicationScope> scopes = convertToScopes(applyRecordAndScope.getApplyScopeUsage().getScopes());
                //遍历scopes，如果scope.scopeId==item.scopeId
                for(DevApplicationScope scope : scopes){
                    // The first matching entry wins; items with no match keep no
                    // DevApplicationScope.
                    if (item.getScopeId().equals(scope.getScopeId())){
                        item.setDevApplicationScope(scope);
                        break;
                    }
                }
            }

            //获取绑定的分类名称
            String categoryName = mapCategoryIdName.get(devServiceScopeModel.getCategoryId());
            // Scopes whose category id is missing from the map get a null category name.
            item.setCategoryName(categoryName);

            // 提交按钮的参数列表
            DevApiParameterQueryRequest devApiParameterQueryRequest = new DevApiParameterQueryRequest();
            // loadAll with page size Integer.MAX_VALUE asks for every parameter of the scope in
            // one page.
            devApiParameterQueryRequest.setLoadAll(true);
            Map<String, Object> mapBeanApiParameter = new HashMap<>();
            mapBeanApiParameter.put("scopeId", scopeId);
            devApiParameterQueryRequest.setMapBean(mapBeanApiParameter);
            devApiParameterQueryRequest.setPageIndex(0);
            devApiParameterQueryRequest.setPageSize(Integer.MAX_VALUE);
            DevApiParamsPage devApiParamsPage = serviceApiService.queryApiParamsList(devApiParameterQueryRequest);
            List<DevServiceApiParameter> parameters = devApiParamsPage.getItems();
            item.setServiceApiParameters(parameters);

            itemList.add(item);
        }
        // processApiList marks new fields on the same API objects already attached to the items,
        // so the page is updated in place.
        Map<String, String> mapServiceNewVersion = mapServiceNewVersion(new ArrayList<>(setServiceId));
        processApiList(apiListAll, mapServiceNewVersion);

        page.setItems(itemList);

        //按category过滤
        String categoryNameFilter = (String)request.getMapBean().get("categoryName");
        // The category filter runs after the remote page was cut, so it only narrows the items of
        // the current page.
        if (StringUtils.isNotEmpty(categoryNameFilter)){
            page.setItems(page.getItems().stream().filter(
                    i -> categoryNameFilter.equals(i.getCategoryName())
            ).collect(Collectors.toList()));
        }

        return page;
    }

    /**
     * Loads a scope by id; a null reply, missing data or a null conversion throws, so callers
     * always get a scope.
     */
    public DevServiceScope getScopeRemote(String scopeId) {

        JSONObject loadScope = serviceScopeRemoteClient.load(scopeId);
        if (null == loadScope) {
            log.error("DevApplicationRemoteClient.getScopeRemote serviceScopeRemoteClient.load failed");
            throw new PortalApplicationException().newInstance(
                -1, "DevApplicationRemoteClient.getScopeRemote serviceScopeRemoteClient.load failed");
        }
        JSONObject loadScopeData = loadScope.getJSONObject("data");
        if (null == loadScopeData) {
            log.error("DevApplicationRemoteClient.getScopeRemote serviceScopeRemoteClient.load() data is empty");
            throw new PortalApplicationException().newInstance(
                -1, "DevApplicationRemoteClient.getScopeRemote serviceScopeRemoteClient.load(request) data is empty");
        }

        if (log.isDebugEnabled()) {
            log.debug("DevApplicationRemoteClient.getScopeRemote serviceScopeRemoteClient.load {}", JSON.toJSONString(loadScope));
        }
        DevServiceScope devServiceScope = loadScopeData.toJavaObject(DevServiceScope.class);
        if (null == devServiceScope) {
            throw new PortalApplicationException().newInstance(
                -1, "can not find this devServiceScope,{}", scopeId);
        }
        return devServiceScope;
    }

    /**
     * Loads all scopes with the given ids in one query and returns the items array; a null reply
     * or missing data throws.
     */
    public List<DevServiceScope> listScopesRemote(String[] scopeIds) {

        Map<String, Object> mapBean = new HashMap<>();
        mapBean.put("ids", scopeIds);
        DevServiceScopeQueryRequest request = new DevServiceScopeQueryRequest();
        request.setLoadAll(true);
        request.setMapBean(mapBean);
        JSONObject queryScope = serviceScopeRemoteClient.queryByPost(request);
        if (null == queryScope) {
            log.error("DevApplicationRemoteClient request serviceScopeRemoteClient.query failed");
            throw new PortalApplicationException().newInstance(
                -1, "DevApplicationRemoteClient.request serviceScopeRemoteClient.query failed");
        }
        JSONObject queryScopeData = queryScope.getJSONObject("data");
        if (null == queryScopeData) {
            log.error("DevApplicationRemoteClient.serviceScopeRemoteClient.query() data is empty");
            throw new PortalApplicationException().newInstance(
                -1, "DevApplicationRemoteClient.serviceScopeRemoteClient.query(request) data is empty");
        }

        if (log.isDebugEnabled()) {
            log.debug("DevApplicationRemoteClient listScopesRemote serviceScopeRemoteClient.query {}", JSON.toJSONString(queryScope));
        }
        List<DevServiceScope> items = queryScopeData.getJSONArray("items").toJavaList(DevServiceScope.class);
        return items;
    }

    /**
     * 取消授权，步骤，1：删除申请记录；2：删除应用已有的授权（poa的，应用服务的），需删除的接口权限，token限流，入参校验。
     */
    public void cancelScopeUsage(String applicationId, DevApplicationScopeApplyModel devApplicationScopeApplyModel) {
        // An APPLYING application is withdrawn: the record is recalled, then the flow. Any other
        // status deletes the record, and SUCCESS first removes the granted rights from POA and
        // local data.
        if (ApplyRecord.APPLYING.equals(devApplicationScopeApplyModel.getStatus())) {
            // The flow instance id is taken from the stored record before it is recalled.
            ApplyRecord applyRecord = applyRecordService.get(devApplicationScopeApplyModel.getRecordId());
            String instanceId = applyRecord.getApplyNumber();
            //撤回申请记录
            applyRecordService.recallRemote(devApplicationScopeApplyModel.getRecordId());
            //再撤回flow的流程
            try {
                // Flow recall is best effort; errors are printed and the recalled record stays
                // recalled.
                flowService.recall(instanceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Only SUCCESS removes granted rights; other non-APPLYING states skip straight to
            // deleting the record.
            if (ApplyRecord.SUCCESS.equals(devApplicationScopeApplyModel.getStatus())) {
        	
        		//删除poa中该scope下接口的权限
        		
        		DevApplicationModel app = loadRemote(applicationId);
		        // The client id is resolved before any removal, so an application without a
		        // platformApi usage throws here.
		        String clientId = getPoaClientId(app);
		        String scopeId = devApplicationScopeApplyModel.getScopeId();
		        DevServiceScopeModel devServiceScopeModel = getScopeDetail(scopeId);
                List<DevServiceApiMessage> apiList = devServiceScopeModel.getApiList();
                // Field authorisation is removed here per API; deleteScopeUsage below removes it
                // again together with mod skips, query rules, rate limits and the scope itself.
                for(DevServiceApiMessage api : apiList) {
                	ClientApiKey apiKey = new ClientApiKey();
			        apiKey.setServiceId(api.getServiceId());
			        apiKey.setApiVersion(api.getApiVersion());
			        apiKey.setOperationId(api.getOperationId());
		        
			        poaClientDeleteApiAuthzFieldRemote(clientId, apiKey); //删除权限
                }
        	
		        //删除ability的ScopeUsage
			
		        DevApplicationScopeUsage scopeUsage = new DevApplicationScopeUsage();
                scopeUsage.setApplicationId(applicationId);
                scopeUsage.setAbilityId("platformApi");
                scopeUsage.setScopeId(scopeId);
                
                // deleteScopeUsage validates ids and also removes the POA scope and the local
                // usage.
                deleteScopeUsage(scopeUsage);
            }
            // Runs for every non-APPLYING status, after any rights removal above succeeded.
            applyRecordService.deleteRemote(devApplicationScopeApplyModel.getRecordId());
        }
    }

    /**
     * 删除开发者应用权限，分两步：1.删除poa那边clientId的scop列表（已有处理含义为应用对此scope授权）2.ability界面已有申请的scope权限列表
     */
    public void deleteScopeUsage(DevApplicationScopeUsage devApplicationScopeUsage) {

        //校验最关键的三个内容
        if (StringUtils.isEmpty(devApplicationScopeUsage.getApplicationId()) ||
            StringUtils.isEmpty(devApplicationScopeUsage.getAbilityId()) ||
            StringUtils.isEmpty(devApplicationScopeUsage.getScopeId())
        ) {
            // Application id, ability id and scope id are all required, since each identifies a
            // different part of the removal.
            throw new PortalApplicationException().newInstance(
                -1, "deleteScopeUsage params error,{}", JSON.toJSONString(devApplicationScopeUsage));
        }

        // Removes a granted scope: resolves the POA client and scope name, clears every POA rule
        // kind for each API of the scope, removes the scope from the client, then deletes the
        // local usage.
        DevApplicationModel app = loadRemote(devApplicationScopeUsage.getApplicationId());
        String clientId = getPoaClientId(app);
        String scopeId = devApplicationScopeUsage.getScopeId();
        // Throws when the scope no longer exists, before anything is removed.
        String scopeName = getScopeName(scopeId);

        if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(scopeName)) {
            throw new PortalApplicationException().newInstance(
                -1, "clientId or scopeName is null,{},{}", clientId, scopeName);
        }
        
        //清除api的权限等系列功能 begin
        List<ClientApiKey> apiKeys = new ArrayList<>();//定义清除的api接口列表
        // APIs are read from the scope detail; a null detail leaves the key list empty and only
        // the scope itself is removed.
        DevServiceScopeModel devServiceScopeModel = serviceScopeService.getScopeDetail(scopeId, false);
        if (devServiceScopeModel != null) {
            List<DevServiceApiMessage> devServiceApiMessages = devServiceScopeModel.getApiList();
            for (DevServiceApiMessage devServiceApiMessage : devServiceApiMessages) {
                ClientApiKey apiKey = new ClientApiKey();
                apiKey.setServiceId(devServiceApiMessage.getServiceId());
                apiKey.setApiVersion(devServiceApiMessage.getApiVersion());
                apiKey.setOperationId(devServiceApiMessage.getOperationId());
                apiKeys.add(apiKey);
            }
        }
        //authz field
        for (ClientApiKey apiKey : apiKeys) {
            // Each rule kind is cleared in its own pass, so all authz deletions finish before any
            // mod skip is cleared; the first failing call throws and leaves later kinds in place.
            poaClientDeleteApiAuthzFieldRemote(clientId, apiKey);
        }
        //accessRule skipField
        for (ClientApiKey apiKey : apiKeys) {
            poaClientClearSkipApiFieldModRemote(clientId, apiKey);
        }
        //accessRule queryStringRule
        for (ClientApiKey apiKey : apiKeys) {
            poaClientDeleteApiQueryStringRuleRemote(clientId, apiKey);
        }
        //accessRule rateLimitRule
        for (ClientApiKey apiKey : apiKeys) {
            poaClientDeleteApiRateLimitRuleRemote(clientId, apiKey);
        }
        //清除api的权限等系列功能 end


        delPoaScopeRemote(clientId, scopeName);
        // POA is cleared before the local usage, so a local delete failure leaves the usage record
        // without POA rights behind it.
        delScopeRemote(devApplicationScopeUsage);
    }

    /**
     * 删除应用能力权限，
     */
    private void delScopeRemote(DevApplicationScopeUsage devApplicationScopeUsage) {

        // Deletes the local scope usage; only a null reply counts as failure.
        JSONObject delResult = client.deleteScopeUsage(devApplicationScopeUsage.getApplicationId(),
            devApplicationScopeUsage.getAbilityId(), devApplicationScopeUsage.getScopeId());
        if (null == delResult) {
            log.error("DevApplicationRemoteClient request deleteScopeUsage failed");
            throw new PortalApplicationException().newInstance(
                -1, "DevApplicationRemoteClient.request deleteScopeUsage failed");
        }
    }

    /**
     * 删除poa scope
     */
    private void delPoaScopeRemote(String clientId, String scopeName) {
        // Removes one scope name from the POA client; any code other than Codes.SUCCESS throws.
        JSONObject removeScopes = poaClientsRemoteClient.removeScopes(clientId, scopeName);
        Integer removeCode = removeScopes.getInteger("code");
        if (Codes.SUCCESS.equals(removeCode)) {
            if (log.isDebugEnabled()) {
                log.debug("poaClientsRemoteClient.removeScopes succeed:{}", JSON.toJSONString(removeCode));
            }
        } else {
            throw new PortalApplicationException().newInstance(-1, "poaClientsRemoteClient.removeScopes failed:{}");
        }
    }

    /**
     * Toggles an ability usage: 1 enables and any other value disables. cas and file also toggle
     * the account in the external system and write the resulting settings back onto the usage.
     */
    public void enableAbilityUsage(int enable, String applicationId, String abilityId) {
        // The local usage is switched first, so a failure in the external system leaves the local
        // state already changed.
        enableAbilityUsageRemote(enable, applicationId, abilityId);
        if ("cas".equals(abilityId)) {
            DevApplicationAbilityUsage devApplicationAbilityUsage = enableCas(applicationId, enable);
            DevApplicationAbilityUsageRenewRequest request = new DevApplicationAbilityUsageRenewRequest();
            request.setAbilitySettings(JSONObject.parseObject(devApplicationAbilityUsage.getAbilitySettings()));
            // The reply of this renew call is not read.
            this.client.renewAbilityUsage(applicationId, "cas", request);
        } else if ("file".equals(abilityId)) {
            DevApplicationAbilityUsage devApplicationAbilityUsage = enableFile(applicationId, enable);
            DevApplicationAbilityUsageRenewRequest request = new DevApplicationAbilityUsageRenewRequest();
            request.setAbilitySettings(JSONObject.parseObject(devApplicationAbilityUsage.getAbilitySettings()));
            this.client.renewAbilityUsage(applicationId, "file", request);
        }

    }

    /**
     * 1 calls enableAbilityUsage, every other value disableAbilityUsage; only a null reply counts
     * as failure.
     */
    private void enableAbilityUsageRemote(int enable, String applicationId, String abilityId) {
        JSONObject jsonObject = null;
        if (1 == enable) {
            jsonObject = client.enableAbilityUsage(applicationId, abilityId);
        } else {
            jsonObject = client.disableAbilityUsage(applicationId, abilityId);
        }
        if (null == jsonObject) {
            log.error("DevApplication enableAbilityUsage request failed");
            throw new PortalApplicationException()
                    .newInstance(-1
                            , "DevApplicationRemoteClient.enableAbilityUsage(request) request failed"
                            , new Object[0]);
        }
        if (log.isDebugEnabled()) {
            log.debug("DevApplicationRemoteClient enableAbilityUsage {}", JSON.toJSONString(jsonObject));
        }
    }

    /**
     * Rebuilds the CAS update request from the stored cas settings, changes only the enabled flag,
     * updates the service and renews the cas usage with the returned service.
     */
    private DevApplicationAbilityUsage enableCas(String applicationId, int enable) {
        DevApplicationAbilityUsage oldUsage = this.loadAbilityUsage(applicationId, "cas");
        String oldSettings = oldUsage.getAbilitySettings();
        CasService oldBean = JSON.parseObject(oldSettings).toJavaObject(CasService.class);
        CasServiceUpdateRequest casServiceUpdateRequest = new CasServiceUpdateRequest();
        BeanUtils.copyProperties(oldBean, casServiceUpdateRequest);
        casServiceUpdateRequest.setEnabled(1 == enable);
        CasService res = this.casUpdateRemote(casServiceUpdateRequest);
        DevApplicationAbilityUsageRenewRequest renewRequest = new DevApplicationAbilityUsageRenewRequest();
        renewRequest.setAbilitySettings(JSONObject.parseObject(JSON.toJSONString(res)));
        DevApplicationAbilityUsage devApplicationAbilityUsage = this.renewAbilityUsageRemote(applicationId, "cas", renewRequest);
        return devApplicationAbilityUsage;
    }

    /**
     * Updates the CAS service and converts data to CasService; a null reply or missing data
     * throws.
     */
    private CasService casUpdateRemote(CasServiceUpdateRequest casServiceUpdateRequest) {

        JSONObject json = this.casServiceRemoteClient.update(casServiceUpdateRequest);
        if (null == json) {
            log.error("DevApplicationRemoteClient casServiceRemoteClient.update failed");
            throw new PortalApplicationException()
                    .newInstance(-1
                            , "DevApplicationRemoteClient casServiceRemoteClient.update failed,casServiceUpdateRequest:{}"
                            , new Object[]{JSON.toJSONString(casServiceUpdateRequest)});
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            log.error("DevApplicationRemoteClient casServiceRemoteClient.update failed");
            throw new PortalApplicationException()
                    .newInstance(-1
                            , "DevApplicationRemoteClient casServiceRemoteClient.create failed,casServiceUpdateRequest:{}"
                            , new Object[]{JSON.toJSONString(casServiceUpdateRequest)});
        }
        return JSON.toJavaObject(data, CasService.class);
    }

    /**
     * Reads the file user id from the stored accessKey, switches that user in the file service and
     * returns the loaded usage with userStatus set to enabled or disabled; this method does not
     * persist the change, enableAbilityUsage does.
     */
    private DevApplicationAbilityUsage enableFile(String applicationId, int enable) {
        DevApplicationAbilityUsage oldUsage = this.loadAbilityUsage(applicationId, "file");
        String oldSettings = oldUsage.getAbilitySettings();
        JSONObject user = JSONObject.parseObject(oldSettings);
        // An empty accessKey means no file account was recorded, so the method throws before any
        // remote call.
        String userId = user.getString("accessKey");
        if(StringUtils.isEmpty(userId)){
            log.error("can not find fileInfo,applicationId:{}",applicationId);
            throw new PortalApplicationException().newInstance(-1, "can not find fileInfo", new Object[0]);
        }
        enableFileRemote(userId, enable);
        // userStatus is replaced rather than merged.
        user.remove("userStatus");
        if(1 == enable) {
            user.fluentPut("userStatus","enabled");
        }else{
            user.fluentPut("userStatus","disabled");
        }
        oldUsage.setAbilitySettings(user.toJSONString());
        return oldUsage;
    }

    /**
     * Enables for 1 and disables otherwise; the reply must carry code 0, and a null reply, missing
     * code or other code throws.
     */
    private void enableFileRemote(String userId, int enable) {
        String baseAuth = getMinioSaBasicAuth();
        UserEnableRequest userEnableRequest = new UserEnableRequest();
        userEnableRequest.setUserId(userId);
        JSONObject json = null;
        if (1 == enable) {
            json = this.fileUserClient.enable(baseAuth, userEnableRequest);
        } else {
            json = this.fileUserClient.disable(baseAuth, userEnableRequest);
        }
        if(json == null){
            log.error(" fileUserClient enable/disable failed, userId:{}",userId);
            throw new PortalApplicationException().newInstance(-1, "fileUserClient enable/disable failed", new Object[0]);
        }else {
            Integer code = json.getInteger("code");
            if(code != null && code == 0) {
                //success
                return;
            }
            log.error(" fileUserClient enable/disable failed, userId:{}",userId);
            throw new PortalApplicationException().newInstance(-1, "fileUserClient enable/disable failed", new Object[0]);
        }
    }

    /**
     * Asks POA for a new client secret and returns it; the secret is not stored locally.
     */
    public String poaClientResetSecret(DevApplicationModel app) {
        String clientId = getPoaClientId(app);
        String clientSecret = poaClientResetSecretRemote(clientId);
        return clientSecret;
    }

    /**
     * Returns clientSecret from the data object; a null reply or missing data throws.
     */
    private String poaClientResetSecretRemote(String clientId) {
        JSONObject resetResult = this.poaClientsRemoteClient.refreshSecret(clientId);
        if (null == resetResult) {
            log.error("DevApplicationRemoteClientresetSecret poaClientsRemoteClient.refreshSecret failed");
            throw new PortalApplicationException()
                    .newInstance(-1, "DevApplicationRemoteClientresetSecret poaClientsRemoteClient.refreshSecret failed,clientId:{}", new Object[]{clientId});
        }
        JSONObject resetData = resetResult.getJSONObject("data");
        if (null == resetData) {
            log.error("DevApplicationRemoteClientresetSecret poaClientsRemoteClient.refreshSecret failed resetData");
            throw new PortalApplicationException()
                    .newInstance(-1, "DevApplicationRemoteClientresetSecret poaClientsRemoteClient.refreshSecret failed resetData,clientId:{}", new Object[]{clientId});
        }
        String clientSecret = resetData.getString("clientSecret");
        return clientSecret;
    }

    /**
     * Enables request signing on the POA client and returns the signing key from the reply.
     */
    public String poaClientResetRequestSign(DevApplicationModel app) {
        String clientId = getPoaClientId(app);
        ClientReqSignCheck clientReqSignCheck = poaClientEnableRequestSign(clientId);
        return clientReqSignCheck.getKey();
    }

    /**
     * Returns whether request signing is enabled, or null when POA answered successfully without
     * data.
     */
    public Boolean poaClientLoadRequestSign(DevApplicationModel app) {
        String clientId = getPoaClientId(app);
        ClientReqSignCheck clientReqSignCheck = poaClientGetRequestSign(clientId);
        if (clientReqSignCheck == null) {
            return null;
        }
        return clientReqSignCheck.getEnabled();
    }

    /**
     * Updates the CAS service from stored settings overlaid with the application's name and six
     * fields from the given service, then renews the cas usage with the result; fields not
     * overlaid keep their stored values.
     */
    public DevApplicationAbilityUsage casServiceUpdate(DevApplicationModel devApplicationModel, CasService casService) {
        DevApplicationAbilityUsage oldUsage = this.loadAbilityUsage(devApplicationModel.getId(), "cas");
        String oldSettings = oldUsage.getAbilitySettings();
        CasService oldCasService = JSON.parseObject(oldSettings).toJavaObject(CasService.class);
        CasServiceUpdateRequest casServiceUpdateRequest = new CasServiceUpdateRequest();
        BeanUtils.copyProperties(oldCasService, casServiceUpdateRequest);
        casServiceUpdateRequest.setName(devApplicationModel.getName());
        casServiceUpdateRequest.setApplicationDomain(casService.getApplicationDomain());
        casServiceUpdateRequest.setInformationUrl(casService.getInformationUrl());
        casServiceUpdateRequest.setLogoutUrl(casService.getLogoutUrl());
        casServiceUpdateRequest.setServiceId(casService.getServiceId());
        casServiceUpdateRequest.setIdTokenEnabled(casService.getIdTokenEnabled());
        casServiceUpdateRequest.setJwtAsServiceTicket(casService.getJwtAsServiceTicket());
        CasService res = this.casUpdateRemote(casServiceUpdateRequest);
        DevApplicationAbilityUsageRenewRequest renewRequest = new DevApplicationAbilityUsageRenewRequest();
        renewRequest.setAbilitySettings(JSONObject.parseObject(JSON.toJSONString(res)));
        DevApplicationAbilityUsage devApplicationAbilityUsage = this.renewAbilityUsageRemote(devApplicationModel.getId(), "cas", renewRequest);
        return devApplicationAbilityUsage;
    }

    /**
     * Updates the uniauth client. With all three of cas, idToken and apiKey switched off, the
     * stored client is overlaid with the new fields, updated remotely and the usage renewed.
     * Otherwise the client properties go through openApplicationAbilityUsage for uniauth and the
     * uniauth usage is then deleted; that path returns null.
     */
    public DevApplicationAbilityUsage uniauthClientUpdate(DevApplicationModel devApplicationModel, Client uniauthService) {
        if (!uniauthService.isCasEnabled() && !uniauthService.isIdTokenEnabled() && !uniauthService.isApiKeyEnabled()) {
            DevApplicationAbilityUsage oldUsage = this.loadAbilityUsage(devApplicationModel.getId(), "uniauth");
            String oldSettings = oldUsage.getAbilitySettings();
            Client oldClient = JSON.parseObject(oldSettings).toJavaObject(Client.class);
            Client client = new Client();
            // Starting from the stored client keeps fields the update does not set, such as the
            // client id.
            BeanUtils.copyProperties(oldClient, client);
            client.setClientName(uniauthService.getClientName());
            client.setCallbackHost(uniauthService.getCallbackHost());
            client.setLogoutCallback(uniauthService.getLogoutCallback());
            client.setCasEnabled(uniauthService.isCasEnabled());
            client.setIdTokenEnabled(uniauthService.isIdTokenEnabled());
            client.setIdtokenAud(uniauthService.getIdtokenAud());
            client.setApiKeyEnabled(uniauthService.isApiKeyEnabled());
            client.setApiScopes(uniauthService.getApiScopes());
            client.setSecurityGroupIds(uniauthService.getSecurityGroupIds());
            Client res = this.uniauthClientUpdateRemote(client);
            DevApplicationAbilityUsageRenewRequest renewRequest = new DevApplicationAbilityUsageRenewRequest();
            renewRequest.setAbilitySettings(JSONObject.parseObject(JSON.toJSONString(res)));
            DevApplicationAbilityUsage devApplicationAbilityUsage = this.renewAbilityUsageRemote(devApplicationModel.getId(), "uniauth", renewRequest);
            return devApplicationAbilityUsage;
        } else {
            // Properties are copied by matching name into the save request used by the apply path.
            DevApplicationAbilityUsageSaveRequest remote = new DevApplicationAbilityUsageSaveRequest();
            BeanUtils.copyProperties(uniauthService, remote);
            this.openApplicationAbilityUsage(devApplicationModel.getId(), "uniauth", remote);
            this.deleteAbilityUsageRemote(devApplicationModel.getId(), "uniauth");
        }
        return null;
    }

    /**
     * Passes every field of the Client to updateClient positionally, in the same order as
     * uniauthCreateRemote.
     */
    private Client uniauthClientUpdateRemote(Client client) {
        return this.uniauthClientService.updateClient(client.getClientId(), client.getClientName(), client.getCallbackHost(), client.getLogoutCallback(), client.isCasEnabled(), client.isIdTokenEnabled(), client.getIdtokenAud(), client.isApiKeyEnabled(), client.getApiScopes(), client.getSecurityGroupIds());
    }

    /**
     * Updates the auth application: stored userAuth settings supply every field except syncUrl,
     * which comes from the argument. The business domain and system must be present as nested
     * objects in the stored settings, since their ids are read directly. The result with the
     * caller's dataType is stored as new settings.
     */
    public DevApplicationAbilityUsage authApplicationUpdate(DevApplicationModel app, AuthApplicationModel authApplicationModel) {
        DevApplicationAbilityUsage devApplicationAbilityUsage = this.loadAbilityUsage(app.getId(), "userAuth");
        String abilitySettings = devApplicationAbilityUsage.getAbilitySettings();
        AuthApplicationModel oldBean = JSON.parseObject(abilitySettings).toJavaObject(AuthApplicationModel.class);
        oldBean.setSyncUrl(authApplicationModel.getSyncUrl());
        AuthApplicationUpdateRequest updateRequest = new AuthApplicationUpdateRequest();
        BeanUtils.copyProperties(oldBean, updateRequest);
        AuthBusinessDomain businessDomain = oldBean.getBusinessDomain();
        AuthSystem system = oldBean.getSystem();
        updateRequest.setBusinessDomainId(businessDomain.getId());
        updateRequest.setSystemId(system.getId());
        updateRequest.setApplicationId(app.getApplicationIdentification());
        AuthApplicationModel newBean = authUpdateRemote(updateRequest);
        // dataType is set on the returned bean only, so it is kept in the local settings rather
        // than sent in the update.
        newBean.setDataType(authApplicationModel.getDataType());
        DevApplicationAbilityUsageRenewRequest renewRequest = new DevApplicationAbilityUsageRenewRequest();
        renewRequest.setAbilitySettings(JSONObject.parseObject(JSON.toJSONString(newBean)));
        return this.renewAbilityUsageRemote(app.getId(), "userAuth", renewRequest);
    }

    private AuthApplicationModel authUpdateRemote(AuthApplicationUpdateRequest updateRequest) {
        // The id in the path comes from the stored settings copied into the request.
        JSONObject json = authApplicationRemoteClient.update(updateRequest.getId(), updateRequest);
        if (null == json) {
            log.error("DevApplicationRemoteClient authApplicationRemoteClient.update failed");
            throw new PortalApplicationException()
                    .newInstance(-1
                            , "DevApplicationRemoteClient authApplicationRemoteClient.update failed,authRequest:{}"
                            , new Object[]{JSON.toJSONString(updateRequest)});
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            log.error("DevApplicationRemoteClient authApplicationRemoteClient.update failed");
            throw new PortalApplicationException()
                    .newInstance(-1
                            , "DevApplicationRemoteClient authApplicationRemoteClient.update failed,authRequest:{}"
                            , new Object[]{JSON.toJSONString(updateRequest)});
        }
        return JSON.toJavaObject(data, AuthApplicationModel.class);
    }

    /**
     * Refreshes a file user's secret and returns secretKey from the top level of the reply; the
     * new secret is not stored locally.
     */
    public String fileRefreshSecretRemote(RefreshSecretRequest refreshSecretRequest) {
        String baseAuth = getMinioSaBasicAuth();
        JSONObject json = this.fileUserClient.refreshSecret(baseAuth, refreshSecretRequest);
        if (null == json) {
            log.error("DevApplicationRemoteClient fileUserClient.refreshSecret failed");
            throw new PortalApplicationException()
                    .newInstance(-1
                            , "DevApplicationRemoteClient fileUserClient.refreshSecret:{}"
                            , new Object[]{JSON.toJSONString(refreshSecretRequest)});
        }
        Integer code = json.getInteger("code");
        if (Codes.SUCCESS.equals(code)) {
            if (log.isDebugEnabled()) {
                log.debug("DevApplicationRemoteClient fileUserClient.refreshSecret succeed:{}", JSON.toJSONString(refreshSecretRequest));
            }
            String secretKey = json.getString("secretKey");
            return secretKey;
        } else {
            throw new PortalApplicationException()
                    .newInstance(-1
                            , "fileUserClient.refreshSecret failed:{}"
                            , new Object[]{JSON.toJSONString(refreshSecretRequest)});
        }
    }

    /**
     * Creates a bucket and returns bucketName from the top level of the reply when the code equals
     * Codes.SUCCESS.
     */
    public String fileBucketCreateRemote(BucketCreateRequest bucketCreateRequest) {
        String baseAuth = getMinioSaBasicAuth();
        JSONObject json = this.fileBucketClient.create(baseAuth, bucketCreateRequest);
        if (null == json) {
            log.error("DevApplicationRemoteClient fileBucketClient.create failed");
            throw new PortalApplicationException()
                    .newInstance(-1
                            , "DevApplicationRemoteClient fileBucketClient.create:{}"
                            , new Object[]{JSON.toJSONString(bucketCreateRequest)});
        }
        Integer code = json.getInteger("code");
        if (Codes.SUCCESS.equals(code)) {
            if (log.isDebugEnabled()) {
                log.debug("DevApplicationRemoteClient bucketCreateRequest succeed:{}", JSON.toJSONString(bucketCreateRequest));
            }
            String bucketName = json.getString("bucketName");
            return bucketName;
        } else {
            throw new PortalApplicationException()
                    .newInstance(-1
                            , "fileBucketClient.create failed:{}"
                            , new Object[]{JSON.toJSONString(bucketCreateRequest)});
        }
    }

	/**
	 * Saves an anonymous access policy for a bucket; on a failure code the reply's error text is
	 * logged before throwing.
	 */
	public void fileAnonPolicyRemote(AnonPolicyRequest anonPolicyRequest) {
		String baseAuth = getMinioSaBasicAuth();
		JSONObject json = fileBucketClient.saveAnonPolicy(baseAuth, anonPolicyRequest);
		if(null == json) {
			log.error("DevApplicationRemoteClient fileBucketClient.anonPolicy failed");
			throw new PortalApplicationException().newInstance(-1,
					"DevApplicationRemoteClient fileBucketClient.anonPolicy:{}", JSON.toJSONString(anonPolicyRequest));
		}
		Integer code = json.getInteger("code");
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
	 * Lists buckets whose name contains userId; with a keyword the part after the first hyphen
	 * must also contain it, e.g. app1-photos matches userId app1 and keyword pho. An empty userId
	 * returns an empty list without any remote call.
	 */
	public List<FileBucket> fileBucketList(String userId, String keyword) {
		if(StringUtils.isEmpty(userId)) {
			return Collections.emptyList();
		}
		List<FileBucket> bs = fileBucketListRemote();
		if(!StringUtils.isEmpty(keyword)) {
			// The split is evaluated only for names that contain userId; such names need a hyphen
			// when a keyword is given, because index 1 of the split is read.
			return bs.stream().filter(b -> b.getName().contains(userId) && b.getName().split("-")[1].contains(keyword)).collect(Collectors.toList());
		}
		return bs.stream().filter(b -> b.getName().contains(userId)).collect(Collectors.toList());
	}

	/**
	 * Lists every bucket the credentials can see; the reply's buckets array is parsed without a
	 * code check.
	 */
	private List<FileBucket> fileBucketListRemote() {
		String baseAuth = getMinioSaBasicAuth();
		JSONObject json = fileBucketClient.list(baseAuth);
		if(null == json) {
			log.error("DevApplicationRemoteClient fileBucketClient.list failed");
			throw new PortalApplicationException().newInstance(-1,
					"DevApplicationRemoteClient fileBucketClient.list failed");
		}

		JSONArray bucketsJson = json.getJSONArray("buckets");
		return JSONArray.parseArray(bucketsJson.toJSONString(), FileBucket.class);
	}

	/**
	 * Deletes a bucket; a null reply or any code other than 0 throws.
	 */
	public void fileBucketRemoveRemote(String bucketName) {
		String baseAuth = getMinioSaBasicAuth();
		JSONObject json = fileBucketClient.delete(baseAuth, bucketName);
		if(null == json || 0 != json.getInteger("code")) {
			log.error("DevApplicationRemoteClient fileBucketClient.delete failed");
			throw new PortalApplicationException().newInstance(-1,
					"DevApplicationRemoteClient fileBucketClient.delete failed");
		}
	}

	/**
	 * Returns the anonymous policies of a bucket from the policies array of the reply.
	 */
	public List<FilePolicy> fileGetPolicyByBucketRemote(String bucketName) {
		String baseAuth = getMinioSaBasicAuth();
		JSONObject json = fileBucketClient.loadAnonPolicy(baseAuth, bucketName);
		if(null == json) {
			log.error("DevApplicationRemoteClient fileBucketClient.loadAnonPolicy failed:{}", bucketName);
			throw new PortalApplicationException().newInstance(-1,
					"DevApplicationRemoteClient fileBucketClient.loadAnonPolicy failed");
		}
		JSONArray policyJson = json.getJSONArray("policies");
		return JSONArray.parseArray(policyJson.toJSONString(), FilePolicy.class);
	}

    /**
     * Fetches scope usage counts and converts data into a page; a null reply or missing data
     * throws.
     */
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
        DevApplicationScopeUsagePage page = JSONObject.toJavaObject(data, DevApplicationScopeUsagePage.class);
        return page;
    }

	/**
	 * Lists an application's scope usages and enriches each with the scope's APIs and POA rules.
	 * POA authz fields, mod skips, query-string rules and rate limits are each fetched in one
	 * batch for all APIs and then matched back by serviceId::apiVersion::operationId keys, so POA
	 * is called four times regardless of page size.
	 */
	public DevApplicationScopeUsagePage getScopeUsageList(DevApplicationModel app, String applicationId, String abilityId, DevApplicationScopeUsageQueryRequest request) {
		DevApplicationScopeUsagePage page = getScopeUsageListRemote(applicationId, abilityId, request);
		List<DevApplicationScopeUsageModel> devApplicationScopeUsageModels = page.getItems();
		if(page.getItems() == null || page.getItems().size() == 0){
			return page;
		}

		// 权限范围
		DevApplicationScopeApplyQueryRequest remote = new DevApplicationScopeApplyQueryRequest();
		BeanUtils.copyProperties(request, remote);
		// The usage items' ids are used as scope ids for the lookups below.
		List<String> scopeIds = devApplicationScopeUsageModels.stream().map(DevApplicationScopeUsage::getId).collect(Collectors.toList());

		Map<String, Object> mapBean = new HashMap<>();
		mapBean.put("ids", scopeIds.toArray(new String[0]));
		// Page size equals the number of ids, so a single page returns every scope.
		DevServiceScopePage pageScopes = serviceScopeService.queryRemote(true, 0, scopeIds.size(), mapBean, null);

		// Scopes are indexed by id; items whose scope was not returned are skipped below but stay
		// on the page unenriched.
		Map<String, DevServiceScopeModel> mapDevServiceScopeModel = pageScopes.getItems().stream().collect(Collectors.toMap(ABaseEntity::getId, Function.identity()));
		// The found scope models are passed to scopeGetApis before their API lists are read below.
		serviceScopeService.scopeGetApis(new ArrayList<>(mapDevServiceScopeModel.values()));

		// Resolved once for the whole page; throws when the application has no platformApi usage.
		String clientId = getPoaClientId(app);

		List<ClientApiKey> apiKeys = new ArrayList<>();
		Set<String> setServiceId = new LinkedHashSet<>();
		List<DevServiceApiMessage> apiListAll = new ArrayList<>();
		// First pass collects API keys, service ids and APIs for the batched lookups.
		for (DevApplicationScopeUsageModel devApplicationScopeUsageModel : devApplicationScopeUsageModels) {
			String scopeKey = devApplicationScopeUsageModel.getId();
			DevServiceScopeModel devServiceScopeModel = mapDevServiceScopeModel.get(scopeKey);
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
		// A null result from any batch query just leaves its map empty, so missing POA data never
		// fails the listing.
		List<ClientApiAuthzField> clientApiAuthzFields = poaClientQueryApiAuthzFieldRemote(clientId, apiKeys);
		if(clientApiAuthzFields != null && clientApiAuthzFields.size() > 0){
			for (ClientApiAuthzField clientApiAuthzField : clientApiAuthzFields) {
				// Keys use :: separators, e.g. svc::v1::getUser, the same form used when reading
				// the maps below.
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
		// Second pass attaches the batched results to each scope's APIs and fills the display
		// fields.
		for (DevApplicationScopeUsageModel devApplicationScopeUsageModel : devApplicationScopeUsageModels) {
			String scopeKey = devApplicationScopeUsageModel.getId();
			DevServiceScopeModel devServiceScopeModel = mapDevServiceScopeModel.get(scopeKey);
			if(devServiceScopeModel == null){
				continue;
			}
			devApplicationScopeUsageModel.setPublishStage(devServiceScopeModel.getPublishStage());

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
					// The stored rule text is turned back into a parameter map, e.g.
					// simple:city=bj,sh gives city mapped to bj,sh.
					devServiceApiMessage.setRule(ruleStringhandle(clientApiRule.getRule()));
				}
				if(mapClientApiRateLimit.containsKey(apiKey)){
					ClientApiRateLimitRule clientApiRateLimit = mapClientApiRateLimit.get(apiKey);
					devServiceApiMessage.setClientApiRateLimit(clientApiRateLimit);
				}
				// The shared static API cache uses single-underscore keys such as svc_v1_getUser,
				// unlike the :: keys above.
				String apiCacheSvcVerOp = String.format("%s_%s_%s", devServiceApiMessage.getServiceId(), devServiceApiMessage.getApiVersion(), devServiceApiMessage.getOperationId());
				if(PoaApisService.mapServiceApiCache.containsKey(apiCacheSvcVerOp)){
					PoaApiCache poaApiCache = PoaApisService.mapServiceApiCache.get(apiCacheSvcVerOp);
					devServiceApiMessage.setApiCache(poaApiCache);
				}
				// Only an explicit true counts; null and false leave the flag unchanged.
				if(devServiceApiMessage.getApiFieldAuthzEnabled() != null && devServiceApiMessage.getApiFieldAuthzEnabled()){
					isEnableApiFieldAuthz = true;
				}
			}
			devApplicationScopeUsageModel.setClientApiAuthzFields(scopeClientApiAuthzFields);
			devApplicationScopeUsageModel.setClientApiFieldMods(scopeClientApiFieldMods);
			// 判断重申请。
			Boolean canReapply = isEnableApiFieldAuthz;
			// Reapplying is offered when any API of the scope has field authorisation enabled.
			devApplicationScopeUsageModel.setCanReapply(canReapply);
			devApplicationScopeUsageModel.setServiceId(devServiceScopeModel.getServiceId());
			devApplicationScopeUsageModel.setApiVersion(devServiceScopeModel.getApiVersion());
			String categoryName = mapCategoryIdName.get(devServiceScopeModel.getCategoryId());
			devApplicationScopeUsageModel.setCategoryName(categoryName);
			devApplicationScopeUsageModel.setApiList(devServiceApiMessages);

			// 查询api参数
			DevApiParameterQueryRequest devApiParameterQueryRequest = new DevApiParameterQueryRequest();
			devApiParameterQueryRequest.setLoadAll(true);

			Map<String, Object> mapBeanApiParameter = new HashMap<>();
			mapBeanApiParameter.put("scopeId", devApplicationScopeUsageModel.getId());
			devApiParameterQueryRequest.setMapBean(mapBeanApiParameter);
			devApiParameterQueryRequest.setPageIndex(0);
			devApiParameterQueryRequest.setPageSize(Integer.MAX_VALUE);
			// Parameters are loaded separately per scope, one remote call per item.
			DevApiParamsPage devApiParamsPage = serviceApiService.queryApiParamsList(devApiParameterQueryRequest);

			List<DevServiceApiParameter> apiParameters = devApiParamsPage.getItems();
			devApplicationScopeUsageModel.setServiceApiParameters(apiParameters);
		}

		// Marks fields added in newer versions of each service on the same API objects attached to
		// the items.
		Map<String, String> mapServiceNewVersion = mapServiceNewVersion(new ArrayList<>(setServiceId));
		processApiList(apiListAll, mapServiceNewVersion);

		// As in getScopeApplyList, the category filter narrows only the current page.
		String categoryNameFilter = (String)request.getMapBean().get("categoryName");
		if(StringUtils.isNotEmpty(categoryNameFilter)){
			page.setItems(devApplicationScopeUsageModels.stream().filter(item -> categoryNameFilter.equals(item.getCategoryName())).collect(Collectors.toList()));
		}

		return page;
	}



	// region ServiceSpecService
	private Map<String, String> mapServiceNewVersion(List<String> serviceIds) {
		// Builds service id to highest apiVersion from all specs of the given services. Versions
		// are compared as strings, so the order is lexicographic, e.g. between v10 and v9 the
		// value v9 is kept.
		Map<String, String> mapServiceNewVersion = new HashMap<>();
		List<DevServiceSpec> specList = serviceSpecService.listSpecByServiceIds(serviceIds);
		if(specList != null){
			for (DevServiceSpec spec : specList) {
				String apiVersion1 = spec.getApiVersion();
				if(mapServiceNewVersion.containsKey(spec.getServiceId())){
					String apiVersion0 = mapServiceNewVersion.get(spec.getServiceId());
					log.debug("service {}, apiVersion1 {}, apiVersion0 {}", spec.getServiceId(), apiVersion1, apiVersion0);
					// A later spec replaces the stored version only when it sorts strictly higher.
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


    private void processApiList(List<DevServiceApiMessage> apiList, Map<String, String> mapServiceNewVersion) {
        // For each API whose service has a different newest version, loads the same operation's
        // fields at that version and marks fields the current version lacks. APIs of services
        // without specs, or already at the newest version, are skipped.
        for (DevServiceApiMessage apiMessage : apiList) {
            if (!mapServiceNewVersion.containsKey(apiMessage.getServiceId())) {
                // 未升级版本
                continue;
            }
            String maxVersion = mapServiceNewVersion.get(apiMessage.getServiceId());
            // Equal versions need no comparison, so no field query is made.
            if (maxVersion.equals(apiMessage.getApiVersion())) {
                // 无需比较
                continue;
            }
            log.debug("service {}, maxVersion {}", apiMessage.getServiceId(), maxVersion);
            List<DevServiceApiField> nextFields = null;
            try {
                // All fields of the operation at the newest version are requested in one page.
                DevApiFieldQueryRequest devApiFieldQueryRequest = new DevApiFieldQueryRequest();
                devApiFieldQueryRequest.setLoadAll(true);
                HashMap<String, Object> map = new HashMap<>();
                map.put("serviceId", apiMessage.getServiceId());
                map.put("apiVersion", maxVersion);
                map.put("operationId", apiMessage.getOperationId());
                devApiFieldQueryRequest.setMapBean(map);
                devApiFieldQueryRequest.setPageIndex(0);
                devApiFieldQueryRequest.setPageSize(Integer.MAX_VALUE);
                DevApiFieldPage devApiFieldPage = serviceApiService.queryApiFieldList(devApiFieldQueryRequest);
                nextFields = devApiFieldPage.getItems();
            } catch (Exception e) {
                // A failed field query is printed and treated as no newer fields, so one bad API
                // does not stop the others.
                e.printStackTrace();
                nextFields = null;
            }
            if (nextFields != null) {
                // 比较字段差异
                compareApiFieldsAndSetNewFields(apiMessage, nextFields);
            }
        }
    }

    /**
     * Marks fields present in the newer version but missing from the current one. For current
     * paths $.a and $.b and newer paths $.a, $.b and $.c, newAddField becomes $.c mapped to its
     * title and the full newer list is attached. With no new paths the API is left unchanged.
     */
    private void compareApiFieldsAndSetNewFields(DevServiceApiMessage apiMessage, List<DevServiceApiField> nextFields) {
        // cur api fields
        log.debug("compareApiFieldsAndSetNewFields, api {} {} {}", apiMessage.getServiceId(), apiMessage.getApiVersion(), apiMessage.getOperationId());
        // The current field list must be non-null, since it is streamed without a check.
        Set<String> curFieldJsonpaths = apiMessage.getDevServiceApiFields().stream().map(apiField -> {
            String jsonpath = apiField.getJsonpath();
            log.debug("curFieldJsonpath: {}", jsonpath);
            return jsonpath;
        }).collect(Collectors.toSet());

        HashMap<String, String> newFields = new HashMap<>();
        for (DevServiceApiField field : nextFields) {
            log.debug("nextFieldJsonpath: {}", field.getJsonpath());
            // Matching is by jsonpath only; a field whose title changed but path stayed the same
            // is not reported.
            if (!curFieldJsonpaths.contains(field.getJsonpath())) {
                // new add api field
                newFields.put(field.getJsonpath(), field.getTitle());
            }
        }
        if (!newFields.isEmpty()) {
            apiMessage.setNewAddField(newFields);
            apiMessage.setNewDevServiceApiFields(nextFields);
        }
    }

    /**
     * 将服务规则转换为 Map 对象
     *
     * @param rule 以 7 个字符的前缀开头、其后为 key=value&amp;key=value 的规则
     * @return 规则中的键值对，rule 为 null、"simple" 或 "simple:" 时返回 null
     */
    private Map<String, String> ruleStringhandle(String rule) {
        // Strips the seven-character prefix, splits pairs on & and each pair on =. For
        // simple:city=bj,sh&type=a the result maps city to bj,sh and type to a. A pair without =
        // throws, and for a=b=c only b is kept as the value.
        if (rule == null || "simple".equals(rule) || "simple:".equals(rule)) {
            return null;
        }
        HashMap<String, String> result = new HashMap<>();
        String substring = rule.substring(7, rule.length());
        String[] split = substring.split("&");
        for (String s : split) {
            String[] split1 = s.split("=");
            result.put(split1[0], split1[1]);
        }
        return result;
    }

    /**
     * Loads every category in one page and maps id to name; a null page yields an empty map, and a
     * repeated id keeps the last name.
     */
    private Map<String, String> getCategoryIdNameMap() {
        Map<String, String> mapCategoryIdName = new HashMap<>();
        // 请求服务
        DevServiceCategoryQueryRequest categoryQueryRequest = new DevServiceCategoryQueryRequest();
        Map<String, Object> mapBean = new HashMap<>();
        categoryQueryRequest.setLoadAll(true);
        categoryQueryRequest.setMapBean(mapBean);
        categoryQueryRequest.setPageSize(Integer.MAX_VALUE);
        categoryQueryRequest.setPageIndex(0);
        //调用服务
        DevServiceCategoryPage devServiceCategoryPage = serviceCategoryService.queryCategory(categoryQueryRequest);
        if (devServiceCategoryPage != null) {
            List<DevServiceCategoryModel> tempCategory = devServiceCategoryPage.getItems();
            for (DevServiceCategoryModel categoryModel : tempCategory) {
                mapCategoryIdName.put(categoryModel.getId(), categoryModel.getName());
            }
        }
        return mapCategoryIdName;
    }

    /**
     * Fetches one application's scope usages for an ability and converts data into a page; a null
     * reply or missing data throws.
     */
    private DevApplicationScopeUsagePage getScopeUsageListRemote(String applicationId, String abilityId, DevApplicationScopeUsageQueryRequest request) {
        JSONObject scopeUsageList = client.getScopeUsageList(applicationId, abilityId, request);
        if (null == scopeUsageList) {
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient.getScopeUsageList() request failed");
        }
        JSONObject data = scopeUsageList.getJSONObject("data");
        if (null == data) {
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient.getScopeUsageList() data is empty");
        }
        DevApplicationScopeUsagePage page = JSONObject.toJavaObject(data, DevApplicationScopeUsagePage.class);
        return page;
    }

    /**
     * Loads all services with the given ids; failures throw PortalServiceException instead of
     * PortalApplicationException.
     */
    private List<DevServiceModel> listServiceRemote(List<String> listIds) {
        DevServiceQueryRequest request = new DevServiceQueryRequest();
        request.setLoadAll(true);
        request.getMapBean().put("ids", listIds.toArray(new String[0]));
        JSONObject jsonObject = serviceRemoteClient.query(request);
        if (null == jsonObject) {
            log.error("DevApplicationRemoteClient.load() request failed");
            throw new PortalServiceException().newInstance(-1, "DevApplicationRemoteClient.load() request failed");
        }
        JSONObject data = jsonObject.getJSONObject("data");
        if (null == data) {
            log.error("DevApplicationRemoteClient.load() data is empty");
            throw new PortalServiceException().newInstance(-1, "DevApplicationRemoteClient.load() data is empty");
        }
        List<DevServiceModel> items = data.getJSONArray("items").toJavaList(DevServiceModel.class);
        if (log.isDebugEnabled()) {
            log.debug("DevApplicationRemoteClient.load():{}", JSON.toJSONString(items));
        }
        return items;
    }

    /**
     * Fetches scope usages with only the request's filters, without an application or ability in
     * the path; a null reply or missing data throws.
     */
    public DevApplicationScopeUsagePage getScopeUsageList(DevApplicationScopeUsageQueryRequest request) {
        JSONObject scopeUsageList = client.getScopeUsageList(request);
        if (null == scopeUsageList) {
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient.getScopeUsageList() request failed");
        }
        JSONObject data = scopeUsageList.getJSONObject("data");
        if (null == data) {
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient.getScopeUsageList() data is empty");
        }
        DevApplicationScopeUsagePage page = JSONObject.toJavaObject(data, DevApplicationScopeUsagePage.class);
        return page;
    }

    /**
     * Splits requested scopes into two separate applications: scopes with no selected response
     * fields, and scopes with at least one. Each non-empty group becomes its own apply record and
     * flow, so one call can start up to two flows.
     */
    public void applyApplicationScopes(DevApplicationModel tmp, String applyReason, List<DevApplicationScope> scopes, String attachmentUrl) {
        List<DevApplicationScope> scopesOnly = new ArrayList<>();
        List<DevApplicationScope> scopesWithApiField = new ArrayList<>();
        for (DevApplicationScope scope : scopes) {
            // A scope counts as having no field selection when its list is null or empty, or when
            // every entry's jsonpaths are empty; e.g. entries with [] and [$.a] count as having a
            // selection.
            boolean noScopeApiAuthzFields = scope.getScopeApiAuthzFields() == null || scope.getScopeApiAuthzFields().isEmpty();
            if (!noScopeApiAuthzFields) {
                // stays true only if every entry has no jsonpaths
                for (DevApplicationScopeApiAuthzField scopeApiAuthzField : scope.getScopeApiAuthzFields()) {
                    // The loop stops at the first entry with jsonpaths, so the flag stays true
                    // only if every entry lacks them.
                    noScopeApiAuthzFields = scopeApiAuthzField.getJsonpaths() == null || scopeApiAuthzField.getJsonpaths().isEmpty();
                    if (!noScopeApiAuthzFields) {
                        break;
                    }
                }
            }
            // Computed the same way for mod skips; this flag is stored on the scope but does not
            // change the grouping.
            boolean noScopeApiFiledModSkips = scope.getScopeApiFieldModSkips() == null || scope.getScopeApiFieldModSkips().isEmpty();
            if (!noScopeApiFiledModSkips) {
                // stays true only if every entry has no mod skips
                for (DevApplicationScopeApiFieldModSkip scopeApiFieldModSkip : scope.getScopeApiFieldModSkips()) {
                    noScopeApiFiledModSkips = scopeApiFieldModSkip.getModSkips() == null || scopeApiFieldModSkip.getModSkips().isEmpty();
                    if (!noScopeApiFiledModSkips) {
                        break;
                    }
                }
            }
            // Both flags are serialised with the scopes into the apply entry.
            scope.setNoScopeApiAuthzFields(noScopeApiAuthzFields);
            scope.setNoScopeApiFiledModSkips(noScopeApiFiledModSkips);
            // Grouping depends only on the field selection flag.
            if (noScopeApiAuthzFields) {
                scopesOnly.add(scope);
            } else {
                scopesWithApiField.add(scope);
            }
        }

        if (scopesOnly != null && !scopesOnly.isEmpty()) {
            // apply;
            applyApplicationScopesInternal(tmp, applyReason, scopesOnly, attachmentUrl);
        }

        if (scopesWithApiField != null && !scopesWithApiField.isEmpty()) {
            // apply;
            applyApplicationScopesInternal(tmp, applyReason, scopesWithApiField, attachmentUrl);
        }
    }

    /**
     * Creates an APPLYING SCOPE_USAGE record with the scopes as JSON and starts the
     * application-scopes flow; on any flow failure the record is deleted and a 400 error is
     * thrown.
     */
    private void applyApplicationScopesInternal(DevApplicationModel tmp, String applyReason, List<DevApplicationScope> scopes, String attachmentUrl) {

        DevAccountModel account = accountService.getAccount();
        ApplyRecord applyRecord = new ApplyRecord();
        applyRecord.setApplyDataType(ApplyRecord.ApplyRecordType.SCOPE_USAGE.name());
        applyRecord.setApplicantAccount(account.getUsername());
        applyRecord.setApplicantName(account.getName());
        applyRecord.setApplyTime(new Date());
        applyRecord.setApplicationName(tmp.getName());
        applyRecord.setStatus(ApplyRecord.APPLYING);
        applyRecord.setApplyReason(applyReason);
        ApplyScopeUsage applyScopeUsage = new ApplyScopeUsage();
        applyScopeUsage.setApplicationId(tmp.getId());
        applyScopeUsage.setScopes(JSON.toJSONString(scopes));
        if (attachmentUrl != null && !attachmentUrl.isEmpty()) {
            // Only the text after the first = is stored, e.g. file=report.pdf gives report.pdf; a
            // value without = throws. The flow call below receives the full attachmentUrl.
            applyScopeUsage.setAttachmentUrl(attachmentUrl.split("=")[1]);
        }
        ApplyScopeUsageCreateRequest request = new ApplyScopeUsageCreateRequest();
        request.setApplyRecord(applyRecord);
        request.setApplyScopeUsage(applyScopeUsage);
        ApplyRecordAndScope applyRecordAndScope = applyRecordService.applyApplicationScopeUsage(request);
        if (null == applyRecordAndScope) {
            log.error("add apply failed:{}", JSON.toJSONString(request));
            throw new PortalApplicationException().newInstance(-1, "add apply failed");
        }
        if (log.isDebugEnabled()) {
            log.debug("applyRecordService.applyApplicationScopeUsage,request:{},response:{}", request, applyRecordAndScope);
        }

        try {
            // The apply entry returned by the create call, not the local one, is passed to the
            // flow.
            String instanceId = flowService.applyApplicationScopes(applyRecordAndScope.getApplyRecord(), applyRecordAndScope.getApplyScopeUsage(), attachmentUrl);
            if (instanceId == null) {
                throw new PortalApplicationException().newInstance(400, "Failed apply flow, instanceId is null");
            } else {
                ApplyRecord update = applyRecordAndScope.getApplyRecord();
                update.setApplyNumber(instanceId);
                applyRecordService.update(ApplyRecordUpdateRequest.of(update));
            }
        } catch (Exception e) {
            // Deleting the record keeps no APPLYING record without a flow behind it.
            applyRecordService.deleteRemote(applyRecordAndScope.getApplyRecord().getId());
            e.printStackTrace();
            throw new PortalApplicationException().newInstance(400, "Failed apply flow");
        }
    }

    /**
     * Writes one API's authorised response fields to the POA client; success means a non-null
     * reply with code 0, anything else throws.
     */
    private void poaClientUpdateApiAuthzFieldRemote(String clientId, ClientApiAuthzField apiAuthzField) {
        JSONObject jsonObject = poaClientsRemoteClient.updateApiAuthzField(clientId, apiAuthzField);
        if (jsonObject != null && jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
            if (log.isDebugEnabled()) {
                log.debug("poaClientsRemoteClient.updateApiAuthzField succeed:");
            }
        } else {
            throw new PortalApplicationException().newInstance(-1, "poaClientsRemoteClient.updateApiAuthzField failed:{}");
        }
    }

    /**
     * Deletes one API's field authorisation from the POA client; a reply without code 0 throws.
     */
    private void poaClientDeleteApiAuthzFieldRemote(String clientId, ClientApiKey apiKey) {
        JSONObject jsonObject = poaClientsRemoteClient.deleteApiAuthzField(clientId, apiKey);
        if (jsonObject != null && jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
            if (log.isDebugEnabled()) {
                log.debug("poaClientsRemoteClient.deleteApiAuthzField succeed");
            }
        } else {
            throw new PortalApplicationException().newInstance(-1, "poaClientsRemoteClient.deleteApiAuthzField failed:{}");
        }
    }

    /**
     * Fetches field authorisation for the given APIs; unlike the write helpers it returns null on
     * failure instead of throwing, so callers check for null.
     */
    private List<ClientApiAuthzField> poaClientQueryApiAuthzFieldRemote(String clientId, List<ClientApiKey> apiKeys) {
        JSONObject jsonObject = poaClientsRemoteClient.queryApiAuthzField(clientId, apiKeys);

        if (jsonObject != null && jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
            JSONArray data = jsonObject.getJSONArray("data");
            return data.toJavaList(ClientApiAuthzField.class);
        }

        return null;
    }

    /**
     * Writes one API's mod-skip paths to the POA client; a reply without code 0 throws.
     */
    private void poaClientSkipApiFieldModRemote(String clientId, ClientApiFieldMod apiFieldMod) {
        JSONObject jsonObject = poaClientsRemoteClient.skipApiFieldMod(clientId, apiFieldMod);
        if (jsonObject != null && jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
            if (log.isDebugEnabled()) {
                log.debug("poaClientsRemoteClient.skipApiFieldMod succeed:");
            }
        } else {
            throw new PortalApplicationException().newInstance(-1, "poaClientsRemoteClient.skipApiFieldMod failed:{}");
        }
    }

    /**
     * Clears one API's mod skips on the POA client; a reply without code 0 throws.
     */
    private void poaClientClearSkipApiFieldModRemote(String clientId, ClientApiKey apiKey) {
        JSONObject jsonObject = poaClientsRemoteClient.clearSkipApiFieldMod(clientId, apiKey);
        if (jsonObject != null && jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
            if (log.isDebugEnabled()) {
                log.debug("poaClientsRemoteClient.clearSkipApiFieldMod succeed");
            }
        } else {
            throw new PortalApplicationException().newInstance(-1, "poaClientsRemoteClient.clearSkipApiFieldMod failed:{}");
        }
    }

    /**
     * Fetches mod skips for the given APIs; returns null on any failure instead of throwing.
     */
    private List<ClientApiFieldMod> poaClientQuerySkipApiFieldModRemote(String clientId, List<ClientApiKey> apiKeys) {
        JSONObject jsonObject = poaClientsRemoteClient.querySkipApiFieldMod(clientId, apiKeys);

        if (jsonObject != null && jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
            JSONArray data = jsonObject.getJSONArray("data");
            return data.toJavaList(ClientApiFieldMod.class);
        }

        return null;
    }

    /**
     * Writes one API's query-string rule; a reply without code 0 throws.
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

    /**
     * Deletes one API's query-string rule; a reply without code 0 throws.
     */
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
     * Fetches query-string rules for the given APIs; returns null on failure.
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

    /**
     * Writes one API's rate limit rule; a reply without code 0 throws.
     */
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

    /**
     * Deletes one API's rate limit rule; a reply without code 0 throws.
     */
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

    /**
     * Fetches rate limit rules for the given APIs; returns null on failure.
     */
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

    /**
     * Fetches every rate limit rule of the client without an API filter; returns null on failure.
     */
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
     * Reads the request signing state. A failed reply throws, while a successful reply without
     * data returns null.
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
            // Unlike the query helpers, a failed reply here throws rather than returning null.
            throw new PortalApplicationException().newInstance(-1, "poaClientsRemoteClient.reqSignCheck failed:{}");
        }
        return null;
    }

    /**
     * Enables request signing and returns the signing state from data; a reply without code 0
     * throws.
     */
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

    /**
     * Disables request signing; a reply without code 0 throws.
     */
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

    /**
     * Delegates to FlowService for the URL used to apply for new APIs.
     */
    public String genApplyNewAPIUrl(DevApplicationModel app){
        return flowService.genApplyNewAPIUrl(app);
    }

    /**
     * Grants SMP API usages from an approved apply record. With form data only rows carrying the
     * approval value are granted and an event lists them; without form data every requested API is
     * granted and no event is published.
     */
    public void auditApplySmpApiUsage(ApplyRecordAndApi record, JSONObject formData) {
        ApplyApiUsage applyApiUsage = record.getApplyApiUsage();
        DevApplicationModel app = loadRemote(applyApiUsage.getApplicationId());

        // The requested APIs come from the JSON stored with the apply entry.
        List<SmpApiModel> smpApiModels = convertToApis(applyApiUsage.getApis());
        List<String> apiIds = new ArrayList<>();
        ArrayList<String> flowApis = new ArrayList<>();
        for (SmpApiModel apiModel : smpApiModels) {
            String apiId = apiModel.getId();
            apiIds.add(apiId);
        }
        // With flow form data only the approved APIs are granted; otherwise all requested APIs are granted
        if (formData != null && !StringUtils.isEmpty(formData.toJSONString())) {
            // Any non-null formData, even {}, takes this branch, because its JSON text is never
            // empty; the son-form array must then be present.
            JSONArray jsonArray = formData.getJSONArray(flowSmpApiSonForm);
            List<FlowFormDataModel> flowFormDataModels = jsonArray.toJavaList(FlowFormDataModel.class);
            for (FlowFormDataModel flowFormDataModel:flowFormDataModels) {
                // Only rows whose approval comment equals this fixed string are granted; rows with
                // any other comment are left out.
                if ("\u540c\u610f".equals(flowFormDataModel.getApprovalComments())) {
                    flowApis.add(flowFormDataModel.getApiID());
                }
            }
            // With no approved rows nothing is saved and no event is published.
            if (!flowApis.isEmpty()) {
                for (String flowApi:flowApis){
                    SmpApplicationApiUsage smpApplicationApiUsage = new SmpApplicationApiUsage();
                    smpApplicationApiUsage.setApplicationId(app.getId());
                    smpApplicationApiUsage.setApiId(flowApi);
                    smpApplicationApiUsage.setAbilityId("smp");
                    saveSmpApiUsage(smpApplicationApiUsage);
                }
                // The event is published after every usage was saved, so listeners see only grants
                // that exist.
                ApplicationSmpUsageGrantEvent applicationSmpUsageGrantEvent =
                        new ApplicationSmpUsageGrantEvent(app.getId(), flowApis);
                applicationEventPublisher.publishEvent(applicationSmpUsageGrantEvent);
            }
        }else {
            // Without form data every requested API id is granted.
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
     * Adds one SMP API usage under ability smp with the current time as apply time; a null reply
     * or missing data throws.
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
        // E.g. [{"id":"a1"}] gives one model, while text not wrapped in [ and ] gives null.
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
     * Creates an application after normalising the icon and rejecting a duplicate name within the
     * same system. The application is created enabled with a newly generated
     * applicationIdentification.
     */
    public DevApplication create(DevApplicationCreateRequest object){

        String icon = object.getIcon();
        // The icon is cut to start at its first /api, e.g. prefix/api/file/1.png becomes
        // /api/file/1.png; an icon without /api is kept as is. The icon must be non-null.
        int index = icon.indexOf("/api");
        if (index != -1) {
            icon = icon.substring(index);
        }
        object.setIcon(icon);

        // Candidates are fetched by name, system and not deleted, then compared for exact equality
        // below.
        DevApplicationPage page = queryByName(object.getName(), object.getSystemId());

        if(!CollectionUtils.isEmpty(page.getItems())){
            List<DevApplicationModel> items = page.getItems();
            for(DevApplicationModel item: items){
                // Only an exact name match counts as a duplicate and yields 409.
                if(item.getName().equals(object.getName())){
                    throw new PortalApplicationException().newInstance(409, "This object has been existed");
                }
            }
        }
        object.setEnabled(true);
        // The identification is generated here, not taken from the request, and later serves as
        // the default POA client id.
        object.setApplicationIdentification(IdentificationUtils.generateApplicationIdentification());

        // A null reply or missing data throws after logging.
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
     * Queries non-deleted applications by name and system with loadAll; a null reply or missing
     * data throws.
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
     * Applies for a new application: an APPLYING APP_APPLY record for the current account and an
     * apply entry copied from the request, then the creation flow. On any flow failure the record
     * is deleted and a 400 error is thrown.
     */
    public void createAppByFlow(DevApplicationFlowCreateRequest remote){
        DevAccountModel account = accountService.getAccount();
        ApplyRecord applyRecord = new ApplyRecord();
        applyRecord.setApplyDataType(ApplyRecord.ApplyRecordType.APP_APPLY.name());
        applyRecord.setApplicantAccount(account.getUsername());
        applyRecord.setApplicantName(account.getName());
        applyRecord.setApplyTime(new Date());
        applyRecord.setStatus(ApplyRecord.APPLYING);
        applyRecord.setApplyReason(remote.getApplyReason());
        ApplyApplicationCreate applyApplicationCreate = new ApplyApplicationCreate();
        BeanUtils.copyProperties(remote, applyApplicationCreate);

        // The organisation comes from organizationCode, which BeanUtils does not copy because the
        // names differ.
        applyApplicationCreate.setOrganization(remote.getOrganizationCode());
        ApplyApplicationCreateRequest request = new ApplyApplicationCreateRequest();
        request.setApplyRecord(applyRecord);
        request.setApplyApplicationCreate(applyApplicationCreate);
        // A null result means nothing was stored, so no flow is started.
        ApplyRecordAndApplicationCreate applyRecordAndApplicationCreate = applyRecordService.applyApplicationCreate(request);
        if (null == applyRecordAndApplicationCreate) {
            log.error("add apply Developer Application failed:{}", JSON.toJSONString(request));
            throw new PortalApplicationException().newInstance(-1, "add apply failed");
        }
        if (log.isDebugEnabled()) {
            log.debug("applyRecordService.applyApplicationCreate,request:{},response:{}", request, applyRecordAndApplicationCreate);
        }
        try {
            // The copied apply entry is passed to the flow, not the one returned by the create
            // call.
            String instanceId = flowService.applyApplicationCreate(applyRecordAndApplicationCreate.getApplyRecord(), applyApplicationCreate);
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

    /**
     * Returns the POA client's IP whitelist; a blank client id returns an empty list, while a null
     * reply or missing data throws.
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
     * Builds an IP-keyed view of the whitelist: every current POA entry except the fixed initial
     * value gets status 2 and an empty action, then the newest IP whitelist apply record, unless
     * its status is 2, overlays its add and del entries with its own status.
     */
    public JSONObject getPoaClientIpWhiteList(String applicationId) {
        DevApplicationModel app = loadRemote(applicationId);
        final List<String> poaClientIpWhiteList = poaClientIpWhiteList(app);
        ApplyRecordQueryRequest applyRecordQueryRequest = new ApplyRecordQueryRequest();
        Map<String, Object> mapBean = new LinkedHashMap<String, Object>();
        // Filters apply records by type and by the application id stored as applyDataPk.
        mapBean.put("applyDataType", ApplyRecord.ApplyRecordType.APP_IP_WHITE_LIST.name());
        mapBean.put("applyDataPk", applicationId);
        Map<String, String> orderBy = new LinkedHashMap<String, String>();
        orderBy.put("addTime", "desc");
        applyRecordQueryRequest.setPageIndex(0);
        // Page size 1 with addTime descending returns only the most recent record.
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
            // The initial whitelist entry set at client creation is hidden from the result.
            if ("0.0.0.0".equals(ip)) {
                continue;
            }
            Map<String, Object> ipInfo = new HashMap<>();
            ipInfo.put("status", 2);
            ipInfo.put("action", "");
            resultJson.put(ip, ipInfo);
        }
        // A record with status 2 adds nothing, so only the current POA list is shown.
        if (applyRecord != null && applyRecord.getStatus() != 2) {
            String applyData = applyRecord.getApplyData();
            if (applyData != null) {
                JSONObject jsonObj = JSON.parseObject(applyData);
                JSONObject ipWhiteListJSON = jsonObj.getJSONObject("ipWhiteListJSON");
                if (ipWhiteListJSON != null) {
                    for (String ip : ipWhiteListJSON.keySet()) {
                        // An IP already present from POA is replaced by the record's entry, e.g.
                        // current A plus a pending del for A gives A with action del and the
                        // record's status.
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
     * Applies for a new IP whitelist: compares the requested comma-separated list with the POA
     * list, stores add and del actions in the apply data and starts the whitelist flow. On any
     * flow failure the record is deleted and a 400 error is thrown.
     */
    public void applyUpdatePoaClientIpWhiteList(String applicationId, String ipWhiteList) {
        DevAccountModel account = accountService.getAccount();
        DevApplicationModel app = loadRemote(applicationId);
        List<String> poaClientIpWhiteList = new ArrayList<>();
        // A failure reading the POA list is only logged, so the comparison then treats the current
        // list as empty and marks every requested IP as add.
        try {
            poaClientIpWhiteList = poaClientIpWhiteList(app);
        } catch (Exception e) {
            log.warn(e.getMessage());
        }
        // A LinkedHashSet keeps POA order and allows removing IPs matched by the request.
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
        // Requested IPs already in POA are removed from the set; new ones get action add. Entries
        // are compared as given, without trimming.
        for (String ip : ipWhiteList.split(",")) {
            if (poaClientIpWhiteListSet.contains(ip)) {
                poaClientIpWhiteListSet.remove(ip);
            } else {
                Map<String, Object> ipInfo = new HashMap<>();
                ipInfo.put("action", "add");
                ipWhiteListJSON.put(ip, ipInfo);
            }
        }
        // IPs left in the set are in POA but not requested and get action del, except the fixed
        // initial entry; e.g. current A and B with request B,C gives C add and A del.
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

        // The apply data keeps the raw list and the action map; getPoaClientIpWhiteList reads the
        // map back.
        ApplyRecordCreateRequest applyRecordCreateRequest = ApplyRecordCreateRequest.of(applyRecord);
        ApplyRecord apply = applyRecordService.apply(applyRecordCreateRequest);
        if (null == apply) {
            log.error("add apply Developer IpWhiteList failed:{}", JSON.toJSONString(applyRecord));
            throw new PortalApplicationException().newInstance(
                    -1,
                    "add apply failed",
                    new Object[]{});
        }
        try {
            // The flow receives the raw comma-separated list, not the computed actions.
            String instanceId = flowService.applyIpWhiteListCreate(apply, app, ipWhiteList);
            if (instanceId == null) {
                throw new PortalApplicationException().newInstance(
                        400,
                        "Failed apply flow, instanceId is null",
                        new Object[]{}
                );
            }
            // The record returned by apply is updated with the flow instance id.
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
     * Writes the whitelist to the POA client directly, without an application. Repeats are removed
     * in first-seen order and the list is joined with a comma and space, e.g. A,B,A is sent as A,
     * B; the input string is returned unchanged.
     */
    public String updatePoaClientIpWhiteList(String applicationId, String ipWhiteList) {
        DevApplicationModel app = loadRemote(applicationId);
        final String clientId = getPoaClientId(app);
        // Entries are split on commas without trimming.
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
        Integer code = jsonResult.getInteger("code");
        // Any code other than 0 throws with the code and client id.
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
        // Lists the scopes whose APIs have rate limit rules on this application's POA client, each
        // scope carrying only those APIs with their rule attached.
        final String clientId = getPoaClientId(app);
        Set<String> operationIds = new LinkedHashSet<>();
        // Every rule of the client is fetched, with no API filter.
        List<ClientApiRateLimitRule> clientApiRateLimits = poaClientQueryApiRateLimitRulesRemote(clientId);
        Map<String, ClientApiRateLimitRule> mapClientApiRateLimit = new HashMap<>();
        if (clientApiRateLimits != null && !clientApiRateLimits.isEmpty()) {
            for (ClientApiRateLimitRule clientApiRateLimit : clientApiRateLimits) {
                String apiKey = String.format("%s::%s::%s", clientApiRateLimit.getServiceId(), clientApiRateLimit.getApiVersion(), clientApiRateLimit.getOperationId());
                mapClientApiRateLimit.put(apiKey, clientApiRateLimit);
                operationIds.add(clientApiRateLimit.getOperationId());
            }
        }

        Map<String, Object> mapBeanApiQuery = new HashMap<>();
        // APIs are queried by operation id only, so APIs of other services with the same operation
        // id come back too; the full-key check below filters them out.
        mapBeanApiQuery.put("operationIds", new ArrayList<>(operationIds));
        DevApiQueryRequest devApiQueryRequest = new DevApiQueryRequest();
        devApiQueryRequest.setLoadAll(true);
        devApiQueryRequest.setMapBean(mapBeanApiQuery);
        devApiQueryRequest.setPageIndex(0);
        devApiQueryRequest.setPageSize(Integer.MAX_VALUE);
        DevApiPage devApiPage = serviceApiService.queryApiList(devApiQueryRequest);
        Map<String, List<DevServiceApi>> devApiMap = new LinkedHashMap<>();
        Set<String> scopeIds = new LinkedHashSet<>();
        // APIs are grouped by scope id in first-seen order for the scope lookup.
        for (DevServiceApi devServiceApi : devApiPage.getItems()) {
            scopeIds.add(devServiceApi.getScopeId());
            if (!devApiMap.containsKey(devServiceApi.getScopeId())) {
                devApiMap.put(devServiceApi.getScopeId(), new ArrayList<>());
            }
            devApiMap.get(devServiceApi.getScopeId()).add(devServiceApi);
        }

        Map<String, Object> mapBeanScopeQuery = new HashMap<>();
        mapBeanScopeQuery.put("ids", scopeIds.toArray(new String[0]));
        // Page size equals the number of scope ids, so one page holds every scope.
        DevServiceScopePage page = serviceScopeService.queryRemote(true, 0, scopeIds.size(), mapBeanScopeQuery, null);
        List<DevServiceScopeModel> devServiceScopeModels = page.getItems();
        for (DevServiceScopeModel devServiceScopeModel : devServiceScopeModels) {
            List<DevServiceApiMessage> devServiceApiMessages = new ArrayList<>();
            List<DevServiceApi> apiList = devApiMap.get(devServiceScopeModel.getId());
            for (DevServiceApi devServiceApi : apiList) {
                DevServiceApiMessage devServiceApiMessage = new DevServiceApiMessage();
                BeanUtils.copyProperties(devServiceApi, devServiceApiMessage);
                String apiKey = String.format("%s::%s::%s", devServiceApiMessage.getServiceId(), devServiceApiMessage.getApiVersion(), devServiceApiMessage.getOperationId());
                // Only APIs whose full serviceId::apiVersion::operationId key has a rule are kept.
                if (mapClientApiRateLimit.containsKey(apiKey)) {
                    ClientApiRateLimitRule clientApiRateLimit = mapClientApiRateLimit.get(apiKey);
                    devServiceApiMessage.setClientApiRateLimit(clientApiRateLimit);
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
        // getPoaClientId throws when the application has no platformApi usage, so only such
        // applications get a result.
        getPoaClientId(app);
        Set<String> operationIds = new LinkedHashSet<>();
        // The API cache is a shared static map, so the scopes and APIs listed here are the same
        // for every application.
        Map<String, PoaApiCache> mapPoaApiCache = PoaApisService.mapServiceApiCache;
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
                // Only APIs with a cache entry under their single-underscore key are kept, each
                // with that entry attached.
                if (mapPoaApiCache.containsKey(apiCacheSvcVerOp)) {
                    PoaApiCache poaApiCache = mapPoaApiCache.get(apiCacheSvcVerOp);
                    devServiceApiMessage.setApiCache(poaApiCache);
                    devServiceApiMessages.add(devServiceApiMessage);
                }
            }
            devServiceScopeModel.setApiList(devServiceApiMessages);
        }

        return devServiceScopeModels;
    }
}
