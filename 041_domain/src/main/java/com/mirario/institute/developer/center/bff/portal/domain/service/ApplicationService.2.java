package com.mirario.institute.developer.center.bff.portal.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalApplicationException;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceScopeModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceScopePage;
import com.mirario.institute.developer.center.bff.remote.auth.sa.domain.entity.AuthApplication;
import com.mirario.institute.developer.center.bff.remote.auth.sa.feign.ApiAdminApplicationRemoteClient;
import com.mirario.institute.developer.center.bff.remote.auth.sa.feign.request.AuthApplicationCreateRequest;
import com.mirario.institute.developer.center.bff.remote.cas.sa.domain.entity.CasService;
import com.mirario.institute.developer.center.bff.remote.cas.sa.feign.ApiAdminServiceRemoteClient;
import com.mirario.institute.developer.center.bff.remote.cas.sa.feign.request.CasServiceCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationAbilityUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationScopeUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevApplicationRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationAbilityUsageRenewRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationAbilityUsageSaveRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyAbilityUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecord;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecordAndAbility;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.PoaClientsRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientCreateCmd;
import com.mirario.institute.developer.center.bff.remote.uniauth.domain.entity.Client;
import com.mirario.institute.developer.center.bff.remote.uniauth.domain.service.UniauthClientService;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class ApplicationService {
    private static final Logger log = LoggerFactory.getLogger(ApplicationService.class);

    @Autowired
    private DevApplicationRemoteClient client;
    @Autowired
    private PoaClientsRemoteClient poaClientsRemoteClient;
    @Autowired
    private ServiceScopeService serviceScopeService;
    @Autowired
    private ApiAdminServiceRemoteClient casServiceRemoteClient;
    @Autowired
    private UniauthClientService uniauthClientService;
    @Autowired
    private ApiAdminApplicationRemoteClient authApplicationRemoteClient;

    @Value("${user-authz.businessDomainId:1}")
    private String userAuthBusinessDomainId;

    @Value("${user-authz.systemId:1}")
    private String userAuthSystemId;


    /**
     * Defaults after the first colon are the whole value, so "authz:v1:readRole" is the default
     * scope list for userAuth.
     */
    @Value("${ability.poa.scopes.auto.userAuth:authz:v1:readRole}")
    private String userAuthAbilityScopes;
    //信息中心
    @Value("${ability.poa.scopes.auto.message:messagecenter:v1:readMessage,messagecenter:v1:writeMessage,messagecenter:v1:sendMessage}")
    private String messageAbilityScopes;
    @Value("${ability.poa.scopes.auto.ttc:ttc:v1:writeTtc}")
    private String ttcAbilityScopes;

    /**
     * application ability usage audit request
     */
    @Deprecated
    public DevApplicationAbilityUsage auditApplicationAbilityUsage(ApplyRecordAndAbility record) {
        // Expects both the ability usage and the apply record to be present; a null for either or
        // a null abilityId throws before any remote call.
        ApplyAbilityUsage applyAbilityUsage = record.getApplyAbilityUsage();
        ApplyRecord applyRecord = record.getApplyRecord();
        String applicationId = applyAbilityUsage.getApplicationId();
        String abilityId = applyAbilityUsage.getAbilityId();
        DevApplicationAbilityUsageSaveRequest remote = new DevApplicationAbilityUsageSaveRequest();
        // Copies only properties whose names and types match from the apply record into the save
        // request.
        BeanUtils.copyProperties(applyRecord, remote);
        //convert json
        remote.setAbilitySettings(JSONObject.parseObject(applyAbilityUsage.getAbilitySettings()));
        DevApplicationAbilityUsage devApplicationAbilityUsage = null;
        //load application
        DevApplicationModel app = loadRemote(applicationId);
        switch (abilityId) {
            case "cas":
                // cas is not opened through this path; it returns null without calling any remote
                // service, as does any unknown ability id.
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
        // A handler that returns null is treated as failure, unlike the early null returns for
        // "cas" and unknown ids.
        if (null == devApplicationAbilityUsage) {
            throw new PortalApplicationException().newInstance(-1, "addAbilityUsage(String applicationId,  String abilityId, DevApplicationAbilityUsageAddRequest remote) failed:{},{},{}", JSON.toJSONString(app), abilityId, JSON.toJSONString(remote));
        }
        return devApplicationAbilityUsage;
    }

    @Deprecated
    private DevApplicationAbilityUsage addApplicationAbilityUsageRemote(String applicationId, String abilityId, DevApplicationAbilityUsageSaveRequest remote) {
        // A null response and a response without "data" are both errors, so callers always get a
        // usage object or an exception.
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
        // Guarded so the whole response is serialized to JSON only when debug logging is on.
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
        // Rejects null and "" before the switch, since switching on a null String would throw a
        // NullPointerException.
        if (StringUtils.isEmpty(abilityId)) {
            throw new PortalApplicationException().newInstance(-1, "addAbilityScopes abilityId is null");
        }
        //get ability scopes
        String[] scopes = null;
        switch (abilityId) {
            case "userAuth":
                // The default values are comma separated; each entry keeps its colons, e.g. the
                // message default gives three names such as "messagecenter:v1:readMessage".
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
        // Any ability other than userAuth, message or ttc leaves scopes null and fails here. A
        // property set to an empty string still yields one empty name, since "".split(",") returns
        // an array of length 1.
        if (null == scopes || scopes.length == 0) {
            throw new PortalApplicationException().newInstance(-1, "can not find scopes");
        }
        // A Set removes duplicate names, e.g. "a,a,b" gives two scopes, so the page size in
        // addAbilityPoaScopesInternal matches the distinct count.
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
        // Unlike the abilityId overload, this takes the scopes as given, with no null or empty
        // check; a null array throws in Arrays.asList, and an empty one queries with page size 0.
        Set<String> scopeNames = new HashSet<>(Arrays.asList(scopes));
        addAbilityPoaScopesInternal(app, scopeNames);
    }

    private void addAbilityPoaScopesInternal(DevApplicationModel app, Set<String> scopeNames) {
        String clientId = getPoaClientId(app);
        //query scope models by names
        Map<String, Object> mapBean = new HashMap<>();
        mapBean.put("names", scopeNames.toArray(new String[0]));
        // Asks for page 0 with a page size equal to the number of distinct names, so all matching
        // scopes fit on one page; a name with no matching scope simply yields fewer items.
        DevServiceScopePage pageScopes = serviceScopeService.queryRemote(true, 0, scopeNames.size(), mapBean, null);
        List<DevServiceScopeModel> scopeModels = pageScopes.getItems();

        //bind poa scopes
        savePoaScopes(clientId, scopeNames);
        //save local
        if (scopeModels != null && scopeModels.size() > 0) {
            for (DevServiceScopeModel scopeModel : scopeModels) {
                DevApplicationScopeUsage devApplicationScopeUsage = new DevApplicationScopeUsage();
                devApplicationScopeUsage.setApplicationId(app.getId());
                // Scope usages are recorded under the ability id "platformApi" whatever ability
                // triggered them.
                devApplicationScopeUsage.setAbilityId("platformApi");
                devApplicationScopeUsage.setScopeId(scopeModel.getId());
                saveDevScopeUsage(devApplicationScopeUsage);
            }
        }
    }

    private DevApplicationAbilityUsage openPoaClient(DevApplicationModel devApplicationModel, String abilityId, DevApplicationAbilityUsageSaveRequest remote) {
        //poa create client
        String clientId = devApplicationModel.getApplicationIdentification();
        String clientName = devApplicationModel.getName();
        JSONObject createData = poaClientCreateRemote(clientId, clientName);
        //save ability settings
        JSONObject settings = remote.getAbilitySettings();
        // Copies every key of the POA create result into the stored settings, so any
        // caller-supplied setting with the same key is overwritten by the remote value.
        settings.putAll(createData.clone());
        // The stored ability usage must not keep the client secret, so it is dropped after the
        // merge; it would otherwise be persisted through addAbilityUsage.
        settings.remove("clientSecret");
        remote.setAbilitySettings(settings);
        remote.setApplyTime(new Date());
        remote.setStatus(1);
        //add ability
        DevApplicationAbilityUsage devApplicationAbilityUsage = addApplicationAbilityUsageRemote(devApplicationModel.getId(), abilityId, remote);
        // The returned object carries the full create result, secret included, so the caller can
        // read the secret once; only the persisted copy lacks it.
        devApplicationAbilityUsage.setAbilitySettings(createData.toJSONString());
        return devApplicationAbilityUsage;
    }

    /**
     * Passed as the IP white list when creating a POA client.
     */
    private final String DENY_IP_WHITE_LIST = "0.0.0.0";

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
        return createData;
    }

    @Value("${flow.scope.sonForm:sonform_colorful_egg_1637204390425}")
    private String flowScopeSonForm;
    @Value("${flow.scope.api.sonForm:sonform_colorful_egg_1637204391631}")
    private String flowScopeApiSonForm;

    @Value("${flow.applicationScopes.api.sonForm:sonform_colorful_egg_1637152277962}")
    private String flowApplicationScopesApiSonForm;

    @Value("${flow.applicationScopes.scopes.sonForm:sonform_colorful_egg_1637152223486}")
    private String flowApplicationScopesSonForm;

    @Value("${flow.applicationScopes.apiFields.sonForm:sonform_colorful_egg_1637152277962}")
    private String flowApplicationScopesApiFieldsSonForm;

    @Deprecated
    private DevApplicationAbilityUsage openCas(DevApplicationModel devApplicationModel, String abilityId, DevApplicationAbilityUsageSaveRequest remote) {
        JSONObject abilitySettings = remote.getAbilitySettings();
        CasServiceCreateRequest casServiceCreateRequest = new CasServiceCreateRequest();
        casServiceCreateRequest.setName(devApplicationModel.getName());
        casServiceCreateRequest.setApplicationId(devApplicationModel.getApplicationIdentification());
        // Falls back to the application name when there is no description.
        casServiceCreateRequest.setDescription(devApplicationModel.getDescription() == null ?  devApplicationModel.getName() :  devApplicationModel.getDescription());
        // A null enabled flag on the application is sent as enabled.
        casServiceCreateRequest.setEnabled(devApplicationModel.getEnabled() == null ? true : devApplicationModel.getEnabled());
        casServiceCreateRequest.setSsoEnabled(true);
        casServiceCreateRequest.setApplicationDomain(abilitySettings.getString("applicationDomain"));
        casServiceCreateRequest.setInformationUrl(abilitySettings.getString("informationUrl"));
        casServiceCreateRequest.setLogoutUrl(abilitySettings.getString("logoutUrl"));
        casServiceCreateRequest.setServiceId(abilitySettings.getString("serviceId"));
        casServiceCreateRequest.setIdTokenEnabled(abilitySettings.getBoolean("idTokenEnabled"));
        casServiceCreateRequest.setJwtAsServiceTicket(abilitySettings.getBoolean("jwtAsServiceTicket"));
        CasService casService = casCreateRemote(casServiceCreateRequest);
        //add ability
        DevApplicationAbilityUsageRenewRequest renewRequest = new DevApplicationAbilityUsageRenewRequest();
        // The created CAS service is round-tripped through JSON so its fields become the stored
        // ability settings.
        renewRequest.setAbilitySettings(JSONObject.parseObject(JSON.toJSONString(casService)));
        renewRequest.setStatus(1);

        DevApplicationAbilityUsage devApplicationAbilityUsage = renewAbilityUsageRemote(devApplicationModel.getId(), abilityId, renewRequest);
        return devApplicationAbilityUsage;
    }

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

    private DevApplicationAbilityUsage openUniauth(DevApplicationModel devApplicationModel, String abilityId, DevApplicationAbilityUsageSaveRequest remote) {
        JSONObject abilitySettings = remote.getAbilitySettings();
        String clientId = devApplicationModel.getApplicationIdentification();
        String clientName = abilitySettings.getString("clientName");
        String callbackHost = abilitySettings.getString("callbackHost");
        String logoutCallback = abilitySettings.getString("logoutCallback");
        // getBoolean returns null for a missing key, so absent flags reach the Client as null.
        Boolean casEnabled = abilitySettings.getBoolean("casEnabled");
        Boolean idTokenEnabled = abilitySettings.getBoolean("idTokenEnabled");
        JSONArray idtokenAudJsonArray = abilitySettings.getJSONArray("idtokenAud");
        // idtokenAud, apiScopes and securityGroupIds must all be present in the settings; a
        // missing array makes getJSONArray return null and toJavaList throws.
        List<String> idtokenAud = idtokenAudJsonArray.toJavaList(String.class);
        Boolean apiKeyEnabled = abilitySettings.getBoolean("apiKeyEnabled");
        JSONArray apiScopesJsonArray = abilitySettings.getJSONArray("apiScopes");
        List<String> apiScopes = apiScopesJsonArray.toJavaList(String.class);
        JSONArray securityGroupIdsJsonArray = abilitySettings.getJSONArray("securityGroupIds");
        List<String> securityGroupIds = securityGroupIdsJsonArray.toJavaList(String.class);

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
        // The uniauth client is created before the ability usage is renewed, so a failed renew
        // leaves a created client behind.
        Client uniauthService = uniauthCreateRemote(client);
        //add ability
        DevApplicationAbilityUsageRenewRequest renewRequest = new DevApplicationAbilityUsageRenewRequest();
        // The stored settings are the values returned by uniauth rather than the submitted ones.
        renewRequest.setAbilitySettings(JSONObject.parseObject(JSON.toJSONString(uniauthService)));
        renewRequest.setStatus(1);
        DevApplicationAbilityUsage devApplicationAbilityUsage = renewAbilityUsageRemote(devApplicationModel.getId(), abilityId, renewRequest);
        return devApplicationAbilityUsage;
    }

    private Client uniauthCreateRemote(Client client) {
        Client uniauthService = uniauthClientService.createClient(client.getClientId(), client.getClientName(), client.getCallbackHost(), client.getLogoutCallback(), client.isCasEnabled(), client.isIdTokenEnabled(), client.getIdtokenAud(), client.isApiKeyEnabled(), client.getApiScopes(), client.getSecurityGroupIds());
        return uniauthService;
    }

    private DevApplicationAbilityUsage openUserAuth(DevApplicationModel devApplicationModel, String abilityId, DevApplicationAbilityUsageSaveRequest remote) {
        AuthApplicationCreateRequest authRequest = new AuthApplicationCreateRequest();
        authRequest.setName(devApplicationModel.getName());
        authRequest.setApplicationId(devApplicationModel.getApplicationIdentification());
        // Business domain and system id come from configuration, both defaulting to "1".
        authRequest.setBusinessDomainId(userAuthBusinessDomainId);
        authRequest.setSystemId(userAuthSystemId);
        authRequest.setEnabled(true);
        AuthApplication authApplication = authCreateRemote(authRequest);
        //add ability
        DevApplicationAbilityUsageRenewRequest renewRequest = new DevApplicationAbilityUsageRenewRequest();
        renewRequest.setAbilitySettings(JSONObject.parseObject(JSON.toJSONString(authApplication)));
        renewRequest.setStatus(1);

        // The usage is renewed before the scopes are added; if scope binding fails, the auth
        // application and the renewed usage already exist.
        DevApplicationAbilityUsage devApplicationAbilityUsage = renewAbilityUsageRemote(devApplicationModel.getId(), abilityId, renewRequest);
        //add scopes
        addAbilityPoaScopesAuto(devApplicationModel, "userAuth");
        return devApplicationAbilityUsage;
    }

    private AuthApplication authCreateRemote(AuthApplicationCreateRequest authRequest) {
        // As with the other create calls, a null response or a missing "data" node is an error
        // carrying the request as JSON.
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

}
