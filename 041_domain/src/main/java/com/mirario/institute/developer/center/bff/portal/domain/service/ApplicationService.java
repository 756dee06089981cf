package com.mirario.institute.developer.center.bff.portal.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalApplicationException;
import com.mirario.institute.developer.center.bff.portal.domain.model.ApplyRecordAndAbilityModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevAccountModel;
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
    private DevServiceRemoteClient serviceRemoteClient;
    @Autowired
    private DevServiceScopeRemoteClient serviceScopeRemoteClient;
    @Autowired
    private DevSystemRemoteClient systemRemoteClient;
    @Autowired
    private AbilityService abilityService;
    @Autowired
    private PortalTtcClientService portalTtcClientService;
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
    @Autowired
    private ApplicationEventPublisher applicationEventPublisher;
    @Autowired
    private ApiAdminServiceRemoteClient casServiceRemoteClient;
    @Autowired
    private UniauthClientService uniauthClientService;
    @Autowired
    private ApiAdminApplicationRemoteClient authApplicationRemoteClient;
    @Autowired
    private ApiAccessAppRemoteClient messageAppClient;
    @Autowired
    private ApiBucketRemoteClient fileBucketClient;
    @Autowired
    private ApiUserRemoteClient fileUserClient;
    @Autowired
    private ServiceCategoryService serviceCategoryService;

    @Value("${user-authz.businessDomainId:1}")
    private String userAuthBusinessDomainId;
    @Value("${user-authz.systemId:1}")
    private String userAuthSystemId;

    @Value("${minio.sa.basic.auth.username}")
    private String minioAuthUsername;
    @Value("${minio.sa.basic.auth.password}")
    private String minioAuthPassword;

    /**
     * Builds an HTTP Basic Authorization header value: "user:pass" is UTF-8 encoded and Base64'd,
     * so "a:b" becomes "Basic YTpi". A colon inside the username would shift the split point on
     * the receiving side.
     */
    private String getMinioSaBasicAuth() {
        String auth = minioAuthUsername + ":" + minioAuthPassword;
        String base64Auth = Base64.encodeBase64String(auth.getBytes(StandardCharsets.UTF_8));
        return "Basic " + base64Auth;
    }


    @Value("${ability.poa.scopes.auto.userAuth:authz:v1:readRole}")
    private String userAuthAbilityScopes;
    @Value("${ability.poa.scopes.auto.message:messagecenter:v1:readMessage,messagecenter:v1:writeMessage,messagecenter:v1:sendMessage}")
    private String messageAbilityScopes;
    @Value("${ability.poa.scopes.auto.ttc:ttc:v1:writeTtc}")
    private String ttcAbilityScopes;

    @Value("${flow.smp.api.sonForm:sonform_colorful_egg_1628150962931}")
    private String flowSmpApiSonForm;

    public static final String CLIENT_NAME = "DevApplicationRemoteClient";

    public DevApplicationPage query(DevApplicationQueryRequest request) {

        Map<String, Object> mapBean = request.getMapBean();
        // An empty or null filter map is replaced with a fresh map so the remote query always
        // receives a non-null mapBean.
        if (CollectionUtils.isEmpty(mapBean)) {
            mapBean = new HashMap<>();
        }
        request.setMapBean(mapBean);

        // queryRemote overwrites any caller-supplied ordering with addTime descending.
        DevApplicationPage page = this.queryRemote(request);
        List<DevApplicationModel> items = page.getItems();
        List<String> idList = new ArrayList<>();
        // Any failure while collecting ids is only logged; ids gathered before the failure are
        // still used for the count lookup below.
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
            JSONObject count = client.countAbility(idList);
            if (null == count) {
                throw new PortalApplicationException()
                        .newInstance(-1, CLIENT_NAME + ".countAbility() request failed");
            }

            // Only getAbilityCount() is taken from these parsed rows; every other field of the
            // page items keeps the value returned by queryRemote.
            JSONArray jsonArray = count.getJSONObject("data").getJSONArray("list");
            List<DevApplicationModel> applicationModelList = JSONArray.parseArray(jsonArray.toJSONString(), DevApplicationModel.class);
            if (!CollectionUtils.isEmpty(applicationModelList)) {
                // Collectors.toMap throws IllegalStateException if the count response lists the
                // same id twice, so the remote side must return one row per application.
                Map<String, DevApplicationModel> countMap = applicationModelList.stream().collect(Collectors.toMap(DevApplication::getId, devApplicationModel -> devApplicationModel));
                items.forEach(devApplicationModel -> {
                    DevApplicationModel object = countMap.get(devApplicationModel.getId());
                    // Applications absent from the count response keep whatever abilityCount the
                    // page already carried, rather than being set to zero.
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
        JSONObject count = client.queryNumber();
        if (count == null) {
            throw new PortalApplicationException()
                    .newInstance(-1, CLIENT_NAME + ".queryApplicationNumber() request failed");
        }
        JSONObject data = count.getJSONObject("data");
        DevApplicationPage devApplicationPage = JSONObject.toJavaObject(data, DevApplicationPage.class);
        return devApplicationPage;
    }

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
        if (log.isDebugEnabled()) {
            log.debug(CLIENT_NAME + ".loadByAppId():{}", object.toString());
        }
        return object;
    }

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
     * Calls the same client.load as loadRemote; only the log and error texts differ.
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
     * Mutates the caller's request: orderBy is always replaced with addTime desc before the call.
     */
    private DevApplicationPage queryRemote(DevApplicationQueryRequest request) {
        //默认按添加日期从大到小排序
        Map<String, String> orderBy = new HashMap<>();
        orderBy.put("addTime", "desc");
        request.setOrderBy(orderBy);

        JSONObject json = client.query(request);
        // A null response and a response without "data" are reported as distinct errors so logs
        // show whether the call or the payload failed.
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
     * Only a null response counts as failure; a non-null body with an error code inside is treated
     * as success.
     */
    public void assignedOperatorRemote(String serviceId, String operatorId) {
        JSONObject assignedOperator = client.assignedOperator(serviceId, operatorId);
        if (null == assignedOperator) {
            throw new PortalApplicationException().newInstance(-1, ".assignedOperatorRemote failed:{},{}");
        }
    }

    /**
     * Same failure rule as assignedOperatorRemote, and it reports the same message text, so the
     * two cannot be told apart from the message alone.
     */
    public void assignedDeveloperRemote(String serviceId, String developerId) {
        JSONObject assignedOperator = client.assignedDeveloper(serviceId, developerId);
        if (null == assignedOperator) {
            throw new PortalApplicationException().newInstance(-1, ".assignedOperatorRemote failed:{},{}");
        }
    }

    @Deprecated
    public ApplyRecordAndAbilityModel getApplicationAbilityUsageForApply(String applicationId, String abilityId) {
        DevAbility devAbility = null;
        ApplyRecordAndAbility applyAbilityUsage = null;
        // The ability usage is loaded for every abilityId, including "platformApi", which skips
        // the apply-record lookup below.
        DevApplicationAbilityUsage abilityUsage = loadAbilityUsage(applicationId, abilityId);
        // 不是api授权的
        if (!"platformApi".equals(abilityId)) {
            // For non-API abilities the apply record must exist; a null result here fails on
            // getApplyAbilityUsage().
            applyAbilityUsage = applyRecordService.getApplyAbilityUsage(applicationId, abilityId);
            // The ability is loaded and marked used only when an apply usage record exists;
            // otherwise devAbility stays null in the model.
            if (null != applyAbilityUsage.getApplyAbilityUsage()) {
                devAbility = abilityService.loadRemote(abilityId);
                devAbility.setUsed(true);
            }
        }
        ApplyRecordAndAbilityModel model = ApplyRecordAndAbilityModel.buildEntity(applyAbilityUsage, devAbility, abilityUsage);
        return model;
    }

    @Deprecated
    public ApplyRecordAndAbilityModel openApplicationAbilityUsage(String applicationId, String abilityId, DevApplicationAbilityUsageSaveRequest remote) {
        ApplyRecordAndAbilityModel model = null;

        // 1.1 如果是api 授权
        if ("platformApi".equals(abilityId)) {
            // ip 白名单
            if (remote.getAbilitySettings() != null) {
                String ipWhiteList = remote.getAbilitySettings().getString("ipWhiteList");
                // The IP whitelist is pushed before the client is opened, and only when the
                // setting is non-blank; a blank value leaves the existing list untouched.
                if (StringUtils.isNotBlank(ipWhiteList)) {
                    this.applyUpdatePoaClientIpWhiteList(applicationId, ipWhiteList);
                }
            }
            DevApplicationModel app = loadRemote(applicationId);
            DevApplicationAbilityUsage abilityUsage = openPoaClient(app, abilityId, remote);
            model = ApplyRecordAndAbilityModel.buildEntity(null, null, abilityUsage);
        } else {
            // 1.2 其他能力调用
            ApplyRecordAndAbility applyRecordAndAbility = applyApplicationAbilityUsage(applicationId, abilityId, remote);
            // The returned model carries only the apply record; the usage saved below is not
            // included in it.
            model = ApplyRecordAndAbilityModel.buildEntity(applyRecordAndAbility, null, null);
            final DevApplicationAbilityUsageSaveRequest remoteUsageSave = new DevApplicationAbilityUsageSaveRequest();

            remoteUsageSave.setApplyReason(remote.getApplyReason());
            remoteUsageSave.setApplyTime(new Date());
            remoteUsageSave.setAbilitySettings(remote.getAbilitySettings());
            // The usage is stored with status 2 while the apply record is still APPLYING.
            remoteUsageSave.setStatus(2);
            //增加开通记录
            DevApplicationAbilityUsage devApplicationAbilityUsage = addApplicationAbilityUsageRemote(applicationId, abilityId, remoteUsageSave);
            if (null == devApplicationAbilityUsage) {
                throw new PortalApplicationException()
                        .newInstance(-1,
                                "applyApplicationAbilityUsage(String applicationId, String abilityId, DevApplicationAbilityUsageSaveRequest request) failed:{},{},{}",
                                applicationId, abilityId, JSON.toJSONString(remoteUsageSave));
            }
        }
        return model;
    }

    @Deprecated
    private ApplyRecordAndAbility applyApplicationAbilityUsage(String applicationId, String abilityId, DevApplicationAbilityUsageSaveRequest request) {
        DevAccountModel account = accountService.getAccount();
        DevApplication tmp = loadRemote(applicationId);

        ApplyRecord applyRecord = new ApplyRecord();
        // Copies matching property names from the save request into the record before the fields
        // below overwrite applicant, application, time and status.
        BeanUtils.copyProperties(request, applyRecord);
        applyRecord.setApplicantAccount(account.getUsername());
        applyRecord.setApplicantName(account.getName());
        applyRecord.setApplicationName(tmp.getName());
        applyRecord.setApplyTime(new Date());
        applyRecord.setStatus(ApplyRecord.APPLYING);

        ApplyAbilityUsage applyAbilityUsage = new ApplyAbilityUsage();
        applyAbilityUsage.setApplicationId(applicationId);
        applyAbilityUsage.setAbilityId(abilityId);
        // Assumes abilitySettings is present; a request without settings fails here before
        // anything is stored.
        applyAbilityUsage.setAbilitySettings(request.getAbilitySettings().toJSONString());

        ApplyAbilityUsageCreateRequest remote = new ApplyAbilityUsageCreateRequest();
        remote.setApplyRecord(applyRecord);
        remote.setApplyAbilityUsage(applyAbilityUsage);
        // The apply record is stored before the workflow starts so its id can be updated with the
        // instance id, or deleted if the flow step fails.
        ApplyRecordAndAbility applyRecordAndAbility = applyRecordService.applyApplicationAbilityUsage(remote);

        //申请工作流
        try {
            String instanceId = flowService.applyAbility(applyRecordAndAbility.getApplyRecord(), applyAbilityUsage);
            if (instanceId == null) {
                // A null instance id is treated as a flow failure so the catch below removes the
                // stored record.
                throw new PortalApplicationException().newInstance(400, "Failed apply flow, instanceId is null");
            }
            ApplyRecord update = applyRecordService.get(applyRecordAndAbility.getApplyRecord().getId());
            // The workflow instance id is kept as the apply number; recallAbility later reads it
            // to recall the flow.
            update.setApplyNumber(instanceId);
            applyRecordService.update(ApplyRecordUpdateRequest.of(update));
            return applyRecordAndAbility;
        } catch (Exception e) {
            applyRecordService.deleteRemote(applyRecordAndAbility.getApplyRecord().getId());
            e.printStackTrace();
            throw new PortalApplicationException().newInstance(400, "Failed apply flow");
        }
    }

    @Deprecated
    public ApplyRecord recallAbility(String applicationId, String abilityId) {
        ApplyRecordAndAbility applyAbilityUsage = applyRecordService.getApplyAbilityUsage(applicationId, abilityId);
        ApplyRecord applyRecord = applyAbilityUsage.getApplyRecord();
        // Read before recalling the record so the workflow can still be recalled after the record
        // changes.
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


}
