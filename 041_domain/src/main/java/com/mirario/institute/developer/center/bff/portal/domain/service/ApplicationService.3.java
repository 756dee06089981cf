package com.mirario.institute.developer.center.bff.portal.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalApplicationException;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevAccountModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationScope;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceScopeModel;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplication;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationAbilityUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationScopeUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevApplicationRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationAbilityUsageRenewRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationAbilityUsageSaveRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecord;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecordAndScope;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyScopeUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyRecordRestateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyRecordUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyScopeUsageCreateRequest;
import com.mirario.institute.developer.center.bff.remote.message.sa.domain.dto.PoaAccessAppDto;
import com.mirario.institute.developer.center.bff.remote.message.sa.feign.ApiAccessAppRemoteClient;
import com.mirario.institute.developer.center.bff.remote.minio.sa.domain.entity.FileUser;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.ApiUserRemoteClient;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.request.UserCreateRequest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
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
    private PortalTtcClientService portalTtcClientService;

    @Autowired
    private FlowService flowService;

    @Autowired
    private ServiceScopeService serviceScopeService;

    @Autowired
    private ApiAccessAppRemoteClient messageAppClient;

    @Autowired
    private ApiUserRemoteClient fileUserClient;

    @Deprecated
    private DevApplicationAbilityUsage openMessage(DevApplicationModel devApplicationModel, String abilityId, DevApplicationAbilityUsageSaveRequest remote) {

        /**
         * 开通留言板，就会在留言板发布一个对应的应用，相当于在留言板开户，并能维护一个独立的管理员账户
         */
        //TODO 获取请求头的idToken
        String xIdToken = null;
        // The access app takes the application's name and identification, so the message system is
        // keyed by the same id the developer center uses.
        PoaAccessAppDto poaAccessAppDto = new PoaAccessAppDto();
        poaAccessAppDto.setEnabled(true);
        poaAccessAppDto.setAppName(devApplicationModel.getName());
        poaAccessAppDto.setAppId(devApplicationModel.getApplicationIdentification());
        messageCreateRemote(xIdToken, poaAccessAppDto);

        DevApplicationAbilityUsageRenewRequest renewRequest = new DevApplicationAbilityUsageRenewRequest();
        // The DTO is round-tripped through a JSON string so the stored ability settings mirror
        // exactly what was sent to the message system.
        renewRequest.setAbilitySettings(JSONObject.parseObject(JSON.toJSONString(poaAccessAppDto)));
        renewRequest.setStatus(1);

        // The usage is renewed only after the remote account exists, because messageCreateRemote
        // throws on any failure and stops this method first.
        DevApplicationAbilityUsage devApplicationAbilityUsage = renewAbilityUsageRemote(devApplicationModel.getId(), abilityId, renewRequest);

        /**
         * 调用应用授权管理中心的接口，添加对应的权限点
         */
        addAbilityPoaScopesAuto(devApplicationModel, "message");

        return devApplicationAbilityUsage;
    }

    @Deprecated
    private void messageCreateRemote(String xIdToken, PoaAccessAppDto poaAccessAppDto) {

        JSONObject json = messageAppClient.insertAccessApp(xIdToken, poaAccessAppDto);
        if (null == json) {
            log.error("DevApplicationRemoteClient messageAppClient.insertAccessApp failed,xIdToken:{},poaAccessAppDto:{}", xIdToken, JSON.toJSONString(poaAccessAppDto));
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient messageAppClient.insertAccessApp failed,xIdToken:{},poaAccessAppDto:{}", xIdToken, JSON.toJSONString(poaAccessAppDto));
        }

        Integer code = json.getInteger("code");

        // Only a code of 0 counts as success. If the response has no "code" field, the unboxing
        // here throws a NullPointerException instead of the PortalApplicationException.
        if (0 != code) {
            log.error("DevApplicationRemoteClient messageAppClient.insertAccessApp failed,xIdToken:{},poaAccessAppDto:{}", xIdToken, JSON.toJSONString(poaAccessAppDto));
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient messageAppClient.insertAccessApp failed,xIdToken:{},poaAccessAppDto:{}", xIdToken, JSON.toJSONString(poaAccessAppDto));
        }
    }

    private DevApplicationAbilityUsage openFile(DevApplicationModel devApplicationModel, String abilityId, DevApplicationAbilityUsageSaveRequest remote) {

        /**
         * 复制应用信息到滴灌系统，相当于在滴灌系统开户，获取sk，ak
         */

        UserCreateRequest userCreateRequest = new UserCreateRequest();
        // The file system user id is the application identification, giving one file user per
        // application.
        userCreateRequest.setUserId(devApplicationModel.getApplicationIdentification());
        FileUser fileUser = fileUserCreateRemote(userCreateRequest);

        /**
         * 将ak保存到开发者中心，secretKey不保存，只在本次返回
         */
        JSONObject fuJson = JSONObject.parseObject(JSON.toJSONString(fileUser));

        // The full JSON, secretKey included, is kept in fuJson so it can be handed back to the
        // caller on line 139; only this stripped clone is sent for storage.
        JSONObject save = fuJson.clone();
        save.remove("secretKey");

        DevApplicationAbilityUsageRenewRequest renewRequest = new DevApplicationAbilityUsageRenewRequest();
        renewRequest.setAbilitySettings(save);

        renewRequest.setStatus(1);

        DevApplicationAbilityUsage devApplicationAbilityUsage = renewAbilityUsageRemote(devApplicationModel.getId(), abilityId, renewRequest);

        // This overwrites the stored settings on the returned object with the unstripped JSON, so
        // the secretKey reaches the caller in this response only and cannot be loaded again later.
        devApplicationAbilityUsage.setAbilitySettings(fuJson.toJSONString());

        return devApplicationAbilityUsage;
    }

    private FileUser fileUserCreateRemote(UserCreateRequest userCreateRequest) {

        String baseAuth = getMinioSaBasicAuth();
        JSONObject json = fileUserClient.create(baseAuth, userCreateRequest);

        if (null == json) {
            log.error("DevApplicationRemoteClient fileUserClient.create failed");
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient fileUserClient.create,userCreateRequest:{}", JSON.toJSONString(userCreateRequest));
        }

        // A non-null response without a "user" object is treated the same as no response at all,
        // and creation counts as failed.
        JSONObject user = json.getJSONObject("user");

        if (null == user) {
            log.error("DevApplicationRemoteClient fileUserClient.create failed");
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient fileUserClient.create,userCreateRequest:{}", JSON.toJSONString(userCreateRequest));
        }

        FileUser fileUser = JSON.toJavaObject(user, FileUser.class);

        return fileUser;
    }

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
        // The keys string is stored as-is under "keys"; nothing here parses or validates it.
        save.fluentPut("keys", keys);

        /**
         * 将ttc信息保存到开发者中心
         */
        DevApplicationAbilityUsageRenewRequest renewRequest = new DevApplicationAbilityUsageRenewRequest();
        renewRequest.setAbilitySettings(save);
        renewRequest.setStatus(1);

        // Status 1 is set on every open path (message, file, ttc) once the remote account has been
        // created.
        DevApplicationAbilityUsage devApplicationAbilityUsage = renewAbilityUsageRemote(devApplicationModel.getId(), abilityId, renewRequest);

        /**
         * 调用应用授权管理中心的接口，添加对应的权限点
         */

        addAbilityPoaScopesAuto(devApplicationModel, "ttc");

        return devApplicationAbilityUsage;
    }

    @Deprecated
    public DevApplicationAbilityUsage loadAbilityUsage(String applicationId, String abilityId) {
        // This always asks for the ability to be included with the usage.
        DevApplicationAbilityUsage devApplicationAbilityUsage = loadAbilityUsageRemote(applicationId, abilityId, true);

        return devApplicationAbilityUsage;
    }

    @Deprecated
    public DevApplicationAbilityUsage loadAbilityUsageRemote(String applicationId, String abilityId, boolean includeAbility) {

        JSONObject loadAbilityUsage = client.loadAbilityUsage(applicationId, abilityId, includeAbility);

        // A null response and a response without "data" both throw, so callers never get back a
        // null usage.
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

    @Deprecated
    public DevApplicationAbilityUsage renewAbilityUsageRemote(String applicationId, String abilityId, DevApplicationAbilityUsageRenewRequest remote) {

        // A response without a "data" object is treated as a failure even when the call itself
        // returned.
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

    @Deprecated
    public void deleteAbilityUsageRemote(String applicationId, String abilityId) {

        // Only a null response counts as failure here; the body of a non-null response is not
        // checked.
        JSONObject jsonObject = client.deleteAbilityUsage(applicationId, abilityId);

        if (null == jsonObject) {
            log.error("DevApplication deleteAbilityUsage request failed");
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient.deleteAbilityUsage(request) request failed");
        }

        if (log.isDebugEnabled()) {
            log.debug("DevApplicationRemoteClient deleteAbilityUsage {}", JSON.toJSONString(jsonObject));
        }
    }

    @Deprecated
    public DevServiceScopeModel getScopeDetail(String scopeId, String recordId) {
        DevServiceScopeModel devServiceScopeModel = serviceScopeService.getScopeDetail(scopeId, true);

        // The apply record is attached only when a recordId is given; otherwise the scope detail
        // is returned without one.
        if (null != recordId) {
            devServiceScopeModel.setApplyRecord(applyRecordService.get(recordId));
        }

        return devServiceScopeModel;
    }

    public DevServiceScopeModel getScopeDetail(String scopes) {
        String scopeId = extractScopeId(scopes);

        // extractScopeId may return null for an empty array, and that null is passed on unchanged.
        DevServiceScopeModel scopeDetail = serviceScopeService.getScopeDetail(scopeId, false);
        return scopeDetail;
    }

    public String extractScopeId(String jsonString) {
        JSONArray jsonArray = JSON.parseArray(jsonString);
        // Only the first scope in the array is used; an empty array returns null. A null or
        // non-array input is not guarded here, so the parse result decides what happens.
        if (!jsonArray.isEmpty()) {
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            String scopeId = jsonObject.getString("scopeId");
            return scopeId;
        }
        return null;
    }

    @Deprecated
    public void applyScopeUsage(DevApplicationScopeUsage devApplicationScopeUsage, String applyReason) {
        DevAccountModel account = accountService.getAccount();
        // The application is loaded first so its name can be copied onto the apply record; a load
        // failure stops the method before anything is created.
        DevApplication tmp = loadRemote(devApplicationScopeUsage.getApplicationId());

        ApplyRecord applyRecord = new ApplyRecord();
        applyRecord.setApplyDataType(ApplyRecord.ApplyRecordType.SCOPE_USAGE.name());
        applyRecord.setApplicantAccount(account.getUsername());
        applyRecord.setApplicantName(account.getName());
        applyRecord.setApplicationName(tmp.getName());
        applyRecord.setApplyTime(new Date());
        // The record starts as APPLYING and is created before the flow is started, so the flow
        // receives the record as it was saved.
        applyRecord.setStatus(ApplyRecord.APPLYING);
        applyRecord.setApplyReason(applyReason);

        // SCOPES
        List<DevApplicationScope> scopes = new ArrayList<>();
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

        // A null result means nothing was created, so there is no record to delete before
        // throwing.
        if (null == applyRecordAndScope) {
            log.error("add apply failed:{}", JSON.toJSONString(request));
            throw new PortalApplicationException().newInstance(-1, "add apply failed");
        }

        if (log.isDebugEnabled()) {
            log.debug("applyRecordService.applyApplicationScopeUsage,request:{},response:{}", request, applyRecordAndScope);
        }

        // flow process申请流程
        try {
            String instanceId = flowService.applyScope(applyRecordAndScope.getApplyRecord(), applyScopeUsage);

            // A missing instance id is handled like any other flow failure, through the catch
            // below.
            if (instanceId == null) {
                throw new PortalApplicationException().newInstance(HttpStatus.BAD_REQUEST.value(), "Failed apply flow, instanceId is null");
            }

            ApplyRecord update = applyRecordAndScope.getApplyRecord();
            // The flow instance id becomes the record's apply number; it is written only after the
            // flow has started, so a record with an apply number always has a running instance
            // behind it.
            update.setApplyNumber(instanceId);
            applyRecordService.update(ApplyRecordUpdateRequest.of(update));
        } catch (Exception e) {
            // Any failure after the apply record was created, including a null instanceId or a
            // failed update, deletes that record so no APPLYING record is left without a flow
            // instance. The original cause is printed, not rethrown.
            applyRecordService.deleteRemote(applyRecordAndScope.getApplyRecord().getId());
            e.printStackTrace();
            throw new PortalApplicationException().newInstance(HttpStatus.BAD_REQUEST.value(), "Failed apply flow");
        }

    }

    public void reapplyScopeUsage(DevApplicationScopeUsage devApplicationScopeUsage, String applyReason, String recordId) {
        // 根据recordId重新申请订阅
        ApplyRecordRestateRequest request = new ApplyRecordRestateRequest();
        // The restate request takes its parameters through this map: the editing account and a
        // single-element id list built from recordId. The scope usage and reason arguments are not
        // used.
        Map<String, Object> mapBean = request.getMapBean();
        DevAccountModel account = accountService.getAccount();
        mapBean.put("editAccount", account.getUsername());
        // Arrays.asList gives a fixed-size list; the restate call receives exactly one id.
        mapBean.put("ids", Arrays.asList(recordId));
        applyRecordService.restate(request);

    }

}
