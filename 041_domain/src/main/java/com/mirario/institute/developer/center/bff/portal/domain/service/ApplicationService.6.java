package com.mirario.institute.developer.center.bff.portal.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalApplicationException;
import com.mirario.institute.developer.center.bff.portal.domain.model.AuthApplicationModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationModel;
import com.mirario.institute.developer.center.bff.remote.auth.sa.domain.entity.AuthBusinessDomain;
import com.mirario.institute.developer.center.bff.remote.auth.sa.domain.entity.AuthSystem;
import com.mirario.institute.developer.center.bff.remote.auth.sa.feign.ApiAdminApplicationRemoteClient;
import com.mirario.institute.developer.center.bff.remote.auth.sa.feign.request.AuthApplicationUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.cas.sa.domain.entity.CasService;
import com.mirario.institute.developer.center.bff.remote.cas.sa.feign.ApiAdminServiceRemoteClient;
import com.mirario.institute.developer.center.bff.remote.cas.sa.feign.request.CasServiceUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationAbilityUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevApplicationRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationAbilityUsageRenewRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationAbilityUsageSaveRequest;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.ApiBucketRemoteClient;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.ApiUserRemoteClient;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.request.BucketCreateRequest;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.request.RefreshSecretRequest;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.request.UserEnableRequest;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.PoaClientsRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientReqSignCheck;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.dto.Codes;
import com.mirario.institute.developer.center.bff.remote.uniauth.domain.entity.Client;
import com.mirario.institute.developer.center.bff.remote.uniauth.domain.service.UniauthClientService;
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
    private DevApplicationRemoteClient client;

    @Autowired
    private PoaClientsRemoteClient poaClientsRemoteClient;

    @Autowired
    private ApiAdminServiceRemoteClient casServiceRemoteClient;

    @Autowired
    private UniauthClientService uniauthClientService;

    @Autowired
    private ApiAdminApplicationRemoteClient authApplicationRemoteClient;

    @Autowired
    private ApiBucketRemoteClient fileBucketClient;

    @Autowired
    private ApiUserRemoteClient fileUserClient;

    /**
     * Flips the ability usage record first and then, for "cas" and "file" only, updates the
     * backing remote service. Any other ability id just has its usage record flipped. If the
     * remote step throws, the usage record stays flipped while the settings are not renewed.
     */
    public void enableAbilityUsage(int enable, String applicationId, String abilityId) {
        enableAbilityUsageRemote(enable, applicationId, abilityId);
        if ("cas".equals(abilityId)) {
            DevApplicationAbilityUsage devApplicationAbilityUsage = enableCas(applicationId, enable);
            DevApplicationAbilityUsageRenewRequest request = new DevApplicationAbilityUsageRenewRequest();
            // The settings string is parsed back into a JSON object because the renew request
            // carries an object, not text. For "cas" this renews a second time with the settings
            // enableCas already saved.
            request.setAbilitySettings(JSONObject.parseObject(devApplicationAbilityUsage.getAbilitySettings()));
            this.client.renewAbilityUsage(applicationId, "cas", request);
        } else if ("file".equals(abilityId)) {
            DevApplicationAbilityUsage devApplicationAbilityUsage = enableFile(applicationId, enable);
            DevApplicationAbilityUsageRenewRequest request = new DevApplicationAbilityUsageRenewRequest();
            request.setAbilitySettings(JSONObject.parseObject(devApplicationAbilityUsage.getAbilitySettings()));
            this.client.renewAbilityUsage(applicationId, "file", request);
        }

    }

    /**
     * Calls enable when enable == 1 and disable for any other value, including 0 or negative
     * numbers. Only a null reply is treated as failure; the reply body is not inspected.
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
     * Turns the CAS service for the application on (enable == 1) or off (any other value) by
     * writing the stored CAS settings back to the CAS service. The caller has already flipped the
     * ability usage record itself. Only the enabled flag is taken from the caller; every other
     * field comes from the stored settings. The CAS response is then saved again as the new
     * ability settings.
     */
    private DevApplicationAbilityUsage enableCas(String applicationId, int enable) {
        DevApplicationAbilityUsage oldUsage = this.loadAbilityUsage(applicationId, "cas");
        String oldSettings = oldUsage.getAbilitySettings();
        // Stored settings must hold a JSON object. If they are empty, parseObject returns null and
        // this line throws a NullPointerException before any remote call is made.
        CasService oldBean = JSON.parseObject(oldSettings).toJavaObject(CasService.class);
        CasServiceUpdateRequest casServiceUpdateRequest = new CasServiceUpdateRequest();
        // The update request starts as a copy of the stored bean, so its id and existing fields
        // are sent back unchanged and only the fields set below differ.
        BeanUtils.copyProperties(oldBean, casServiceUpdateRequest);
        casServiceUpdateRequest.setEnabled(1 == enable);
        // The CAS response, not the request, is what gets persisted. This lets values filled in by
        // the service replace the local ones.
        CasService res = this.casUpdateRemote(casServiceUpdateRequest);
        DevApplicationAbilityUsageRenewRequest renewRequest = new DevApplicationAbilityUsageRenewRequest();
        renewRequest.setAbilitySettings(JSONObject.parseObject(JSON.toJSONString(res)));
        DevApplicationAbilityUsage devApplicationAbilityUsage = this.renewAbilityUsageRemote(applicationId, "cas", renewRequest);
        return devApplicationAbilityUsage;
    }

    /**
     * Sends a CAS service update and returns the "data" object of the reply. A null reply and a
     * reply without "data" both count as failure and throw. The reply's status code is not checked
     * here.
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
     * Turns the file-storage user on or off and returns the stored usage with its "userStatus"
     * rewritten. Unlike enableCas, nothing is saved here; the caller does the renew call. The
     * settings must carry a non-empty "accessKey", which is used as the remote user id.
     */
    private DevApplicationAbilityUsage enableFile(String applicationId, int enable) {
        DevApplicationAbilityUsage oldUsage = this.loadAbilityUsage(applicationId, "file");
        String oldSettings = oldUsage.getAbilitySettings();
        JSONObject user = JSONObject.parseObject(oldSettings);
        String userId = user.getString("accessKey");
        if(StringUtils.isEmpty(userId)){
            log.error("can not find fileInfo,applicationId:{}",applicationId);
            throw new PortalApplicationException().newInstance(-1, "can not find fileInfo", new Object[0]);
        }
        // The remote switch runs before the local JSON is changed. A failure throws with the
        // stored settings left as they were.
        enableFileRemote(userId, enable);
        // Removing the key first means the rewritten settings never keep a stale status, whatever
        // value was stored before.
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
     * Enables or disables the file-storage user (enable == 1 enables, anything else disables).
     * Success requires a reply whose "code" is exactly 0. A null reply, a missing code or any
     * other code throws.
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
     * Issues a new POA client secret and returns it. The previous secret is replaced on the remote
     * side. A null reply or a reply without "data" throws, but a missing "clientSecret" in "data"
     * comes back as null.
     */
    public String poaClientResetSecret(DevApplicationModel app) {
        String clientId = getPoaClientId(app);
        String clientSecret = poaClientResetSecretRemote(clientId);
        return clientSecret;
    }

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

    public String poaClientResetRequestSign(DevApplicationModel app) {
        String clientId = getPoaClientId(app);
        ClientReqSignCheck clientReqSignCheck = poaClientEnableRequestSign(clientId);
        return clientReqSignCheck.getKey();
    }

    /**
     * Returns null rather than false when no request-sign setting exists for the client. Callers
     * must therefore tell "unknown" apart from "disabled".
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
     * Only name, applicationDomain, informationUrl, logoutUrl, serviceId, idTokenEnabled and
     * jwtAsServiceTicket are taken from the input. The name comes from the application, not from
     * casService. All other CAS fields keep their stored values, and the CAS response is saved as
     * the new settings.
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
     * If the CAS, ID token and API key options are all off, the stored uniauth client is updated
     * and its settings renewed. Otherwise the usage is re-opened with the new values, then the
     * stored usage is deleted, and null is returned. Callers must handle a null result.
     */
    public DevApplicationAbilityUsage uniauthClientUpdate(DevApplicationModel devApplicationModel, Client uniauthService) {
        if (!uniauthService.isCasEnabled() && !uniauthService.isIdTokenEnabled() && !uniauthService.isApiKeyEnabled()) {
            DevApplicationAbilityUsage oldUsage = this.loadAbilityUsage(devApplicationModel.getId(), "uniauth");
            String oldSettings = oldUsage.getAbilitySettings();
            Client oldClient = JSON.parseObject(oldSettings).toJavaObject(Client.class);
            Client client = new Client();
            // Copying the stored client keeps fields such as clientId that the update call needs
            // but the input may not carry.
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
            DevApplicationAbilityUsageSaveRequest remote = new DevApplicationAbilityUsageSaveRequest();
            BeanUtils.copyProperties(uniauthService, remote);
            this.openApplicationAbilityUsage(devApplicationModel.getId(), "uniauth", remote);
            this.deleteAbilityUsageRemote(devApplicationModel.getId(), "uniauth");
        }
        return null;
    }

    private Client uniauthClientUpdateRemote(Client client) {
        return this.uniauthClientService.updateClient(client.getClientId(), client.getClientName(), client.getCallbackHost(), client.getLogoutCallback(), client.isCasEnabled(), client.isIdTokenEnabled(), client.getIdtokenAud(), client.isApiKeyEnabled(), client.getApiScopes(), client.getSecurityGroupIds());
    }

    /**
     * Only syncUrl is taken from the input before the remote update. dataType is applied
     * afterwards, to the response, so it is stored locally but never sent to the auth service.
     * Stored settings must include businessDomain and system, or the id lookups throw a
     * NullPointerException.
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
        // The remote applicationId is the application's identification string, not its internal
        // id, which is used for the usage record.
        updateRequest.setApplicationId(app.getApplicationIdentification());
        AuthApplicationModel newBean = authUpdateRemote(updateRequest);
        newBean.setDataType(authApplicationModel.getDataType());
        DevApplicationAbilityUsageRenewRequest renewRequest = new DevApplicationAbilityUsageRenewRequest();
        renewRequest.setAbilitySettings(JSONObject.parseObject(JSON.toJSONString(newBean)));
        return this.renewAbilityUsageRemote(app.getId(), "userAuth", renewRequest);
    }

    private AuthApplicationModel authUpdateRemote(AuthApplicationUpdateRequest updateRequest) {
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
     * Returns "secretKey" from the top level of the reply, not from a "data" object. The reply
     * counts as a success only when "code" equals Codes.SUCCESS; a missing code fails too.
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
     * Returns "bucketName" from the top level of the reply once "code" equals Codes.SUCCESS. Any
     * other code, or no code, throws with the request in the message.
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
}
