/*
 * Keeps a developer application's backend records, reached through DevApplicationRemoteClient, in
 * step with the outside resources its abilities open: a POA client, a CAS service, a uniauth
 * client, a user-authz application, a message access app, file-storage users and buckets, and TTC
 * keys. addAbilityUsage dispatches by ability id to an open* method that creates the resource and
 * stores the resulting settings as an ability usage. Enable, update and delete flows reload those
 * settings and renew or remove them. Scope usages tie POA scope grants, per-API field rules,
 * query-string rules and rate limits to the POA client id that getPoaClientId reads from the
 * platformApi usage.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevApplicationException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.AuthApplicationModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAbilityPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApiFieldPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApiPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApiParamsPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationApiRateLimitRuleModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationScope;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationScopeApiAuthzField;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationScopeApiFieldModSkip;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationScopeApiQueryStringRule;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationScopeUsageModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationScopeUsagePage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceApiMessage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceCategoryModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceCategoryPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceScopeModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceScopePage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevSystemModel;
import com.mirario.institute.developer.center.bff.common.event.ApplicationAbilityUsageDeleteEvent;
import com.mirario.institute.developer.center.bff.common.random.IdentificationUtils;
import com.mirario.institute.developer.center.backend.common.transmit.user.UserContext;
import com.mirario.institute.developer.center.backend.common.utils.MapBeanUtils;
import com.mirario.institute.developer.center.bff.remote.auth.sa.domain.entity.AuthApplication;
import com.mirario.institute.developer.center.bff.remote.auth.sa.domain.entity.AuthBusinessDomain;
import com.mirario.institute.developer.center.bff.remote.auth.sa.domain.entity.AuthSystem;
import com.mirario.institute.developer.center.bff.remote.auth.sa.feign.ApiAdminApplicationRemoteClient;
import com.mirario.institute.developer.center.bff.remote.auth.sa.feign.request.AuthApplicationCreateRequest;
import com.mirario.institute.developer.center.bff.remote.auth.sa.feign.request.AuthApplicationUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.cas.sa.domain.entity.CasService;
import com.mirario.institute.developer.center.bff.remote.cas.sa.feign.ApiAdminServiceRemoteClient;
import com.mirario.institute.developer.center.bff.remote.cas.sa.feign.request.CasServiceCreateRequest;
import com.mirario.institute.developer.center.bff.remote.cas.sa.feign.request.CasServiceUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevAbility;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplication;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationAbilityUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationScopeUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceApiField;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceApiParameter;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceScope;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceSpec;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevApplicationRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevServiceRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevServiceScopeRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevSystemRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.AvailableRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAbilityQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApiFieldQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApiParameterQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApiQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationAbilityUsageRenewRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationAbilityUsageSaveRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationBatchRemoveRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationDeleteRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationScopeUsageAddRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationScopeUsageQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationTransferRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceCategoryQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceScopeQueryRequest;
import com.mirario.institute.developer.center.bff.remote.message.sa.domain.dto.PoaAccessAppDto;
import com.mirario.institute.developer.center.bff.remote.message.sa.feign.ApiAccessAppRemoteClient;
import com.mirario.institute.developer.center.bff.remote.minio.sa.domain.entity.FileBucket;
import com.mirario.institute.developer.center.bff.remote.minio.sa.domain.entity.FilePolicy;
import com.mirario.institute.developer.center.bff.remote.minio.sa.domain.entity.FileUser;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.ApiBucketRemoteClient;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.ApiUserRemoteClient;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.request.AnonPolicyRequest;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.request.BucketCreateRequest;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.request.RefreshSecretRequest;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.request.UserCreateRequest;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.request.UserEnableRequest;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.PoaClientsRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientAddScopesCmdPartial;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiAuthzField;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiFieldMod;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiKey;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiQueryStringRule;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiRateLimitRule;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientCreateCmd;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientDto;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientReqSignCheck;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientUpdateCmdPartial;
import com.mirario.institute.developer.center.bff.remote.poa.sa.metrics.domain.dto.ModSkip;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApi;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiCache;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.SchemaNode;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.service.PoaApisService;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.dto.Codes;
import com.mirario.institute.developer.center.bff.remote.uniauth.domain.entity.Client;
import com.mirario.institute.developer.center.bff.remote.uniauth.domain.service.UniauthClientService;
import com.mirario.institute.developer.center.bff.remote.user.sa.orginazation.service.OrganizationRemoteService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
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

/**
 * Spring singleton with no mutable fields of its own; the shared lookup data it reads lives in
 * static maps owned by OrganizationRemoteService (organization names) and PoaApisService (API
 * cache settings).
 */
@Service
public class DevApplicationService {
  private static final Logger log = LoggerFactory.getLogger(DevApplicationService.class);

  /**
   * Main backend client for application records, ability usages and scope usages; the methods
   * below treat a null reply from it as a failed request and usually a missing data object as
   * well.
   */
  @Autowired
  private DevApplicationRemoteClient devApplicationRemoteClient;

  @Autowired
  private DevServiceScopeRemoteClient devServiceScopeRemoteClient;

  @Autowired
  private DevServiceRemoteClient devServiceRemoteClient;

  @Autowired
  private DevSystemRemoteClient devSystemRemoteClient;

  /**
   * Supplies scope pages and scope details with API lists; its getScopeDetail serves
   * deleteScopeUsage, saveScopeUsage and updateApiQueryStringRule, while the rate-limit methods
   * use this class's own getScopeDetail instead.
   */
  @Autowired
  private DevServiceScopeService devServiceScopeService;

  @Autowired
  private DevServiceService devServiceService;

  /**
   * Queries API lists, API fields and API parameters; every query built in this class asks for
   * page 0 with loadAll and an Integer.MAX_VALUE page size, so one call returns the whole set.
   */
  @Autowired
  private DevServiceApiService devServiceApiService;

  /**
   * POA client admin API; its replies carry an integer code, and the poaClient* helpers below
   * count only code 0, or Codes.SUCCESS in savePoaScopes and delPoaScope, as success.
   */
  @Autowired
  private PoaClientsRemoteClient poaClientsRemoteClient;

  /**
   * CAS service admin client; the CAS settings stored in a cas ability usage are the serialised
   * CasService replies from this client, which enableCas and casServiceUpdate read back before
   * each update.
   */
  @Autowired
  private ApiAdminServiceRemoteClient casServiceRemoteClient;

  @Autowired
  private UniauthClientService uniauthClientService;

  @Autowired
  private ApiAdminApplicationRemoteClient authApplicationRemoteClient;

  /**
   * Message-center access-app client, called only by messageCreateRemote when the message ability
   * is opened.
   */
  @Autowired
  private ApiAccessAppRemoteClient messageAppClient;

  /**
   * File-storage user client; every call on it carries the Basic header built by
   * getMinioSaBasicAuth.
   */
  @Autowired
  private ApiUserRemoteClient minioUserRemoteClient;

  /**
   * File-storage bucket client; like the user client, each call passes the Basic header from
   * getMinioSaBasicAuth as its first argument.
   */
  @Autowired
  private ApiBucketRemoteClient minioBucketRemoteClient;

  /**
   * Produces the key string stored by openTtc for the ttc ability.
   */
  @Autowired
  private AdminTtcClientService adminTtcClientService;

  /**
   * Second injection of DevApplicationRemoteClient; delScopeRemote is the method that calls the
   * backend through this field.
   */
  @Autowired
  private DevApplicationRemoteClient client;

  /**
   * Publishes ApplicationAbilityUsageDeleteEvent after a usage delete succeeds in
   * deleteAbilityUsage.
   */
  @Autowired
  private ApplicationEventPublisher applicationEventPublisher;

  /**
   * Lists the abilities of each application removed by batchRemove, so their usages can be cleaned
   * up.
   */
  @Autowired
  private DevAbilityService devAbilityService;

  /**
   * This same service as a container bean; batchRemove calls loadAbilityUsage through it instead
   * of through this, so that call passes through whatever Spring proxy wraps the bean.
   */
  @Autowired
  private DevApplicationService devApplicationService;

  /**
   * Lists service specs for the newer-version check at the end of getScopeUsageList.
   */
  @Autowired
  private DevServiceSpecService devServiceSpecService;

  /**
   * Lists every category so getScopeUsageList can label each usage with a category name.
   */
  @Autowired
  private DevServiceCategoryService devServiceCategoryService;

  /**
   * Business domain id given to every user-authz application created by openUserAuth; it defaults
   * to "1" when the property is unset.
   */
  @Value("${user-authz.businessDomainId:1}")
  private String userAuthBusinessDomainId;

  /**
   * System id given to every user-authz application created by openUserAuth; it also defaults to
   * "1".
   */
  @Value("${user-authz.systemId:1}")
  private String userAuthSystemId;

  /**
   * Username for the file-storage admin API; getMinioSaBasicAuth joins it with the password as
   * username:password on each request.
   */
  @Value("${minio.sa.basic.auth.username}")
  private String minioAuthUsername;

  @Value("${minio.sa.basic.auth.password}")
  private String minioAuthPassword;

  /**
   * Comma-separated POA scope names granted when userAuth is opened; addAbilityPoaScopesAuto
   * splits the value on commas.
   */
  @Value("${ability.poa.scopes.auto.userAuth:authz:v1:readRole}")
  private String userAuthAbilityScopes;

  /**
   * Scope names granted when message is opened; the default splits into three names, readMessage,
   * writeMessage and sendMessage under messagecenter:v1.
   */
  @Value("${ability.poa.scopes.auto.message:messagecenter:v1:readMessage,messagecenter:v1:writeMessage,messagecenter:v1:sendMessage}")
  private String messageAbilityScopes;

  /**
   * Scope names granted when ttc is opened; the default splits into the single name
   * ttc:v1:writeTtc.
   */
  @Value("${ability.poa.scopes.auto.ttc:ttc:v1:writeTtc}")
  private String ttcAbilityScopes;

  /**
   * Prefix for error and log messages that concern the main backend client.
   */
  public static final String CLIENT_NAME = "DevApplicationRemoteClient";


  /**
   * Lists applications newest first and enriches each page item: organization names come from
   * OrganizationRemoteService.mapIdName, ability counts from one countAbility call covering every
   * id on the page. The orderBy map replaces any ordering the caller put on the request.
   */
  public DevApplicationPage query(DevApplicationQueryRequest request) {
    Map<String, String> orderBy = new HashMap<String, String>();
    orderBy.put("addTime","desc");
    request.setOrderBy(orderBy);
    JSONObject json = devApplicationRemoteClient.query(request);

    // A null reply means the request itself failed; a reply without data is reported separately
    // below.
    if (null == json) {
      throw new DevApplicationException().newInstance(-1, CLIENT_NAME + ".query() request failed");
    }

    JSONObject data = json.getJSONObject("data");
    if (null == data) {
      throw new DevApplicationException().newInstance(-1, CLIENT_NAME + ".query() data is empty");
    }
    DevApplicationPage page = JSONObject.toJavaObject(data, DevApplicationPage.class);

    List<DevApplicationModel> items = page.getItems();
    List<String> systemIdList = new ArrayList<>();
    List<String> idList = new ArrayList<>();
    try{
      if (!CollectionUtils.isEmpty(items)) {
        // Static id-to-name map owned by OrganizationRemoteService; items whose organization id is
        // blank or absent from it keep organizationName unset.
        Map<String, String> idNameMap = OrganizationRemoteService.mapIdName;

        // Collects ids in page order so the count lookup below can cover the whole page in one
        // call.
        items.forEach(model -> {
          systemIdList.add(model.getSystemId());
          idList.add(model.getId());
          if (StringUtils.isNotBlank(model.getOrganizationId()) && idNameMap.containsKey(model.getOrganizationId())) {
            model.setOrganizationName(idNameMap.get(model.getOrganizationId()));
          }
        });
      }
    } catch (Exception e){
      log.error(JSON.toJSONString(e));
    }

    // An empty page skips the count call entirely and is returned as loaded.
    if(!CollectionUtils.isEmpty(idList)){
      JSONObject count = devApplicationRemoteClient.countAbility(idList);
      if (null == count) {
        throw new DevApplicationException().newInstance(-1, CLIENT_NAME + ".countAbility() request failed");
      }
      // Only the outer reply is null-checked; the counts are read from data.list as
      // DevApplicationModel entries carrying id and abilityCount.
      JSONArray jsonArray = count.getJSONObject("data").getJSONArray("list");
      List<DevApplicationModel> applicationModelList = JSONArray.parseArray(jsonArray.toJSONString(), DevApplicationModel.class);
      if(!CollectionUtils.isEmpty(applicationModelList)){
        // Indexes counts by id; Collectors.toMap throws IllegalStateException if the reply lists
        // the same id twice. Items with no entry keep their loaded abilityCount. Example: page ids
        // a and b with counts [{a, 3}] set a to 3 and leave b as it was.
        Map<String, DevApplicationModel> countMap = applicationModelList.stream().collect(Collectors.toMap(DevApplication::getId, (devApplicationModel -> devApplicationModel)));
        items.forEach(devApplicationModel -> {
          DevApplicationModel object = countMap.get(devApplicationModel.getId());
          if(null!=object)devApplicationModel.setAbilityCount(object.getAbilityCount());
        });
      }
    }
    page.setItems(items);

    return page;
  }

  /**
   * Fetches every non-deleted application matching the name in one system, unpaged. create and
   * update re-check the returned names with equals, so whatever matching the backend applies, only
   * an exact, case-sensitive match counts as a duplicate.
   */
  public DevApplicationPage queryByName(String name, String systemId) {
    DevApplicationQueryRequest qr = new DevApplicationQueryRequest();
    Map<String, Object> mapBean = new HashMap<String, Object>();
    mapBean.put("name", name);
    mapBean.put("deleted", false);//过滤已删除
    mapBean.put("systemId", systemId);
    qr.setMapBean(mapBean);
    qr.setLoadAll(true);

    JSONObject json = devApplicationRemoteClient.query(qr);

    if (null == json) {
      throw new DevApplicationException().newInstance(-1, CLIENT_NAME + ".query() request failed");
    }

    JSONObject data = json.getJSONObject("data");
    if (null == data) {
      throw new DevApplicationException().newInstance(-1, CLIENT_NAME + ".query() data is empty");
    }
    DevApplicationPage page = JSONObject.toJavaObject(data, DevApplicationPage.class);
    return page;
  }

  /**
   * Loads one application by id; a null reply and a missing data object both throw, so callers
   * never receive null.
   */
  public DevApplicationModel load(String id) {
    JSONObject load = devApplicationRemoteClient.load(id);

    if (null == load) {
      log.error(CLIENT_NAME + ".load() request failed");
      throw new DevApplicationException().newInstance(-1, CLIENT_NAME + ".load() request failed");
    }

    JSONObject data = load.getJSONObject("data");
    if (null == data) {
      log.error(CLIENT_NAME + ".load() data is empty");
      throw new DevApplicationException().newInstance(-1, CLIENT_NAME + ".load() data is empty");
    }

    DevApplicationModel object = JSONObject.toJavaObject(data, DevApplicationModel.class);
    if (log.isDebugEnabled()) {
      // toString runs only when debug logging is on, keeping the cost off the normal path.
      log.debug(CLIENT_NAME + ".load():{}", object.toString());
    }
    return object;
  }

  /**
   * Creates an application after a duplicate-name check within its system; a clash throws code 409
   * before anything is written. The generated applicationIdentification becomes the external id
   * for every ability opened later: the POA client id, CAS applicationId, uniauth clientId,
   * user-authz and message app ids, file-storage user id and TTC key owner.
   */
  public DevApplication create(DevApplicationCreateRequest object) {
    DevApplicationPage page = this.queryByName(object.getName(), object.getSystemId());
    if (!CollectionUtils.isEmpty(page.getItems())) {
      List<DevApplicationModel> items = page.getItems();
      for (DevApplicationModel item : items) {
        if (item.getName().equals(object.getName())) {
          throw new DevApplicationException().newInstance(409, "This object has been existed");
        }
      }
    }

    // New applications start enabled whatever enabled value the request carried.
    object.setEnabled(true);
    object.setApplicationIdentification(IdentificationUtils.generateApplicationIdentification());
    JSONObject json = devApplicationRemoteClient.create(object);

    if (null == json) {
      log.error("DevApplicationRemoteClient request failed");
      throw new DevApplicationException().newInstance(-1, CLIENT_NAME + ".create(request) request failed");
    }

    JSONObject data = json.getJSONObject("data");
    if (null == data) {
      log.error(CLIENT_NAME + ".create() data is empty");
      throw new DevApplicationException().newInstance(-1, CLIENT_NAME + ".create(request) data is empty");
    }

    if (log.isDebugEnabled()) {
      log.debug("DevApplicationRemoteClient create {}", JSON.toJSONString(json));
    }

    // The returned entity is parsed from data, so it reflects what the backend stored rather than
    // the request.
    DevApplication devApplication = JSONObject.toJavaObject(data, DevApplication.class);

    return devApplication;
  }

  /**
   * Same duplicate-name rule as create, except the record being updated may keep its own name.
   * Example: renaming X to a name already held by Y in the same system throws 409; resubmitting X
   * with its current name passes because the ids match.
   */
  public DevApplication update(DevApplicationUpdateRequest remote) {
    DevApplicationPage page = this.queryByName(remote.getName(), remote.getSystemId());
    if (!CollectionUtils.isEmpty(page.getItems())) {
      List<DevApplicationModel> items = page.getItems();
      for (DevApplicationModel item : items) {
        if (item.getName().equals(remote.getName()) && !item.getId().equals(remote.getId())) {
          throw new DevApplicationException().newInstance(409, "This object has been existed");
        }
      }
    }

    // Only the backend record changes; no ability resource such as CAS or uniauth is called here.
    JSONObject update = devApplicationRemoteClient.update(remote.getId(), remote);

    if (null == update) {
      log.error("DevApplication update request failed");
      throw new DevApplicationException().newInstance(-1, CLIENT_NAME + ".update(request) request failed");
    }

    JSONObject data = update.getJSONObject("data");
    DevApplication object = JSONObject.toJavaObject(data, DevApplication.class);

    if (null == data) {
      log.error(CLIENT_NAME + ".update() data is empty");
      throw new DevApplicationException().newInstance(-1, CLIENT_NAME + ".update(request) data is empty");
    }

    if (log.isDebugEnabled()) {
      log.debug("DevApplicationRemoteClient update {}", JSON.toJSONString(update));
    }

    return object;
  }

  /**
   * Removes the application record, then deletes each listed ability usage with the settings the
   * caller supplied for it, so the delete event carries them. abilityIds must be non-null; an
   * ability absent from abilitySettings is deleted with null settings. If a usage delete fails,
   * later abilities are skipped while the record is already gone.
   */
  public void remove(String id, DevApplicationDeleteRequest request) {
    HashMap<String, JSONObject> abilitySettingsMap = request.getAbilitySettings();
    List<String> abilityIds = request.getAbilityIds();

    JSONObject remove = devApplicationRemoteClient.remove(id);

    if (null == remove) {
      log.error("DevApplication remove request failed");
      throw new DevApplicationException().newInstance(-1, CLIENT_NAME + ".remove(request) request failed");
    }

    // An empty abilityIds list removes the record and nothing else.
    for (String abilityId : abilityIds) {
      JSONObject abilitySettings = abilitySettingsMap.get(abilityId);
      deleteAbilityUsage(id, abilityId, abilitySettings);
    }

    if (log.isDebugEnabled()) {
      log.debug("DevApplicationRemoteClient remove {}", JSON.toJSONString(remove));
    }
  }

  /**
   * Removes several applications in one backend call, then, for each id under the mapBean key
   * list, finds the application's abilities and deletes the usage of those whose status equals 2,
   * with the settings stored in that usage. Abilities with any other status, or none, are left
   * alone.
   */
  public void batchRemove(DevApplicationBatchRemoveRequest request) {
    JSONObject batchRemove = devApplicationRemoteClient.batchRemove(request);

    if (null == batchRemove) {
      log.error("DevApplication batchRemove request failed");
      throw new DevApplicationException().newInstance(-1, CLIENT_NAME + ".batchRemove(request) request failed");
    }
    List<String> list = MapBeanUtils.getStringList(request.getMapBean(), "list");
    for (String id : list) {
      DevAbilityQueryRequest clientRequest = new DevAbilityQueryRequest();
      HashMap<String, Object> mapBean = new HashMap<>();
      // The ability query key is written as mapBean[applicationId] inside the mapBean itself,
      // unlike the plain keys used by the other queries in this class.
      mapBean.put("mapBean[applicationId]", id);
      clientRequest.setMapBean(mapBean);
      DevAbilityPage page = devAbilityService.query(clientRequest);
      List<DevAbility> items = page.getItems();
      for (DevAbility item : items) {
        Integer status = item.getStatus();
        if (status != null && status.equals(2)) {
          // Goes through the injected bean rather than this, so the call passes through the
          // container proxy; loadAbilityUsage also queries scope usages to set scopeUsed.
          DevApplicationAbilityUsage devApplicationAbilityUsage = devApplicationService.loadAbilityUsage(id, item.getId());
          String abilitySettings = devApplicationAbilityUsage.getAbilitySettings();
          // Stored settings are a JSON string; they are parsed back into an object so the delete
          // event receives the same shape as in remove.
          JSONObject jsonObject = JSONObject.parseObject(abilitySettings);
          deleteAbilityUsage(id, item.getId(),jsonObject);
        }
      }
    }

    if (log.isDebugEnabled()) {
      log.debug("DevApplicationRemoteClient remove {}", JSON.toJSONString(batchRemove));
    }
  }

  /**
   * Returns the ids the backend reports under data.idList; a missing idList yields an empty list,
   * while a missing data object throws.
   */
  public List<String> available(AvailableRequest request) {
    JSONObject json = devApplicationRemoteClient.available(request);

    if (null == json) {
      log.error(CLIENT_NAME + ".available request failed");
      throw new DevApplicationException().newInstance(-1, CLIENT_NAME + ".available(request) request failed");
    }

    JSONObject data = json.getJSONObject("data");
    if (null == data) {
      throw new DevApplicationException().newInstance(-1, CLIENT_NAME + ".available() data is empty");
    }

    JSONArray idList = data.getJSONArray("idList");
    if (idList == null) {
      return Collections.emptyList();
    }

    List<String> list = JSONArray.parseArray(idList.toJSONString(), String.class);

    if (log.isDebugEnabled()) {
      log.debug("DevApplicationRemoteClient available {}", JSON.toJSONString(list));
    }

    return list;
  }

  /**
   * Assigns an operator through the backend; only a null reply counts as failure and the reply
   * body is not inspected.
   */
  public void assignedOperatorRemote(String serviceId, String operatorId) {
    JSONObject assignedOperator = devApplicationRemoteClient.assignedOperator(serviceId, operatorId);
    if (null == assignedOperator) {
      throw new DevApplicationException().newInstance(-1, ".assignedOperatorRemote failed:{},{}");
    }
  }

  /**
   * Same contract as assignedOperatorRemote, calling the developer assignment endpoint instead.
   */
  public void assignedDeveloperRemote(String serviceId, String developerId) {
    JSONObject assignedOperator = devApplicationRemoteClient.assignedDeveloper(serviceId, developerId);
    if (null == assignedOperator) {
      throw new DevApplicationException().newInstance(-1, ".assignedOperatorRemote failed:{},{}");
    }
  }

  /**
   * Hands the transfer request to the backend; success is judged only by a non-null reply.
   */
  public void transfer(DevApplicationTransferRequest request) {
    JSONObject json = devApplicationRemoteClient.transfer(request);

    if (null == json) {
      log.error(CLIENT_NAME + ".transfer request failed");
      throw new DevApplicationException().newInstance(-1, CLIENT_NAME + ".transfer(request) request failed");
    }
  }

  /**
   * Opens one ability by dispatching on its id. Each open* method creates the external resource
   * first and then records the usage with status 1 and the current time, so a failure in the usage
   * call can leave the resource created without a usage. An unknown ability id leaves the result
   * null and throws.
   */
  public DevApplicationAbilityUsage addAbilityUsage(DevApplicationModel app, String abilityId, DevApplicationAbilityUsageSaveRequest remote) {
    DevApplicationAbilityUsage devApplicationAbilityUsage = null;

    switch (abilityId) {
      case "platformApi":
        // platformApi takes its IP allow list from the request settings; with no settings or no
        // list, poaClientCreateRemote falls back to DENY_IP_WHITE_LIST.
        String ipWhiteList = "";
        if (remote.getAbilitySettings() != null) {
          ipWhiteList = remote.getAbilitySettings().getString("ipWhiteList");
        }
        devApplicationAbilityUsage = openPoaClient(app, abilityId, remote, ipWhiteList);
        break;
      case "cas":
        devApplicationAbilityUsage = openCas(app, abilityId, remote);
        break;
      case "uniauth":
        devApplicationAbilityUsage = openUniauth(app, abilityId, remote);
        break;
      case "userAuth":
        devApplicationAbilityUsage = openUserAuth(app, abilityId, remote);
        break;
      case "message":
        devApplicationAbilityUsage = openMessage(app, abilityId, remote);
        break;
      case "file":
        devApplicationAbilityUsage = openFile(app, abilityId, remote);
        break;
      case "ttc":
        devApplicationAbilityUsage = openTtc(app, abilityId, remote);
        break;
      default:
        break;
    }

    // Reached both for an unknown ability id and for any open* path that returns null; the message
    // lists app, ability id and request.
    if (null == devApplicationAbilityUsage) {
      throw new DevApplicationException().newInstance(-1, "addAbilityUsage(String applicationId,  String abilityId, DevApplicationAbilityUsageAddRequest remote) failed:{},{},{}", JSON.toJSONString(app), abilityId, JSON.toJSONString(remote));
    }

    return devApplicationAbilityUsage;
  }

  /**
   * Stores an ability usage through the backend and returns it as parsed from data; the open*
   * methods call this only after the external resource exists.
   */
  private DevApplicationAbilityUsage addAbilityUsageRemote(String applicationId, String abilityId, DevApplicationAbilityUsageSaveRequest remote) {
    JSONObject json = devApplicationRemoteClient.addAbilityUsage(applicationId, abilityId, remote);

    if (null == json) {
      log.error("DevApplicationRemoteClient request addAbilityUsage failed");
      throw new DevApplicationException().newInstance(-1, CLIENT_NAME + ".addAbilityUsage() request failed");
    }

    JSONObject data = json.getJSONObject("data");
    if (null == data) {
      log.error(CLIENT_NAME + ".addAbilityUsage() data is empty");
      throw new DevApplicationException().newInstance(-1, CLIENT_NAME + ".addAbilityUsage() data is empty");
    }

    if (log.isDebugEnabled()) {
      log.debug("DevApplicationRemoteClient addAbilityUsage {}", JSON.toJSONString(json));
    }

    return JSONObject.toJavaObject(data, DevApplicationAbilityUsage.class);
  }

  /**
   * Grants the configured scope list of userAuth, message or ttc to the application's POA client.
   * Any other ability id has no list and throws "can not find scopes" before any remote call.
   */
  private void addAbilityPoaScopesAuto(DevApplicationModel app, String abilityId) {
    if (StringUtils.isEmpty(abilityId)) {
      throw new DevApplicationException().newInstance(-1, "addAbilityScopes abilityId is null");
    }
    String[] scopes = null;
    switch (abilityId) {
      case "userAuth":
        scopes = userAuthAbilityScopes.split(",");
        break;
      case "message":
        scopes = messageAbilityScopes.split(",");
        break;
      case "ttc":
        scopes = ttcAbilityScopes.split(",");
        break;
      default:
        break;
    }
    if (null == scopes || scopes.length == 0) {
      throw new DevApplicationException().newInstance(-1, "can not find scopes");
    }
    // A HashSet drops repeated names, so a scope listed twice in the property is granted once.
    Set<String> scopeNames = new HashSet<>(Arrays.asList(scopes));
    addAbilityPoaScopesInternal(app, scopeNames);
  }

  /**
   * Public entry for granting an explicit array of scope names; duplicates collapse the same way
   * before the grant.
   */
  public void addAbilityPoaScopesAuto(DevApplicationModel app, String[] scopes) {
    Set<String> scopeNames = new HashSet<>(Arrays.asList(scopes));
    addAbilityPoaScopesInternal(app, scopeNames);
  }

  /**
   * Grants the scope names to the POA client, then records a scope usage under abilityId
   * platformApi for each scope record whose name matched, whichever ability triggered the grant.
   * Every name is sent to POA even if no record matches it; only matched ones get a usage record.
   * The grant comes first, so a failed usage save leaves it in place.
   */
  private void addAbilityPoaScopesInternal(DevApplicationModel app, Set<String> scopeNames) {
    String clientId = getPoaClientId(app);
    Map<String, Object> mapBean = new HashMap<>();
    mapBean.put("names", scopeNames.toArray(new String[0]));
    // Page 0 sized to the number of names, so at most that many scope records come back in a
    // single page.
    DevServiceScopePage pageScopes = devServiceScopeService.queryRemote(true, 0, scopeNames.size(), mapBean, null);
    List<DevServiceScopeModel> scopeModels = pageScopes.getItems();
    savePoaScopes(clientId, scopeNames);
    if (scopeModels != null && scopeModels.size() > 0) {
      for (DevServiceScopeModel scopeModel : scopeModels) {
        DevApplicationScopeUsage devApplicationScopeUsage = new DevApplicationScopeUsage();
        devApplicationScopeUsage.setApplicationId(app.getId());
        devApplicationScopeUsage.setAbilityId("platformApi");
        devApplicationScopeUsage.setScopeId(scopeModel.getId());
        saveDevScopeUsage(devApplicationScopeUsage);
      }
    }
  }

  /**
   * Creates the POA client under the application's identification and name, merges the reply into
   * the request settings and stores them without clientSecret. The returned usage then gets the
   * full reply, secret included, so the caller sees the secret in this response while the stored
   * usage never holds it.
   */
  private DevApplicationAbilityUsage openPoaClient(DevApplicationModel devApplicationModel, String abilityId, DevApplicationAbilityUsageSaveRequest remote, String ipWhiteList) {
    String clientId = devApplicationModel.getApplicationIdentification();
    String clientName = devApplicationModel.getName();
    JSONObject createData = poaClientCreateRemote(clientId, clientName, ipWhiteList);
    JSONObject settings = remote.getAbilitySettings();
    // settings comes from the request and must be non-null here; it receives a shallow copy of
    // every reply field.
    settings.putAll(createData.clone());
    settings.remove("clientSecret");
    remote.setAbilitySettings(settings);
    remote.setApplyTime(new Date());
    remote.setStatus(1);
    DevApplicationAbilityUsage devApplicationAbilityUsage = addAbilityUsageRemote(devApplicationModel.getId(), abilityId, remote);
    // Replaces what the backend returned with the unfiltered POA reply, clientSecret included.
    devApplicationAbilityUsage.setAbilitySettings(createData.toJSONString());
    return devApplicationAbilityUsage;
  }

  /**
   * IP allow-list entry written when a POA client is created without a list of its own, and
   * stripped out again by getPoaClientIpWhiteList when the list is shown.
   */
  private final String DENY_IP_WHITE_LIST = "0.0.0.0";

  /**
   * Creates a POA client; a null, empty or whitespace ipWhiteList falls back to
   * DENY_IP_WHITE_LIST. Returns the reply's data object, which openPoaClient merges into the usage
   * settings and poaClientResetSecret ignores.
   */
  private JSONObject poaClientCreateRemote(String clientId, String clientName, String ipWhiteList) {
    ClientCreateCmd cmd = new ClientCreateCmd(clientId, clientName, DENY_IP_WHITE_LIST);
    if (StringUtils.isNotBlank(ipWhiteList)) {
      cmd = new ClientCreateCmd(clientId, clientName, ipWhiteList);
    }
    JSONObject createJson = poaClientsRemoteClient.create(cmd);
    if (null == createJson) {
      log.error("DevApplicationRemoteClient request poaClientsRemoteClient.create failed");
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClientrequest poaClientsRemoteClient.create failed");
    }
    JSONObject createData = createJson.getJSONObject("data");
    if (null == createData) {
      log.error(CLIENT_NAME + ".addAbilityUsage() data is empty");
      throw new DevApplicationException().newInstance(-1, CLIENT_NAME + ".addAbilityUsage() data is empty");
    }
    if (log.isDebugEnabled()) {
      log.debug("DevApplicationRemoteClient addAbilityUsage {}", JSON.toJSONString(createData));
    }
    return createData;
  }

  /**
   * Registers a CAS service for the application. Name and identification come from the
   * application, description falls back to the name, enabled falls back to true, SSO is on, and
   * response and logout types are fixed to REDIRECT and BACK_CHANNEL. The URLs, service id and
   * token flags come from the request settings, which must be non-null.
   */
  private DevApplicationAbilityUsage openCas(DevApplicationModel devApplicationModel, String abilityId, DevApplicationAbilityUsageSaveRequest remote) {
    JSONObject abilitySettings = remote.getAbilitySettings();
    CasServiceCreateRequest casServiceCreateRequest = new CasServiceCreateRequest();
    casServiceCreateRequest.setName(devApplicationModel.getName());
    casServiceCreateRequest.setApplicationId(devApplicationModel.getApplicationIdentification());
    casServiceCreateRequest.setDescription(devApplicationModel.getDescription() == null ? devApplicationModel.getName() : devApplicationModel.getDescription());
    casServiceCreateRequest.setEnabled(devApplicationModel.getEnabled() == null ? true : devApplicationModel.getEnabled());
    casServiceCreateRequest.setSsoEnabled(true);
    casServiceCreateRequest.setApplicationDomain(abilitySettings.getString("applicationDomain"));
    casServiceCreateRequest.setInformationUrl(abilitySettings.getString("informationUrl"));
    casServiceCreateRequest.setLogoutUrl(abilitySettings.getString("logoutUrl"));
    casServiceCreateRequest.setServiceId(abilitySettings.getString("serviceId"));
    casServiceCreateRequest.setIdTokenEnabled(abilitySettings.getBoolean("idTokenEnabled"));
    casServiceCreateRequest.setJwtAsServiceTicket(abilitySettings.getBoolean("jwtAsServiceTicket"));
    casServiceCreateRequest.setResponseType("REDIRECT");
    casServiceCreateRequest.setLogoutType("BACK_CHANNEL");
    CasService casService = casCreateRemote(casServiceCreateRequest);
    remote.setApplyTime(new Date());
    remote.setStatus(1);
    // The stored usage settings become the serialised CAS reply, not the values that were sent.
    remote.setAbilitySettings(JSONObject.parseObject(JSON.toJSONString(casService)));
    DevApplicationAbilityUsage devApplicationAbilityUsage = addAbilityUsageRemote(devApplicationModel.getId(), abilityId, remote);
    return devApplicationAbilityUsage;
  }

  /**
   * Creates the CAS service and maps the reply's data object to CasService; a null reply and
   * missing data both throw with the request serialised into the message.
   */
  private CasService casCreateRemote(CasServiceCreateRequest casServiceCreateRequest) {
    JSONObject json = casServiceRemoteClient.create(casServiceCreateRequest);
    if (null == json) {
      log.error("DevApplicationRemoteClient casServiceRemoteClient.create failed");
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClient casServiceRemoteClient.create failed,casServiceCreateRequest:{}", JSON.toJSONString(casServiceCreateRequest));
    }
    JSONObject data = json.getJSONObject("data");
    if (null == data) {
      log.error("DevApplicationRemoteClient casServiceRemoteClient.create failed");
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClient casServiceRemoteClient.create failed,casServiceCreateRequest:{}", JSON.toJSONString(casServiceCreateRequest));
    }
    return JSON.toJavaObject(data, CasService.class);
  }

  /**
   * Same checks as casCreateRemote for updates; enableCas and casServiceUpdate call it with a
   * request built from the stored CasService.
   */
  private CasService casUpdateRemote(CasServiceUpdateRequest casServiceUpdateRequest) {
    JSONObject json = casServiceRemoteClient.update(casServiceUpdateRequest);
    if (null == json) {
      log.error("DevApplicationRemoteClient casServiceRemoteClient.update failed");
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClient casServiceRemoteClient.update failed,casServiceUpdateRequest:{}", JSON.toJSONString(casServiceUpdateRequest));
    }
    JSONObject data = json.getJSONObject("data");
    if (null == data) {
      log.error("DevApplicationRemoteClient casServiceRemoteClient.update failed");
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClient casServiceRemoteClient.create failed,casServiceUpdateRequest:{}", JSON.toJSONString(casServiceUpdateRequest));
    }
    return JSON.toJavaObject(data, CasService.class);
  }

  /**
   * Creates a uniauth client keyed by the application's identification, with every other field
   * taken from the request settings. idtokenAud, apiScopes and securityGroupIds are converted with
   * toJavaList directly, so the settings must contain all three arrays. The stored usage settings
   * become the serialised client uniauth returns.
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
    Client uniauthService = uniauthCreateRemote(client);
    remote.setApplyTime(new Date());
    remote.setStatus(1);
    remote.setAbilitySettings(JSONObject.parseObject(JSON.toJSONString(uniauthService)));
    DevApplicationAbilityUsage devApplicationAbilityUsage = addAbilityUsageRemote(devApplicationModel.getId(), abilityId, remote);
    return devApplicationAbilityUsage;
  }

  /**
   * Unpacks the client into createClient's positional arguments; the order must match that
   * method's parameter list, and uniauthServiceUpdate repeats the same order for updateClient.
   */
  private Client uniauthCreateRemote(Client client) {
    return uniauthClientService.createClient(
      client.getClientId(),
      client.getClientName(),
      client.getCallbackHost(),
      client.getLogoutCallback(),
      client.isCasEnabled(),
      client.isIdTokenEnabled(),
      client.getIdtokenAud(),
      client.isApiKeyEnabled(),
      client.getApiScopes(),
      client.getSecurityGroupIds());
  }

  /**
   * Creates the user-authz application under the configured business domain and system, stores the
   * reply as usage settings, then grants userAuthAbilityScopes. That grant reads the POA client id
   * from the platformApi usage, so that usage must be loadable; if the grant fails, the userAuth
   * usage already exists.
   */
  private DevApplicationAbilityUsage openUserAuth(DevApplicationModel devApplicationModel, String abilityId, DevApplicationAbilityUsageSaveRequest remote) {
    AuthApplicationCreateRequest authRequest = new AuthApplicationCreateRequest();
    authRequest.setName(devApplicationModel.getName());
    authRequest.setApplicationId(devApplicationModel.getApplicationIdentification());
    authRequest.setEnabled(true);
    authRequest.setBusinessDomainId(userAuthBusinessDomainId);
    authRequest.setSystemId(userAuthSystemId);
    AuthApplication authApplication = authCreateRemote(authRequest);
    remote.setApplyTime(new Date());
    remote.setStatus(1);
    remote.setAbilitySettings(JSONObject.parseObject(JSON.toJSONString(authApplication)));
    DevApplicationAbilityUsage devApplicationAbilityUsage = addAbilityUsageRemote(devApplicationModel.getId(), abilityId, remote);
    addAbilityPoaScopesAuto(devApplicationModel, "userAuth");
    return devApplicationAbilityUsage;
  }

  /**
   * Creates the user-authz application and maps data to AuthApplication; a null reply or missing
   * data throws with the request in the message.
   */
  private AuthApplication authCreateRemote(AuthApplicationCreateRequest authRequest) {
    JSONObject json = authApplicationRemoteClient.create(authRequest);
    if (null == json) {
      log.error("DevApplicationRemoteClient authApplicationRemoteClient.create failed");
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClient authApplicationRemoteClient.create failed,authRequest:{}", JSON.toJSONString(authRequest));
    }
    JSONObject data = json.getJSONObject("data");
    if (null == data) {
      log.error("DevApplicationRemoteClient authApplicationRemoteClient.create failed");
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClient authApplicationRemoteClient.create failed,authRequest:{}", JSON.toJSONString(authRequest));
    }
    return JSON.toJavaObject(data, AuthApplication.class);
  }

  /**
   * Registers a message-center access app with no id token and the application's name and
   * identification, stores the request settings unchanged as usage settings, then grants
   * messageAbilityScopes to the POA client. Nothing from the message-center reply is stored.
   */
  private DevApplicationAbilityUsage openMessage(DevApplicationModel devApplicationModel, String abilityId, DevApplicationAbilityUsageSaveRequest remote) {
    String xIdToken = null;
    PoaAccessAppDto poaAccessAppDto = new PoaAccessAppDto();
    poaAccessAppDto.setEnabled(true);
    poaAccessAppDto.setAppName(devApplicationModel.getName());
    poaAccessAppDto.setAppId(devApplicationModel.getApplicationIdentification());
    messageCreateRemote(xIdToken, poaAccessAppDto);
    remote.setApplyTime(new Date());
    remote.setStatus(1);
    DevApplicationAbilityUsage devApplicationAbilityUsage = addAbilityUsageRemote(devApplicationModel.getId(), abilityId, remote);
    addAbilityPoaScopesAuto(devApplicationModel, "message");
    return devApplicationAbilityUsage;
  }

  /**
   * Success requires a non-null reply whose code is 0; any other code logs the whole reply before
   * throwing.
   */
  private void messageCreateRemote(String xIdToken, PoaAccessAppDto poaAccessAppDto) {
    JSONObject json = messageAppClient.insertAccessApp(xIdToken, poaAccessAppDto);
    if (null == json) {
      log.error("DevApplicationRemoteClient messageAppClient.insertAccessApp failed");
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClient messageAppClient.insertAccessApp failed,xIdToken:{},poaAccessAppDto:{}", xIdToken, JSON.toJSONString(poaAccessAppDto));
    }
    Integer code = json.getInteger("code");
    if (0 != code) {
      log.error("DevApplicationRemoteClient messageAppClient.insertAccessApp failed");
      log.error(json.toJSONString());
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClient messageAppClient.insertAccessApp failed,xIdToken:{},poaAccessAppDto:{}", xIdToken, JSON.toJSONString(poaAccessAppDto));
    }
  }

  /**
   * Asks AdminTtcClientService for keys owned by the application's identification, stores them as
   * the only usage setting under keys, then grants ttcAbilityScopes to the POA client; a failed
   * grant leaves the usage stored.
   */
  private DevApplicationAbilityUsage openTtc(DevApplicationModel devApplicationModel, String abilityId, DevApplicationAbilityUsageSaveRequest remote) {
    String keys = adminTtcClientService.createKeys(null, devApplicationModel.getApplicationIdentification());
    JSONObject save = new JSONObject();
    save.fluentPut("keys", keys);
    remote.setApplyTime(new Date());
    remote.setStatus(1);
    remote.setAbilitySettings(save);
    DevApplicationAbilityUsage devApplicationAbilityUsage = addAbilityUsageRemote(devApplicationModel.getId(), abilityId, remote);
    addAbilityPoaScopesAuto(devApplicationModel, "ttc");
    return devApplicationAbilityUsage;
  }

  /**
   * Creates a file-storage user named after the application's identification. The stored settings
   * are a copy of the user without secretKey, while the returned usage carries the full user, so
   * the secret key reaches the caller only in this response.
   */
  private DevApplicationAbilityUsage openFile(DevApplicationModel devApplicationModel, String abilityId, DevApplicationAbilityUsageSaveRequest remote) {
    UserCreateRequest userCreateRequest = new UserCreateRequest();
    userCreateRequest.setUserId(devApplicationModel.getApplicationIdentification());
    FileUser fileUser = fileUserCreateRemote(userCreateRequest);
    remote.setApplyTime(new Date());
    remote.setStatus(1);
    JSONObject fuJson = JSONObject.parseObject(JSON.toJSONString(fileUser));
    // Clone before removing secretKey; removing it from fuJson directly would also strip the key
    // from the settings returned to the caller.
    JSONObject save = fuJson.clone();
    save.remove("secretKey");
    remote.setAbilitySettings(save);
    DevApplicationAbilityUsage devApplicationAbilityUsage = addAbilityUsageRemote(devApplicationModel.getId(), abilityId, remote);
    devApplicationAbilityUsage.setAbilitySettings(fuJson.toJSONString());
    return devApplicationAbilityUsage;
  }

  /**
   * Builds the Basic authorization header for the file-storage admin API with URL-safe Base64 and
   * no padding; getBytes uses the platform default charset. Example: username u and password p
   * give the bytes of u:p, encoded as dTpw, so the header is Basic dTpw.
   */
  private String getMinioSaBasicAuth() {
    String auth = minioAuthUsername + ":" + minioAuthPassword;
    String base64Auth = Base64.encodeBase64URLSafeString(auth.getBytes());
    return "Basic " + base64Auth;
  }

  /**
   * Creates a file-storage user; unlike the backend replies, this reply holds the user under the
   * top-level key user rather than data.
   */
  private FileUser fileUserCreateRemote(UserCreateRequest userCreateRequest) {
    String baseAuth = getMinioSaBasicAuth();
    JSONObject json = minioUserRemoteClient.create(baseAuth, userCreateRequest);
    if (null == json) {
      log.error("DevApplicationRemoteClient fileUserClient.create failed");
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClient fileUserClient.create,userCreateRequest:{}", JSON.toJSONString(userCreateRequest));
    }
    JSONObject user = json.getJSONObject("user");
    if (null == user) {
      log.error("DevApplicationRemoteClient fileUserClient.create failed");
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClient fileUserClient.create,userCreateRequest:{}", JSON.toJSONString(userCreateRequest));
    }
    FileUser fileUser = JSON.toJavaObject(user, FileUser.class);
    return fileUser;
  }

  /**
   * Rotates a file-storage user's secret and returns the new secretKey read from the top level of
   * the reply; a null reply or any code other than Codes.SUCCESS throws.
   */
  public String fileRefreshSecretRemote(RefreshSecretRequest refreshSecretRequest) {
    String baseAuth = getMinioSaBasicAuth();
    JSONObject json = minioUserRemoteClient.refreshSecret(baseAuth, refreshSecretRequest);
    if (null == json) {
      log.error("DevApplicationRemoteClient fileUserClient.refreshSecret failed");
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClient fileUserClient.refreshSecret:{}", JSON.toJSONString(refreshSecretRequest));
    }
    Integer code = json.getInteger("code");
    if (Codes.SUCCESS.equals(code)) {
      if (log.isDebugEnabled()) {
        log.debug("DevApplicationRemoteClient fileUserClient.refreshSecret succeed:{}", JSON.toJSONString(refreshSecretRequest));
      }
      String secretKey = json.getString("secretKey");
      return secretKey;
    }
    throw new DevApplicationException().newInstance(-1, "fileUserClient.refreshSecret failed:{}", JSON.toJSONString(refreshSecretRequest));
  }

  /**
   * Creates a bucket and returns bucketName as read from the reply rather than from the request; a
   * null reply or a non-success code throws.
   */
  public String fileBucketCreateRemote(BucketCreateRequest bucketCreateRequest) {
    String baseAuth = getMinioSaBasicAuth();
    JSONObject json = minioBucketRemoteClient.create(baseAuth, bucketCreateRequest);
    if (null == json) {
      log.error("DevApplicationRemoteClient fileBucketClient.create failed");
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClient fileBucketClient.create:{}", JSON.toJSONString(bucketCreateRequest));
    }
    Integer code = json.getInteger("code");
    if (Codes.SUCCESS.equals(code)) {
      if (log.isDebugEnabled()) {
        log.debug("DevApplicationRemoteClient bucketCreateRequest succeed:{}", JSON.toJSONString(bucketCreateRequest));
      }
      String bucketName = json.getString("bucketName");
      return bucketName;
    }
    throw new DevApplicationException().newInstance(-1, "fileBucketClient.create failed:{}", JSON.toJSONString(bucketCreateRequest));
  }

  /**
   * Saves an anonymous-access policy for a bucket; on a non-success code the service's error text
   * is logged along with the request before throwing.
   */
  public void fileAnonPolicyRemote(AnonPolicyRequest anonPolicyRequest) {
    String baseAuth = getMinioSaBasicAuth();
    JSONObject json = minioBucketRemoteClient.saveAnonPolicy(baseAuth, anonPolicyRequest);
    if (null == json) {
      log.error("DevApplicationRemoteClient fileBucketClient.anonPolicy failed");
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClient fileBucketClient.anonPolicy:{}", JSON.toJSONString(anonPolicyRequest));
    }
    Integer code = json.getInteger("code");
    if (Codes.SUCCESS.equals(code)) {
      if (log.isDebugEnabled()) {
        log.debug("DevApplicationRemoteClient fileBucketClient.anonPolicy succeed:{}", JSON.toJSONString(anonPolicyRequest));
      }
    } else {
      log.error("DevApplicationRemoteClient fileBucketClient.anonPolicy:{},error:{}", JSON.toJSONString(anonPolicyRequest), json.getString("error"));
      throw new DevApplicationException().newInstance(-1, " fileBucketClient.anonPolicy failed:{}", JSON.toJSONString(anonPolicyRequest));
    }
  }

  /**
   * Lists a user's buckets by fetching every bucket and filtering locally. A bucket belongs to the
   * user when its name contains userId as a substring. With a keyword, the segment after the first
   * dash must also contain it: abc-photos-2 with userId abc and keyword pho splits into abc,
   * photos, 2 and is kept. Names are expected to contain a dash.
   */
  public List<FileBucket> bucketList(String userId, String keyword) {
    // A null or empty userId returns an empty list without any remote call.
    if (StringUtils.isEmpty(userId)) {
      return Collections.emptyList();
    }
    List<FileBucket> bs = bucketListRemote();
    if (!StringUtils.isEmpty(keyword)) {
      return bs.stream().filter(b -> b.getName().contains(userId) &&
        b.getName().split("-")[1].contains(keyword)).collect(Collectors.toList());
    }
    return bs.stream().filter(b -> b.getName().contains(userId)).collect(Collectors.toList());
  }

  /**
   * Fetches the full bucket list from the top-level buckets array of the reply; filtering happens
   * in bucketList.
   */
  private List<FileBucket> bucketListRemote() {
    String baseAuth = getMinioSaBasicAuth();
    JSONObject json = minioBucketRemoteClient.list(baseAuth);
    if (null == json) {
      log.error("DevApplicationRemoteClient fileBucketClient.list failed");
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClient fileBucketClient.list failed");
    }
    JSONArray bucketsJson = json.getJSONArray("buckets");
    return JSONArray.parseArray(bucketsJson.toJSONString(), FileBucket.class);
  }

  /**
   * Deletes a bucket; a null reply or a non-zero code throws.
   */
  public void removeBucketRemote(String bucketName) {
    String baseAuth = getMinioSaBasicAuth();
    JSONObject json = minioBucketRemoteClient.delete(baseAuth, bucketName);
    if (null == json || 0 != json.getInteger("code")) {
      log.error("DevApplicationRemoteClient fileBucketClient.delete failed");
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClient fileBucketClient.delete failed");
    }
  }

  /**
   * Loads a bucket's anonymous-access policies from the top-level policies array of the reply.
   */
  public List<FilePolicy> getPolicyByBucketRemote(String bucketName) {
    String baseAuth = getMinioSaBasicAuth();
    JSONObject json = minioBucketRemoteClient.loadAnonPolicy(baseAuth, bucketName);
    if (null == json) {
      log.error("DevApplicationRemoteClient fileBucketClient.loadAnonPolicy failed:{}", bucketName);
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClient fileBucketClient.loadAnonPolicy failed");
    }
    JSONArray policyJson = json.getJSONArray("policies");
    return JSONArray.parseArray(policyJson.toJSONString(), FilePolicy.class);
  }

  /**
   * Deletes the usage in the backend, then publishes ApplicationAbilityUsageDeleteEvent with the
   * current user name from UserContext, both ids and the settings passed in. A null delete reply
   * throws before publishing. This method itself calls no ability's external service.
   */
  public void deleteAbilityUsage(String applicationId, String abilityId, JSONObject abilitySettings) {
    JSONObject jsonObject = devApplicationRemoteClient.deleteAbilityUsage(applicationId, abilityId);

    if (null == jsonObject) {
      log.error("DevApplication deleteAbilityUsage request failed");
      throw new DevApplicationException().newInstance(-1, CLIENT_NAME + ".deleteAbilityUsage(request) request failed");
    }

    if (log.isDebugEnabled()) {
      log.debug("DevApplicationRemoteClient deleteAbilityUsage {}", JSON.toJSONString(jsonObject));
    }

    ApplicationAbilityUsageDeleteEvent applicationAbilityUsageDeleteEvent = new ApplicationAbilityUsageDeleteEvent(UserContext.getUsername(), applicationId, abilityId, abilitySettings);

    applicationEventPublisher.publishEvent(applicationAbilityUsageDeleteEvent);
  }

  /**
   * Flips the backend usage flag, then, for cas and file, mirrors the state in the external
   * service and writes the settings back with renewAbilityUsage. enable 1 enables; any other value
   * disables. Other abilities change only the backend flag. enableFile edits settings only in
   * memory, so the renew call here is what stores the new userStatus.
   */
  public void enableAbilityUsage(int enable, String applicationId, String abilityId) {
    enableAbilityUsageRemote(enable, applicationId, abilityId);
    if ("cas".equals(abilityId)) {
      DevApplicationAbilityUsage devApplicationAbilityUsage = enableCas(applicationId, enable);
      DevApplicationAbilityUsageRenewRequest request = new DevApplicationAbilityUsageRenewRequest();
      request.setAbilitySettings(JSONObject.parseObject(devApplicationAbilityUsage.getAbilitySettings()));
      // enableCas has already renewed the usage once; the settings it returned are sent again
      // here.
      devApplicationRemoteClient.renewAbilityUsage(applicationId, "cas", request);
    } else if ("file".equals(abilityId)) {
      DevApplicationAbilityUsage devApplicationAbilityUsage = enableFile(applicationId, enable);
      DevApplicationAbilityUsageRenewRequest request = new DevApplicationAbilityUsageRenewRequest();
      request.setAbilitySettings(JSONObject.parseObject(devApplicationAbilityUsage.getAbilitySettings()));
      devApplicationRemoteClient.renewAbilityUsage(applicationId, "file", request);
    }
  }

  /**
   * Chooses the enable or disable endpoint by whether enable equals 1; a null reply from either
   * throws.
   */
  private void enableAbilityUsageRemote(int enable, String applicationId, String abilityId) {
    JSONObject jsonObject;
    if (1 == enable) {
      jsonObject = devApplicationRemoteClient.enableAbilityUsage(applicationId, abilityId);
    } else {
      jsonObject = devApplicationRemoteClient.disableAbilityUsage(applicationId, abilityId);
    }

    if (null == jsonObject) {
      log.error("DevApplication enableAbilityUsage request failed");
      throw new DevApplicationException().newInstance(-1, CLIENT_NAME + ".enableAbilityUsage(request) request failed");
    }

    if (log.isDebugEnabled()) {
      log.debug("DevApplicationRemoteClient enableAbilityUsage {}", JSON.toJSONString(jsonObject));
    }
  }

  /**
   * Copies the stored CasService into an update request by matching property names, overrides only
   * enabled, pushes it to CAS and renews the usage with the CAS reply. Example: enable 0 sends
   * enabled false with every other stored field unchanged.
   */
  private DevApplicationAbilityUsage enableCas(String applicationId, int enable) {
    DevApplicationAbilityUsage oldUsage = loadAbilityUsage(applicationId, "cas");
    String oldSettings = oldUsage.getAbilitySettings();
    CasService oldBean = JSON.parseObject(oldSettings).toJavaObject(CasService.class);
    CasServiceUpdateRequest casServiceUpdateRequest = new CasServiceUpdateRequest();
    BeanUtils.copyProperties(oldBean, casServiceUpdateRequest);
    casServiceUpdateRequest.setEnabled((1 == enable));
    CasService res = casUpdateRemote(casServiceUpdateRequest);
    DevApplicationAbilityUsageRenewRequest renewRequest = new DevApplicationAbilityUsageRenewRequest();
    renewRequest.setAbilitySettings(JSONObject.parseObject(JSON.toJSONString(res)));
    DevApplicationAbilityUsage devApplicationAbilityUsage = renewAbilityUsageRemote(applicationId, "cas", renewRequest);
    return devApplicationAbilityUsage;
  }


  /**
   * Reads the file-storage user id from accessKey in the stored settings and switches that user,
   * then rewrites userStatus to enabled or disabled. The changed settings are only set on the
   * loaded usage object and returned; nothing is persisted here.
   */
  private DevApplicationAbilityUsage enableFile(String applicationId, int enable) {
    DevApplicationAbilityUsage oldUsage = loadAbilityUsage(applicationId, "file");
    String oldSettings = oldUsage.getAbilitySettings();
    JSONObject user = JSONObject.parseObject(oldSettings);
    String userId = user.getString("accessKey");
    // Settings without an accessKey throw before any call to the file-storage service.
    if (StringUtils.isEmpty(userId)) {
      log.error("can not find fileInfo,applicationId:{}", applicationId);
      throw new DevApplicationException().newInstance(-1, "can not find fileInfo");
    }
    enableFileRemote(userId, enable);
    user.remove("userStatus");
    if (1 == enable) {
      user.fluentPut("userStatus", "enabled");
    } else {
      user.fluentPut("userStatus", "disabled");
    }
    oldUsage.setAbilitySettings(user.toJSONString());
    return oldUsage;
  }

  /**
   * Success needs a non-null reply with code 0; a missing code counts as failure, like any
   * non-zero one.
   */
  private void enableFileRemote(String userId, int enable) {
    String baseAuth = getMinioSaBasicAuth();
    UserEnableRequest userEnableRequest = new UserEnableRequest();
    userEnableRequest.setUserId(userId);

    JSONObject json;
    if (1 == enable) {
      json = minioUserRemoteClient.enable(baseAuth, userEnableRequest);
    } else {
      json = minioUserRemoteClient.disable(baseAuth, userEnableRequest);
    }
    if (json == null) {
      log.error(" fileUserClient enable/disable failed, userId:{}", userId);
      throw new DevApplicationException().newInstance(-1, "fileUserClient enable/disable failed");
    }
    Integer code = json.getInteger("code");
    if (code != null && code == 0) {
      return;
    }
    log.error(" fileUserClient enable/disable failed, userId:{}", userId);
    throw new DevApplicationException().newInstance(-1, "fileUserClient enable/disable failed");
  }

  /**
   * Returns a new POA client secret, creating the client first when getPoaClientRemote cannot find
   * it. A recreated client gets no IP list from here, so poaClientCreateRemote gives it
   * DENY_IP_WHITE_LIST. The new secret is returned to the caller and not stored by this method.
   */
  public String poaClientResetSecret(DevApplicationModel app) {
    String clientId = getPoaClientId(app);
    ClientDto poaClient = getPoaClientRemote(clientId);
    if (poaClient == null) {
      String clientName = app.getName();
      poaClientCreateRemote(clientId, clientName, null);
    }
    String clientSecret = poaClientResetSecretRemote(clientId);
    return clientSecret;
  }

  /**
   * Asks POA for a new secret and returns data.clientSecret; a reply whose data lacks that key
   * yields null rather than an exception.
   */
  public String poaClientResetSecretRemote(String clientId) {
    JSONObject resetResult = poaClientsRemoteClient.refreshSecret(clientId);
    if (null == resetResult) {
      log.error("DevApplicationRemoteClientresetSecret poaClientsRemoteClient.refreshSecret failed");
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClientresetSecret poaClientsRemoteClient.refreshSecret failed,clientId:{}", clientId);
    }
    JSONObject resetData = resetResult.getJSONObject("data");
    if (null == resetData) {
      log.error("DevApplicationRemoteClientresetSecret poaClientsRemoteClient.refreshSecret failed resetData");
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClientresetSecret poaClientsRemoteClient.refreshSecret failed resetData,clientId:{}", clientId);
    }
    String clientSecret = resetData.getString("clientSecret");
    return clientSecret;
  }

  /**
   * Enables request-signature checking for the client and returns the key from the reply; each
   * call goes to the enable endpoint whether or not checking was already on.
   */
  public String poaClientResetRequestSign(DevApplicationModel app) {
    String clientId = getPoaClientId(app);
    ClientReqSignCheck clientReqSignCheck = poaClientEnableRequestSign(clientId);
    return clientReqSignCheck.getKey();
  }

  /**
   * Reports whether request-signature checking is on; the Boolean is null if the reply's data
   * omits enabled.
   */
  public Boolean poaClientLoadRequestSign(DevApplicationModel app) {
    String clientId = getPoaClientId(app);
    ClientReqSignCheck clientReqSignCheck = poaClientGetRequestSign(clientId);
    return clientReqSignCheck.getEnabled();
  }

  /**
   * Reads the client's current IP allow list from POA; unlike getPoaClientRemote, a missing reply
   * or missing data throws here.
   */
  private List<String> poaClientIpWhiteList(DevApplicationModel app) {
    String clientId = getPoaClientId(app);
    JSONObject jsonResult = poaClientsRemoteClient.get(clientId);
    if (null == jsonResult) {
      log.error("DevApplicationRemoteClientpoaClientIpWhiteList poaClientsRemoteClient.get failed");
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClientpoaClientIpWhiteList poaClientsRemoteClient.get failed,clientId:{}", clientId);
    }
    JSONObject jsonData = jsonResult.getJSONObject("data");
    if (null == jsonData) {
      log.error("DevApplicationRemoteClientpoaClientIpWhiteList poaClientsRemoteClient.get failed jsonData");
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClientpoaClientIpWhiteList poaClientsRemoteClient.get failed jsonData,clientId:{}", clientId);
    }
    ClientDto client = jsonData.toJavaObject(ClientDto.class);
    return client.getIpWhiteList();
  }

  /**
   * Adds the comma-separated ips to the POA client's allow list without removing any entry,
   * keeping first-seen order, and writes the merged list back joined by comma and space. Input
   * entries are not trimmed, so one with a leading space counts as new. Example: existing [A] and
   * input A,B give A, B. The input string is returned, not the merged list.
   */
  public String updatePoaClientIpWhiteList(String applicationId, String ipWhiteList) {
    DevApplicationModel app = load(applicationId);
    String clientId = getPoaClientId(app);
    List<String> poaClientIpWhiteList = poaClientIpWhiteList(app);
    Set<String> poaClientIpWhiteListSet = new LinkedHashSet<>(poaClientIpWhiteList);
    for (String ip : ipWhiteList.split(",")) {
      if (!poaClientIpWhiteListSet.contains(ip)) {
        poaClientIpWhiteListSet.add(ip);
      }
    }
    ClientUpdateCmdPartial cmdPartial = new ClientUpdateCmdPartial();
    cmdPartial.setIpWhiteList(StringUtils.join(poaClientIpWhiteListSet, ", "));
    JSONObject jsonResult = poaClientsRemoteClient.update(clientId, cmdPartial);
    if (null == jsonResult) {
      log.error("DevApplicationRemoteClientupdatePoaClientIpWhiteList poaClientsRemoteClient.update failed");
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClientupdatePoaClientIpWhiteList poaClientsRemoteClient.update failed,clientId:{}", clientId);
    }
    Integer code = jsonResult.getInteger("code");
    // Any code other than 0 throws with the code and client id in the message.
    if (code != 0) {
      log.error("DevApplicationRemoteClientupdatePoaClientIpWhiteList poaClientsRemoteClient.update failed code");
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClientupdatePoaClientIpWhiteList poaClientsRemoteClient.update failed, code:{},clientId:{}", code, clientId);
    }
    return ipWhiteList;
  }

  /**
   * Returns the client's allow list as a comma-joined string without the DENY_IP_WHITE_LIST entry.
   * Example: [DENY_IP_WHITE_LIST, A, B] gives A,B; a list holding only the placeholder gives an
   * empty string.
   */
  public String getPoaClientIpWhiteList(String applicationId) {
    DevApplicationModel app = load(applicationId);
    List<String> poaClientIpWhiteList = poaClientIpWhiteList(app);
    String ipWhiteList = "";
    for (String ip : poaClientIpWhiteList) {
      if (DENY_IP_WHITE_LIST.equals(ip)) {
        continue;
      }
      // A separator is added only once something has been written, so the result has no leading
      // comma.
      ipWhiteList += StringUtils.isBlank(ipWhiteList) ? "" : ",";
      ipWhiteList += ip;
    }
    return ipWhiteList;
  }

  /**
   * Records one scope usage in the backend and then grants the scope's name to the POA client. The
   * record is saved before clientId and scope name are checked, so a failing check or POA call
   * leaves it in place.
   */
  public DevApplicationScopeUsage saveScopeUsage(DevApplicationScopeUsage devApplicationScopeUsage) {
    DevApplicationScopeUsage scopeUsage = saveDevScopeUsage(devApplicationScopeUsage);
    DevApplicationModel app = load(devApplicationScopeUsage.getApplicationId());
    String clientId = getPoaClientId(app);
    String scopeId = devApplicationScopeUsage.getScopeId();
    String scopeName = getScopeName(scopeId);
    if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(scopeName)) {
      throw new DevApplicationException().newInstance(-1, "clientId or scopeName is null,{},{}", clientId, scopeName);
    }
    Set<String> scopeNames = new HashSet<>();
    scopeNames.add(scopeName);
    savePoaScopes(clientId, scopeNames);
    return scopeUsage;
  }

  /**
   * Saves a scope usage as enabled with the current time as apply time; besides the three ids sent
   * in the call, only fieldInfo is carried over from the given object.
   */
  private DevApplicationScopeUsage saveDevScopeUsage(DevApplicationScopeUsage devApplicationScopeUsage) {
    DevApplicationScopeUsageAddRequest remote = new DevApplicationScopeUsageAddRequest();
    remote.setApplyTime(new Date());
    remote.setEnabled(true);
    remote.setFieldInfo(devApplicationScopeUsage.getFieldInfo());
    JSONObject json = devApplicationRemoteClient.addScopeUsage(devApplicationScopeUsage.getApplicationId(), devApplicationScopeUsage.getAbilityId(), devApplicationScopeUsage.getScopeId(), remote);

    if (null == json) {
      log.error("DevApplicationRemoteClient request addScopeUsage failed");
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClient.request addScopeUsage failed");
    }

    JSONObject data = json.getJSONObject("data");
    if (null == data) {
      log.error(CLIENT_NAME + ".addScopeUsage() data is empty");
      throw new DevApplicationException().newInstance(-1, CLIENT_NAME + ".addScopeUsage(request) data is empty");
    }

    if (log.isDebugEnabled()) {
      log.debug("DevApplicationRemoteClient create {}", JSON.toJSONString(json));
    }
    return JSONObject.toJavaObject(data, DevApplicationScopeUsage.class);
  }

  /**
   * Resolves the POA client id from clientId in the platformApi usage settings, loaded without the
   * ability record; if that is empty it falls back to the application's identification, the same
   * id openPoaClient creates clients under. The platformApi usage must be loadable and hold
   * settings.
   */
  private String getPoaClientId(DevApplicationModel app) {
    DevApplicationAbilityUsage devApplicationAbilityUsage = loadAbilityUsageRemote(app.getId(), "platformApi", false);
    JSONObject jsonObject = JSONObject.parseObject(devApplicationAbilityUsage.getAbilitySettings());
    String poaClientId = jsonObject.getString("clientId");
    if (StringUtils.isEmpty(poaClientId)) {
      poaClientId = app.getApplicationIdentification();
    }
    return poaClientId;
  }

  /**
   * Looks up a POA client and maps each failure, whether a null reply, a non-zero code or missing
   * data, to null instead of throwing; poaClientResetSecret reads null as the client being absent.
   */
  private ClientDto getPoaClientRemote(String clientId) {
    JSONObject jsonObject = poaClientsRemoteClient.get(clientId);
    if (jsonObject == null) {
      return null;
    }
    if (jsonObject.getIntValue("code") == 0) {
      JSONObject jsonData = jsonObject.getJSONObject("data");
      if (jsonData == null) {
        return null;
      }
      return jsonData.toJavaObject(ClientDto.class);
    } else {
      return null;
    }
  }

  /**
   * One remote scope load per call; saveScopeUsage calls it once for each requested scope.
   */
  private String getScopeName(String scopeId) {
    DevServiceScope devServiceScope = getScopeRemote(scopeId);
    return devServiceScope.getName();
  }

  /**
   * Loads one scope record; a null reply and missing data both throw, so callers never receive
   * null from here.
   */
  public DevServiceScope getScopeRemote(String scopeId) {
    JSONObject loadScope = devServiceScopeRemoteClient.load(scopeId);
    if (null == loadScope) {
      log.error("DevApplicationRemoteClient request devServiceScopeRemoteClient.load failed");
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClient.request devServiceScopeRemoteClient.load failed");
    }
    JSONObject loadScopeData = loadScope.getJSONObject("data");
    if (null == loadScopeData) {
      log.error(CLIENT_NAME + ".devServiceScopeRemoteClient.load() data is empty");
      throw new DevApplicationException().newInstance(-1, CLIENT_NAME + ".devServiceScopeRemoteClient.load(request) data is empty");
    }
    if (log.isDebugEnabled()) {
      log.debug("DevApplicationRemoteClient create devServiceScopeRemoteClient.load {}", JSON.toJSONString(loadScope));
    }
    DevServiceScope devServiceScope = JSONObject.toJavaObject(loadScopeData, DevServiceScope.class);
    if (null == devServiceScope) {
      throw new DevApplicationException().newInstance(-1, "can not find this devServiceScope,{}", scopeId);
    }
    return devServiceScope;
  }

  /**
   * Loads every scope record with the given ids in one unpaged query; the items array is read from
   * data without a null check.
   */
  public List<DevServiceScope> listScopesRemote(String[] scopeIds) {
    Map<String, Object> mapBean = new HashMap<>();
    mapBean.put("ids", scopeIds);
    DevServiceScopeQueryRequest request = new DevServiceScopeQueryRequest();
    request.setLoadAll(true);
    request.setMapBean(mapBean);
    JSONObject queryScope = devServiceScopeRemoteClient.queryByPost(request);
    if (null == queryScope) {
      log.error("DevApplicationRemoteClient request serviceScopeRemoteClient.query failed");
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClient.request serviceScopeRemoteClient.query failed");
    }
    JSONObject queryScopeData = queryScope.getJSONObject("data");
    if (null == queryScopeData) {
      log.error(CLIENT_NAME + ".serviceScopeRemoteClient.query() data is empty");
      throw new DevApplicationException().newInstance(-1, CLIENT_NAME + ".serviceScopeRemoteClient.query(request) data is empty");
    }
    if (log.isDebugEnabled()) {
      log.debug("DevApplicationRemoteClient create serviceScopeRemoteClient.query {}", JSON.toJSONString(queryScope));
    }
    List<DevServiceScope> items = queryScopeData.getJSONArray("items").toJavaList(DevServiceScope.class);
    return items;
  }

  /**
   * Adds the given scope names to the POA client in one call; success is Codes.SUCCESS in the
   * reply's code, anything else throws.
   */
  private void savePoaScopes(String clientId, Set<String> scopeNames) {
    ClientAddScopesCmdPartial clientAddScopesCmdPartial = new ClientAddScopesCmdPartial(scopeNames);
    JSONObject addScopes = poaClientsRemoteClient.addScopes(clientId, clientAddScopesCmdPartial);
    Integer createCode = addScopes.getInteger("code");
    if (Codes.SUCCESS.equals(createCode)) {
      if (log.isDebugEnabled()) {
        log.debug("poaClientsRemoteClient.addScopes succeed:{}", JSON.toJSONString(createCode));
      }
    } else {
      throw new DevApplicationException().newInstance(-1, "poaClientsRemoteClient.addScopes failed:{}");
    }
  }

  /**
   * Revokes one scope. After checking the three ids, it clears the POA client's per-API settings
   * for the scope's APIs in four passes (authorised fields, field-mod skips, query-string rules,
   * rate limits), then removes the scope from the client and deletes the usage record. Each pass
   * covers every API first; a failure stops there with the record kept.
   */
  public void deleteScopeUsage(DevApplicationScopeUsage devApplicationScopeUsage) {
    if (StringUtils.isEmpty(devApplicationScopeUsage.getApplicationId()) || StringUtils.isEmpty(devApplicationScopeUsage.getAbilityId()) || StringUtils.isEmpty(devApplicationScopeUsage.getScopeId())) {
      throw new DevApplicationException().newInstance(-1, "deleteScopeUsage params error,{}", JSON.toJSONString(devApplicationScopeUsage));
    }
    DevApplicationModel app = load(devApplicationScopeUsage.getApplicationId());
    String clientId = getPoaClientId(app);
    String scopeId = devApplicationScopeUsage.getScopeId();
    String scopeName = getScopeName(scopeId);
    if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(scopeName)) {
      throw new DevApplicationException().newInstance(-1, "clientId or scopeName is null,{},{}", clientId, scopeName);
    }
    List<ClientApiKey> apiKeys = new ArrayList<>();
    DevServiceScopeModel devServiceScopeModel = devServiceScopeService.getScopeDetail(scopeId);
    // A null scope detail skips the per-API cleanup and goes straight to the scope removal and
    // record delete.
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
    for (ClientApiKey apiKey : apiKeys) {
      poaClientDeleteApiAuthzFieldRemote(clientId, apiKey);
    }
    for (ClientApiKey apiKey : apiKeys) {
      poaClientClearSkipApiFieldModRemote(clientId, apiKey);
    }
    for (ClientApiKey apiKey : apiKeys) {
      poaClientDeleteApiQueryStringRuleRemote(clientId, apiKey);
    }
    for (ClientApiKey apiKey : apiKeys) {
      poaClientDeleteApiRateLimitRuleRemote(clientId, apiKey);
    }
    // The POA scope is removed before the backend record, so a failed record delete leaves a usage
    // for a scope the client no longer holds.
    delPoaScope(clientId, scopeName);
    delScopeRemote(devApplicationScopeUsage);
  }

  /**
   * Deletes the backend scope usage through the second client field; a null reply throws.
   */
  private void delScopeRemote(DevApplicationScopeUsage devApplicationScopeUsage) {
    JSONObject delResult = client.deleteScopeUsage(devApplicationScopeUsage.getApplicationId(), devApplicationScopeUsage.getAbilityId(), devApplicationScopeUsage.getScopeId());
    if (null == delResult) {
      log.error("DevApplicationRemoteClient request deleteScopeUsage failed");
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClient.request deleteScopeUsage failed");
    }
  }


  /**
   * Removes one scope name from the POA client; success is Codes.SUCCESS in the reply's code.
   */
  private void delPoaScope(String clientId, String scopeName) {
    JSONObject removeScopes = poaClientsRemoteClient.removeScopes(clientId, scopeName);
    Integer removeCode = removeScopes.getInteger("code");
    if (Codes.SUCCESS.equals(removeCode)) {
      if (log.isDebugEnabled()) {
        log.debug("poaClientsRemoteClient.removeScopes succeed:{}", JSON.toJSONString(removeCode));
      }
    } else {
      throw new DevApplicationException().newInstance(-1, "poaClientsRemoteClient.removeScopes failed:{}");
    }
  }

  /**
   * Passes the request to scopesEnable; only a null reply counts as failure.
   */
  public void availableScope(AvailableRequest request) {
    JSONObject json = devApplicationRemoteClient.scopesEnable(request);

    if (null == json) {
      log.error(CLIENT_NAME + ".available request failed");
      throw new DevApplicationException().newInstance(-1, CLIENT_NAME + ".scopesEnable(request) request failed");
    }
  }

  /**
   * Lists an application's scope usages for an ability, decorated with each scope's APIs and the
   * POA client's current per-API settings; the usage id is used as the scope id. It makes one
   * scope query, four bulk POA queries, one category query and one spec query, plus one parameter
   * query per usage and one field query per API behind its newest spec version.
   */
  public DevApplicationScopeUsagePage getScopeUsageList(DevApplicationModel app, String applicationId, String abilityId, DevApplicationScopeUsageQueryRequest request) {
    DevApplicationScopeUsagePage page = getScopeUsageListRemote(applicationId, abilityId, request);
    List<DevApplicationScopeUsageModel> devApplicationScopeUsageModels = page.getItems();
    // An empty page returns before any scope or POA lookup, so the category filter is not applied
    // either.
    if (page.getItems() == null || page.getItems().size() == 0) {
      return page;
    }
    List<String> scopeIds = new ArrayList<>();
    for (DevApplicationScopeUsageModel devApplicationScopeUsageModel : devApplicationScopeUsageModels) {
      scopeIds.add(devApplicationScopeUsageModel.getId());
    }
    Map<String, Object> mapBean = new HashMap<>();
    mapBean.put("ids", scopeIds.toArray(new String[0]));
    DevServiceScopePage pageScopes = devServiceScopeService.queryScope(true, 0, scopeIds.size(), mapBean, null);
    // Indexes scopes by id; toMap throws if the scope query returns the same id twice.
    Map<String, DevServiceScopeModel> mapDevServiceScopeModel = pageScopes.getItems().stream().collect(Collectors.toMap(DevServiceScopeModel::getId, Function.identity()));
    // Fills the API lists of these scope models in place; the loops below read them.
    devServiceScopeService.scopeGetApis(new ArrayList<>(mapDevServiceScopeModel.values()));
    String clientId = getPoaClientId(app);
    List<ClientApiKey> apiKeys = new ArrayList<>();
    // Service ids feed the newer-version check; apiListAll holds the same API objects as the scope
    // models, so marks made by processApiList show in the returned items.
    Set<String> setServiceId = new LinkedHashSet<>();
    List<DevServiceApiMessage> apiListAll = new ArrayList<>();
    for (DevApplicationScopeUsageModel devApplicationScopeUsageModel : devApplicationScopeUsageModels) {
      String scopeKey = devApplicationScopeUsageModel.getId();
      DevServiceScopeModel devServiceScopeModel = mapDevServiceScopeModel.get(scopeKey);
      if (devServiceScopeModel != null) {
        setServiceId.add(devServiceScopeModel.getServiceId());
        List<DevServiceApiMessage> apiList = devServiceScopeModel.getApiList();//获取scope包含的apiList
        apiListAll.addAll(apiList);
        List<DevServiceApiMessage> devServiceApiMessages = devServiceScopeModel.getApiList();
        for (DevServiceApiMessage devServiceApiMessage : devServiceApiMessages) {
          ClientApiKey apiKey = new ClientApiKey();
          apiKey.setServiceId(devServiceApiMessage.getServiceId());
          apiKey.setApiVersion(devServiceApiMessage.getApiVersion());
          apiKey.setOperationId(devServiceApiMessage.getOperationId());
          apiKeys.add(apiKey);
        }
      }
    }
    // The four lookups below index POA settings by service::version::operation, e.g. service s,
    // version v1, operation op gives s::v1::op. A failed POA query returns null and leaves that
    // kind of setting off every API.
    Map<String, ClientApiAuthzField> mapClientApiAuthzField = new HashMap<>();
    List<ClientApiAuthzField> clientApiAuthzFields = poaClientQueryApiAuthzFieldRemote(clientId, apiKeys);
    if (clientApiAuthzFields != null && !clientApiAuthzFields.isEmpty()) {
      for (ClientApiAuthzField clientApiAuthzField : clientApiAuthzFields) {
        String apiKey = String.format("%s::%s::%s",
          clientApiAuthzField.getServiceId(),
          clientApiAuthzField.getApiVersion(),
          clientApiAuthzField.getOperationId());
        mapClientApiAuthzField.put(apiKey, clientApiAuthzField);
      }
    }
    // Field-mod skips keyed the same way; they end up on the usage, not on the API message.
    Map<String, ClientApiFieldMod> mapClientApiFieldMod = new HashMap<>();
    List<ClientApiFieldMod> clientApiFieldMods = poaClientQuerySkipApiFieldModRemote(clientId, apiKeys);
    if (clientApiFieldMods != null && !clientApiFieldMods.isEmpty()) {
      for (ClientApiFieldMod clientApiFieldMod : clientApiFieldMods) {
        String apiKey = String.format("%s::%s::%s",
          clientApiFieldMod.getServiceId(),
          clientApiFieldMod.getApiVersion(),
          clientApiFieldMod.getOperationId());
        mapClientApiFieldMod.put(apiKey, clientApiFieldMod);
      }
    }
    // Query-string rules keyed the same way; the raw rule string is parsed by ruleStringhandle
    // when attached.
    Map<String, ClientApiQueryStringRule> mapClientApiRule = new HashMap<>();
    List<ClientApiQueryStringRule> clientApiRules = poaClientQueryApiQueryStringRuleRemote(clientId, apiKeys);
    if (clientApiRules != null && !clientApiRules.isEmpty()) {
      for (ClientApiQueryStringRule clientApiRule : clientApiRules) {
        String apiKey = String.format("%s::%s::%s",
          clientApiRule.getServiceId(),
          clientApiRule.getApiVersion(),
          clientApiRule.getOperationId());
        mapClientApiRule.put(apiKey, clientApiRule);
      }
    }
    // Rate limits keyed the same way; they are attached to the API messages directly.
    Map<String, ClientApiRateLimitRule> mapClientApiRateLimit = new HashMap<>();
    List<ClientApiRateLimitRule> clientApiRateLimits = poaClientQueryApiRateLimitRuleRemote(clientId, apiKeys);
    if (clientApiRateLimits != null && !clientApiRateLimits.isEmpty()) {
      for (ClientApiRateLimitRule clientApiRateLimit : clientApiRateLimits) {
        String apiKey = String.format("%s::%s::%s",
          clientApiRateLimit.getServiceId(),
          clientApiRateLimit.getApiVersion(),
          clientApiRateLimit.getOperationId());
        mapClientApiRateLimit.put(apiKey, clientApiRateLimit);
      }
    }
    // Category names for all categories, used to label each usage and for the optional filter at
    // the end.
    Map<String, String> mapCategoryIdName = getCategoryIdNameMap();
    for (DevApplicationScopeUsageModel devApplicationScopeUsageModel : devApplicationScopeUsageModels) {
      String scopeKey = devApplicationScopeUsageModel.getId();
      DevServiceScopeModel devServiceScopeModel = mapDevServiceScopeModel.get(scopeKey);
      if (devServiceScopeModel != null) {
        devApplicationScopeUsageModel.setPublishStage(devServiceScopeModel.getPublishStage());
        boolean isEnableApiFieldAuthz = false;
        List<ClientApiAuthzField> scopeClientApiAuthzFields = new ArrayList<>();
        List<ClientApiFieldMod> scopeClientApiFieldMods = new ArrayList<>();
        List<DevServiceApiMessage> devServiceApiMessages = devServiceScopeModel.getApiList();
        for (DevServiceApiMessage devServiceApiMessage : devServiceApiMessages) {
          String apiKey = String.format("%s::%s::%s",
            devServiceApiMessage.getServiceId(),
            devServiceApiMessage.getApiVersion(),
            devServiceApiMessage.getOperationId());
          // Authorised fields and field-mod skips are gathered per usage, while rules, rate limits
          // and cache settings are set on each API message.
          if (mapClientApiAuthzField.containsKey(apiKey)) {
            ClientApiAuthzField clientApiAuthzField = mapClientApiAuthzField.get(apiKey);
            scopeClientApiAuthzFields.add(clientApiAuthzField);
          }
          if (mapClientApiFieldMod.containsKey(apiKey)) {
            ClientApiFieldMod clientApiFieldMod = mapClientApiFieldMod.get(apiKey);
            scopeClientApiFieldMods.add(clientApiFieldMod);
          }
          if (mapClientApiRule.containsKey(apiKey)) {
            ClientApiQueryStringRule clientApiRule = mapClientApiRule.get(apiKey);
            devServiceApiMessage.setRule(ruleStringhandle(clientApiRule.getRule()));
          }
          if (mapClientApiRateLimit.containsKey(apiKey)) {
            ClientApiRateLimitRule clientApiRateLimit = mapClientApiRateLimit.get(apiKey);
            devServiceApiMessage.setClientApiRateLimit(clientApiRateLimit);
          }
          // The API cache map uses underscores instead: service s, version v1, operation op is
          // looked up as s_v1_op in the static PoaApisService.mapServiceApiCache.
          String apiCacheSvcVerOp = String.format("%s_%s_%s",
            devServiceApiMessage.getServiceId(),
            devServiceApiMessage.getApiVersion(),
            devServiceApiMessage.getOperationId());
          if (PoaApisService.mapServiceApiCache.containsKey(apiCacheSvcVerOp)) {
            PoaApiCache poaApiCache = PoaApisService.mapServiceApiCache.get(apiCacheSvcVerOp);
            devServiceApiMessage.setApiCache(poaApiCache);
          }
          // canReapply becomes true if at least one API of the scope has apiFieldAuthzEnabled
          // true; null counts as false.
          if (devServiceApiMessage.getApiFieldAuthzEnabled() != null && devServiceApiMessage.getApiFieldAuthzEnabled()) {
            isEnableApiFieldAuthz = true;
          }
        }
        devApplicationScopeUsageModel.setClientApiAuthzFields(scopeClientApiAuthzFields);
        devApplicationScopeUsageModel.setClientApiFieldMods(scopeClientApiFieldMods);
        Boolean canReapply = isEnableApiFieldAuthz;
        devApplicationScopeUsageModel.setCanReapply(canReapply);
        devApplicationScopeUsageModel.setServiceId(devServiceScopeModel.getServiceId());
        devApplicationScopeUsageModel.setApiVersion(devServiceScopeModel.getApiVersion());
        String categoryName = mapCategoryIdName.get(devServiceScopeModel.getCategoryId());
        devApplicationScopeUsageModel.setCategoryName(categoryName);
        devApplicationScopeUsageModel.setApiList(devServiceApiMessages);
        // One parameter query per usage, filtered by the scope id and unpaged.
        DevApiParameterQueryRequest devApiParameterQueryRequest = new DevApiParameterQueryRequest();
        devApiParameterQueryRequest.setLoadAll(true);
        Map<String, Object> mapBeanApiParameter = new HashMap<>();
        mapBeanApiParameter.put("scopeId", devApplicationScopeUsageModel.getId());
        devApiParameterQueryRequest.setMapBean(mapBeanApiParameter);
        devApiParameterQueryRequest.setPageIndex(0);
        devApiParameterQueryRequest.setPageSize(Integer.MAX_VALUE);
        DevApiParamsPage devApiParamsPage = devServiceApiService.queryApiParamsList(devApiParameterQueryRequest);
        List<DevServiceApiParameter> items = devApiParamsPage.getItems();
        devApplicationScopeUsageModel.setServiceApiParameters(items);
      }
    }
    // Check if any newer version exists
    Map<String, String> mapServiceNewVersion = mapServiceNewVersion(new ArrayList<>(setServiceId));
    processApiList(apiListAll, mapServiceNewVersion);

    // Filter scopes with categoryName if specified
    String categoryNameFilter = (String)request.getMapBean().get("categoryName");
    // The request's mapBean must be non-null here. The filter compares with equals, so a usage
    // with no category name is dropped whenever a filter is given, and only items change, not the
    // page's other fields.
    if (StringUtils.isNotEmpty(categoryNameFilter)) {
      page.setItems(devApplicationScopeUsageModels.stream()
        .filter(item -> categoryNameFilter.equals(item.getCategoryName()))
        .collect(Collectors.toList()));
    }
    return page;
  }

  /**
   * Maps each service id to its highest spec apiVersion, comparing version strings with
   * String.compareTo. Example: specs v1 and v2 of service s give s to v2; since the comparison
   * goes character by character, v9 ranks above v10. Services with no spec are absent from the
   * map.
   */
  private Map<String, String> mapServiceNewVersion(List<String> serviceIds) {
    Map<String, String> mapServiceNewVersion = new HashMap<>();
    List<DevServiceSpec> specList = devServiceSpecService.listSpecByServiceIds(serviceIds);
    if (specList != null) {
      for (DevServiceSpec spec : specList) {
        String apiVersion1 = spec.getApiVersion();
        if (mapServiceNewVersion.containsKey(spec.getServiceId())) {
          String apiVersion0 = mapServiceNewVersion.get(spec.getServiceId());
          if (apiVersion1.compareTo(apiVersion0) > 0) {
            mapServiceNewVersion.put(spec.getServiceId(), apiVersion1);
          }
        } else {
          mapServiceNewVersion.put(spec.getServiceId(), apiVersion1);
        }
      }
    }
    return mapServiceNewVersion;
  }

  /**
   * For each API whose service has a spec version different from the API's own, loads that
   * version's fields for the same operation and compares them. APIs already on that version, or
   * whose service has no spec, are skipped. A failed field query is printed and skipped rather
   * than failing the whole listing.
   */
  private void processApiList(List<DevServiceApiMessage> apiList, Map<String, String> mapServiceNewVersion) {
    for (DevServiceApiMessage apiMessage : apiList) {
      if (!mapServiceNewVersion.containsKey(apiMessage.getServiceId())) {
        continue;
      }
      String maxVersion = mapServiceNewVersion.get(apiMessage.getServiceId());
      if (maxVersion.equals(apiMessage.getApiVersion())) {
        continue;
      }
      List<DevServiceApiField> nextFields = null;
      try {
        DevApiFieldQueryRequest devApiFieldQueryRequest = new DevApiFieldQueryRequest();
        devApiFieldQueryRequest.setLoadAll(true);
        HashMap<String, Object> map = new HashMap<>();
        map.put("serviceId", apiMessage.getServiceId());
        map.put("apiVersion", maxVersion);
        map.put("operationId", apiMessage.getOperationId());
        devApiFieldQueryRequest.setMapBean(map);
        devApiFieldQueryRequest.setPageIndex(0);
        devApiFieldQueryRequest.setPageSize(Integer.MAX_VALUE);
        DevApiFieldPage devApiFieldPage = devServiceApiService.queryApiFieldList(devApiFieldQueryRequest);
        nextFields = devApiFieldPage.getItems();
      } catch (Exception e) {
        e.printStackTrace();
        nextFields = null;
      }

      if (nextFields != null) {
        compareApiFieldsAndSetNewFields(apiMessage, nextFields);
      }
    }
  }

  /**
   * Reports fields whose jsonpath exists in the newer version but not the current one, as jsonpath
   * to title, and attaches the full newer field list. Nothing is set when no jsonpath is new;
   * fields dropped in the newer version are not reported. Example: current $.a and newer $.a, $.b
   * titled B give {$.b: B}. The current field list must be non-null.
   */
  private void compareApiFieldsAndSetNewFields(DevServiceApiMessage apiMessage, List<DevServiceApiField> nextFields) {
    Set<String> curFieldJsonpaths = apiMessage.getDevServiceApiFields().stream()
      .map(DevServiceApiField::getJsonpath)
      .collect(Collectors.toSet());

    HashMap<String, String> newFields = new HashMap<>();
    for (DevServiceApiField field : nextFields) {
      if (!curFieldJsonpaths.contains(field.getJsonpath())) {
        newFields.put(field.getJsonpath(), field.getTitle());
      }
    }

    if (!newFields.isEmpty()) {
      apiMessage.setNewAddField(newFields);
      apiMessage.setNewDevServiceApiFields(nextFields);
    }
  }

  /**
   * Builds an id-to-name map of every category in one unpaged query; a null page yields an empty
   * map.
   */
  private Map<String, String> getCategoryIdNameMap() {
    Map<String, String> mapCategoryIdName = new HashMap<>();
    // Fetch all categories
    DevServiceCategoryQueryRequest categoryQueryRequest = new DevServiceCategoryQueryRequest();
    Map<String, Object> mapBean = new HashMap<>();
    categoryQueryRequest.setLoadAll(true);
    categoryQueryRequest.setMapBean(mapBean);
    categoryQueryRequest.setPageSize(Integer.MAX_VALUE);
    categoryQueryRequest.setPageIndex(0);
    DevServiceCategoryPage devServiceCategoryPage = devServiceCategoryService.queryCategory(categoryQueryRequest);

    if (devServiceCategoryPage != null) {
      List<DevServiceCategoryModel> tempCategory = devServiceCategoryPage.getItems();
      for (DevServiceCategoryModel categoryModel : tempCategory) {
        mapCategoryIdName.put(categoryModel.getId(), categoryModel.getName());
      }
    }
    return mapCategoryIdName;
  }

  /**
   * Raw scope-usage page for one application and ability without decoration; loadAbilityUsage uses
   * it to test whether any scope is in use.
   */
  private DevApplicationScopeUsagePage getScopeUsageListRemote(String applicationId, String abilityId, DevApplicationScopeUsageQueryRequest request) {
    JSONObject scopeUsageList = devApplicationRemoteClient.getScopeUsageList(applicationId, abilityId, request);

    if (null == scopeUsageList) {
      throw new DevApplicationException().newInstance(-1, CLIENT_NAME + ".getScopeUsageList() request failed");
    }

    JSONObject data = scopeUsageList.getJSONObject("data");
    if (null == data) {
      throw new DevApplicationException().newInstance(-1, CLIENT_NAME + ".getScopeUsageList() data is empty");
    }
    DevApplicationScopeUsagePage page = JSONObject.toJavaObject(data, DevApplicationScopeUsagePage.class);
    return page;
  }

  /**
   * Scope-usage page for an arbitrary query, returned as the backend sends it without the
   * decoration done by the other overload.
   */
  public DevApplicationScopeUsagePage getScopeUsageList(DevApplicationScopeUsageQueryRequest request) {
    JSONObject scopeUsageList = devApplicationRemoteClient.getScopeUsageList(request);

    if (null == scopeUsageList) {
      throw new DevApplicationException().newInstance(-1, CLIENT_NAME + ".getScopeUsageList() request failed");
    }

    JSONObject data = scopeUsageList.getJSONObject("data");
    if (null == data) {
      throw new DevApplicationException().newInstance(-1, CLIENT_NAME + ".getScopeUsageList() data is empty");
    }
    DevApplicationScopeUsagePage page = JSONObject.toJavaObject(data, DevApplicationScopeUsagePage.class);
    return page;
  }

  /**
   * Loads a scope with its service, system and API list. Order matters: the system lookup reads
   * the service model set by the first step, so a scope with no service id ends up with neither. A
   * missing scope returns null before any further call.
   */
  public DevServiceScopeModel getScopeDetail(String id, DevApplicationModel app) {
    DevServiceScopeModel devServiceScopeModel = devServiceScopeService.loadRemote(id);

    if (null == devServiceScopeModel) {
      return null;
    }

    scopeGetService(devServiceScopeModel);

    scopeGetSystem(devServiceScopeModel);

    scopeGetApis(devServiceScopeModel);

    return devServiceScopeModel;
  }


  /**
   * Attaches the scope's service; a null service id skips the lookup and leaves devServiceModel
   * unset.
   */
  private void scopeGetService(DevServiceScopeModel devServiceScopeModel) {
    String serviceId = devServiceScopeModel.getServiceId();
    if (serviceId == null) {
      return;
    }
    JSONObject loadJson = devServiceRemoteClient.load(serviceId);
    String requestStr = ".getDetail() serviceRemoteClient.load ";
    if (null == loadJson) {
      log.error(CLIENT_NAME + requestStr + " failed");
      throw new DevApplicationException().newInstance(-1, CLIENT_NAME + requestStr + " failed");
    }

    JSONObject data = loadJson.getJSONObject("data");
    if (null == data) {
      log.error(CLIENT_NAME + requestStr + " data is empty");
      throw new DevApplicationException().newInstance(-1, CLIENT_NAME + requestStr + "data is empty");
    }

    DevServiceModel object = JSONObject.toJavaObject(data, DevServiceModel.class);
    devServiceScopeModel.setDevServiceModel(object);
    if (log.isDebugEnabled()) {
      log.debug(CLIENT_NAME + requestStr + " :{}", object.toString());
    }

  }

  /**
   * Attaches the system of the already attached service, loaded with the flag true; no service or
   * a service without a system id skips the call.
   */
  private void scopeGetSystem(DevServiceScopeModel devServiceScopeModel) {
    DevServiceModel devServiceModel = devServiceScopeModel.getDevServiceModel();
    if (null == devServiceModel || StringUtils.isEmpty(devServiceModel.getSystemId())) {
      return;
    }
    JSONObject loadJson = devSystemRemoteClient.load(devServiceModel.getSystemId(), true);
    String requestStr = ".getDetail() systemRemoteClient.load ";
    if (null == loadJson) {
      log.error(CLIENT_NAME + requestStr + " failed");
      throw new DevApplicationException().newInstance(-1, CLIENT_NAME + requestStr + " failed");
    }

    JSONObject data = loadJson.getJSONObject("data");
    if (null == data) {
      log.error(CLIENT_NAME + requestStr + " data is empty");
      throw new DevApplicationException().newInstance(-1, CLIENT_NAME + requestStr + "data is empty");
    }

    DevSystemModel object = JSONObject.toJavaObject(data, DevSystemModel.class);
    devServiceScopeModel.setDevSystemModel(object);
    if (log.isDebugEnabled()) {
      log.debug(CLIENT_NAME + requestStr + " :{}", object.toString());
    }

  }

  /**
   * Fills the scope's API list and fields. It proceeds only if the scope has a service id and
   * version, or a name with at least two colon-separated parts, e.g. s:v1:read gives s and v1;
   * otherwise nothing is set. The queries filter by scope id alone.
   */
  private void scopeGetApis(DevServiceScopeModel devServiceScopeModel) {
    String serviceId = devServiceScopeModel.getServiceId();
    String apiVersion = devServiceScopeModel.getApiVersion();
    String scopeName = devServiceScopeModel.getName();
    if (StringUtils.isEmpty(serviceId) || StringUtils.isEmpty(apiVersion)) {
      if (StringUtils.isEmpty(scopeName)) {
        return;
      }
      String[] names = scopeName.split(":");
      if (names.length < 2) {
        return;
      }
      serviceId = names[0];
      apiVersion = names[1];
    }

    String scopeId = devServiceScopeModel.getId();
    // 获取某个scope的apiList,同时设置ApiFields
    Map<String, Object> mapBean = new HashMap<>();
    // The same mapBean with scopeId serves both the API query and the field query.
    mapBean.put("scopeId", scopeId);
    DevApiQueryRequest devApiQueryRequest = new DevApiQueryRequest();
    devApiQueryRequest.setLoadAll(true);
    devApiQueryRequest.setMapBean(mapBean);
    devApiQueryRequest.setPageIndex(0);
    devApiQueryRequest.setPageSize(Integer.MAX_VALUE);
    DevApiPage devApiPage = devServiceApiService.queryApiList(devApiQueryRequest);
    DevApiFieldQueryRequest devApiFieldQueryRequest = new DevApiFieldQueryRequest();
    devApiFieldQueryRequest.setLoadAll(true);
    devApiFieldQueryRequest.setMapBean(mapBean);
    devApiFieldQueryRequest.setPageIndex(0);
    devApiFieldQueryRequest.setPageSize(Integer.MAX_VALUE);
    DevApiFieldPage devApiFieldPage = devServiceApiService.queryApiFieldList(devApiFieldQueryRequest);
    // Groups fields by service#version, e.g. s#v1, so queryAndProcessApis can match them to each
    // API.
    Map<String, List<DevServiceApiField>> serviceApiFieldsMap = devApiFieldPage.getItems().stream()
            .collect(Collectors.groupingBy(field ->
                    field.getServiceId() + "#" + field.getApiVersion()
            ));
    devServiceScopeService.queryAndProcessApis(devServiceScopeModel, devApiPage, serviceApiFieldsMap);
  }


  /**
   * Loads an ability usage with its ability record and sets scopeUsed to whether the application
   * has at least one scope usage under that ability. It costs two backend calls, the scope-usage
   * page first.
   */
  public DevApplicationAbilityUsage loadAbilityUsage(String applicationId, String abilityId) {
    DevApplicationScopeUsageQueryRequest remote = new DevApplicationScopeUsageQueryRequest();
    Map<String, Object> mapBean = remote.getMapBean();
    mapBean.put("applicationId", applicationId);
    mapBean.put("abilityId", abilityId);
    DevApplicationScopeUsagePage page = getScopeUsageListRemote(applicationId, abilityId, remote);
    List<DevApplicationScopeUsageModel> items = page.getItems();

    DevApplicationAbilityUsage devApplicationAbilityUsage = loadAbilityUsageRemote(applicationId, abilityId, true);
    if (!items.isEmpty()) {
      devApplicationAbilityUsage.setScopeUsed(true);
    } else {
      devApplicationAbilityUsage.setScopeUsed(false);
    }

    return devApplicationAbilityUsage;
  }

  /**
   * includeAbility is passed to the backend; getPoaClientId passes false and loadAbilityUsage
   * passes true.
   */
  private DevApplicationAbilityUsage loadAbilityUsageRemote(String applicationId, String abilityId, boolean includeAbility) {
    JSONObject loadAbilityUsage = devApplicationRemoteClient.loadAbilityUsage(applicationId, abilityId, includeAbility);
    if (null == loadAbilityUsage) {
      log.error("DevApplicationRemoteClient loadAbilityUsageRemote failed");
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClient.loadAbilityUsageRemote() request failed");
    }
    JSONObject loadAbilityUsageData = loadAbilityUsage.getJSONObject("data");
    if (null == loadAbilityUsageData) {
      log.error("DevApplicationRemoteClient loadAbilityUsageRemote data is empty");
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClient.loadAbilityUsageRemote() data is empty");
    }
    if (log.isDebugEnabled()) {
      log.debug("DevApplicationRemoteClient loadAbilityUsageRemote {}", JSON.toJSONString(loadAbilityUsage));
    }
    DevApplicationAbilityUsage devApplicationAbilityUsage = JSONObject.toJavaObject(loadAbilityUsageData, DevApplicationAbilityUsage.class);
    return devApplicationAbilityUsage;
  }

  /**
   * Overwrites a usage's settings in the backend and returns the renewed usage parsed from data.
   */
  private DevApplicationAbilityUsage renewAbilityUsageRemote(String applicationId, String abilityId, DevApplicationAbilityUsageRenewRequest remote) {
    JSONObject json = devApplicationRemoteClient.renewAbilityUsage(applicationId, abilityId, remote);
    if (null == json) {
      log.error("DevApplicationRemoteClient renewAbilityUsageRemote failed");
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClient.renewAbilityUsageRemote() request failed");
    }
    JSONObject data = json.getJSONObject("data");
    if (null == data) {
      log.error("DevApplicationRemoteClient renewAbilityUsageRemote data is empty");
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClient.renewAbilityUsageRemote() data is empty");
    }
    if (log.isDebugEnabled()) {
      log.debug("DevApplicationRemoteClient renewAbilityUsageRemote {}", JSON.toJSONString(json));
    }
    return JSONObject.toJavaObject(data, DevApplicationAbilityUsage.class);
  }

  /**
   * Changes the syncUrl of the user-authz application. The update request is rebuilt from the
   * stored settings, so every other field keeps its stored value; business domain and system ids
   * come from nested objects in those settings, which must both be present. The input's dataType
   * is applied only to the reply before it is stored.
   */
  public DevApplicationAbilityUsage authApplicationUpdate(DevApplicationModel app, AuthApplicationModel authApplicationModel) {
    DevApplicationAbilityUsage devApplicationAbilityUsage = loadAbilityUsage(app.getId(), "userAuth");
    String abilitySettings = devApplicationAbilityUsage.getAbilitySettings();
    AuthApplicationModel oldBean = JSON.parseObject(abilitySettings).toJavaObject(AuthApplicationModel.class);
    oldBean.setSyncUrl(authApplicationModel.getSyncUrl());
    AuthApplicationUpdateRequest updateRequest = new AuthApplicationUpdateRequest();
    BeanUtils.copyProperties(oldBean, updateRequest);
    AuthBusinessDomain businessDomain = oldBean.getBusinessDomain();
    AuthSystem system = oldBean.getSystem();
    updateRequest.setBusinessDomainId(businessDomain.getId());
    updateRequest.setSystemId(system.getId());
    AuthApplicationModel newBean = authUpdateRemote(updateRequest);
    newBean.setDataType(authApplicationModel.getDataType());
    DevApplicationAbilityUsageRenewRequest renewRequest = new DevApplicationAbilityUsageRenewRequest();
    renewRequest.setAbilitySettings(JSONObject.parseObject(JSON.toJSONString(newBean)));
    return renewAbilityUsageRemote(app.getId(), "userAuth", renewRequest);
  }

  /**
   * Updates the application under the request's own id; a null reply or missing data throws with
   * the request in the message.
   */
  private AuthApplicationModel authUpdateRemote(AuthApplicationUpdateRequest updateRequest) {
    JSONObject json = authApplicationRemoteClient.update(updateRequest.getId(), updateRequest);
    if (null == json) {
      log.error("DevApplicationRemoteClient authApplicationRemoteClient.update failed");
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClient authApplicationRemoteClient.update failed,authRequest:{}", JSON.toJSONString(updateRequest));
    }
    JSONObject data = json.getJSONObject("data");
    if (null == data) {
      log.error("DevApplicationRemoteClient authApplicationRemoteClient.update failed");
      throw new DevApplicationException().newInstance(-1, "DevApplicationRemoteClient authApplicationRemoteClient.update failed,authRequest:{}", JSON.toJSONString(updateRequest));
    }
    return JSON.toJavaObject(data, AuthApplicationModel.class);
  }

  /**
   * Updates the CAS service from its stored settings, taking six fields from the input:
   * application domain, information URL, logout URL, service id and the two token flags. Name,
   * enabled state and the fixed types keep their stored values. The CAS reply becomes the new
   * usage settings.
   */
  public DevApplicationAbilityUsage casServiceUpdate(DevApplicationModel devApplicationModel, CasService casService) {
    DevApplicationAbilityUsage oldUsage = loadAbilityUsage(devApplicationModel.getId(), "cas");
    String oldSettings = oldUsage.getAbilitySettings();
    CasService oldCasService = JSON.parseObject(oldSettings).toJavaObject(CasService.class);
    CasServiceUpdateRequest casServiceUpdateRequest = new CasServiceUpdateRequest();
    BeanUtils.copyProperties(oldCasService, casServiceUpdateRequest);
    casServiceUpdateRequest.setApplicationDomain(casService.getApplicationDomain());
    casServiceUpdateRequest.setInformationUrl(casService.getInformationUrl());
    casServiceUpdateRequest.setLogoutUrl(casService.getLogoutUrl());

    casServiceUpdateRequest.setServiceId(casService.getServiceId());
    casServiceUpdateRequest.setIdTokenEnabled(casService.getIdTokenEnabled());
    casServiceUpdateRequest.setJwtAsServiceTicket(casService.getJwtAsServiceTicket());
    CasService res = casUpdateRemote(casServiceUpdateRequest);
    DevApplicationAbilityUsageRenewRequest renewRequest = new DevApplicationAbilityUsageRenewRequest();
    renewRequest.setAbilitySettings(JSONObject.parseObject(JSON.toJSONString(res)));
    DevApplicationAbilityUsage devApplicationAbilityUsage = renewAbilityUsageRemote(devApplicationModel.getId(), "cas", renewRequest);
    return devApplicationAbilityUsage;
  }

  /**
   * Updates the uniauth client, keeping the stored clientId and taking all nine other fields from
   * the input rather than from the stored settings; the reply from updateClient becomes the new
   * usage settings.
   */
  public DevApplicationAbilityUsage uniauthServiceUpdate(DevApplicationModel devApplicationModel, Client uniauthService) {
    DevApplicationAbilityUsage oldUsage = loadAbilityUsage(devApplicationModel.getId(), "uniauth");
    String oldSettings = oldUsage.getAbilitySettings();
    Client oldClient = JSON.parseObject(oldSettings).toJavaObject(Client.class);
    Client client = new Client();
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

    Client res = uniauthClientService.updateClient(
      client.getClientId(),
      client.getClientName(),
      client.getCallbackHost(),
      client.getLogoutCallback(),
      client.isCasEnabled(),
      client.isIdTokenEnabled(),
      client.getIdtokenAud(),
      client.isApiKeyEnabled(),
      client.getApiScopes(),
      client.getSecurityGroupIds());
    DevApplicationAbilityUsageRenewRequest renewRequest = new DevApplicationAbilityUsageRenewRequest();
    renewRequest.setAbilitySettings(JSONObject.parseObject(JSON.toJSONString(res)));
    DevApplicationAbilityUsage devApplicationAbilityUsage = renewAbilityUsageRemote(devApplicationModel.getId(), "uniauth", renewRequest);
    return devApplicationAbilityUsage;
  }


  /**
   * Older scope-save path: grants the scopes' names, then pushes each requested authorised-field
   * list and field-mod skip list to POA as given under response code 200, and finally records
   * platformApi scope usages. Unlike saveScopeUsage, jsonpaths are not checked against the API's
   * declared fields and no fieldInfo is stored.
   */
  @Deprecated
  public void saveApplicationScopes(DevApplicationModel app, List<DevApplicationScope> scopes) {
    String clientId = getPoaClientId(app);
    Set<String> scopeNames = new HashSet<>();
    List<String> scopeIds = new ArrayList<>();
    for (DevApplicationScope scope : scopes) {
      String scopeId = scope.getScopeId();
      scopeIds.add(scopeId);
    }
    List<DevServiceScope> devServiceScopes = listScopesRemote(scopeIds.toArray(new String[0]));
    for (DevServiceScope devServiceScope : devServiceScopes) {
      String scopeName = devServiceScope.getName();
      scopeNames.add(scopeName);
    }
    // An empty scope list, or ids matching no scope record, leave scopeNames empty and throw
    // before any POA call.
    if (StringUtils.isEmpty(clientId) || CollectionUtils.isEmpty(scopeNames)) {
      throw new DevApplicationException().newInstance(-1, "clientId or scopeNames is empty,{},{}", clientId, scopeNames);
    }
    savePoaScopes(clientId, scopeNames);
    for (DevApplicationScope scope : scopes) {
      if (scope.getScopeApiAuthzFields() != null && !scope.getScopeApiAuthzFields().isEmpty()) {
        for (DevApplicationScopeApiAuthzField scopeApiAuthzField : scope.getScopeApiAuthzFields()) {
          Map<String, List<String>> responseJsonpaths = new HashMap<>();
          responseJsonpaths.put("200", scopeApiAuthzField.getJsonpaths());
          ClientApiAuthzField apiAuthzField = new ClientApiAuthzField();
          apiAuthzField.setServiceId(scopeApiAuthzField.getServiceId());
          apiAuthzField.setApiVersion(scopeApiAuthzField.getApiVersion());
          apiAuthzField.setOperationId(scopeApiAuthzField.getOperationId());
          apiAuthzField.setResponseJsonpaths(responseJsonpaths);
          poaClientUpdateApiAuthzFieldRemote(clientId, apiAuthzField);
        }
      }
      //responseJsonpaths: {"200": ["$.email", "$.nationalCode"]}
      if (scope.getScopeApiFieldModSkips() != null && !scope.getScopeApiFieldModSkips().isEmpty()) {
        for (DevApplicationScopeApiFieldModSkip scopeApiFieldModSkip : scope.getScopeApiFieldModSkips()) {
          ArrayList<String> jsonlist = new ArrayList<>();
          List<ModSkip> modSkipsJson = scopeApiFieldModSkip.getModSkips();
          for (ModSkip modSkip : modSkipsJson) {
            jsonlist.add(modSkip.getJsonpath());
          }
          Map<String, List<String>> responseJsonpaths = new HashMap<>();
          responseJsonpaths.put("200", jsonlist);
          ClientApiFieldMod apiFieldMod = new ClientApiFieldMod();
          apiFieldMod.setServiceId(scopeApiFieldModSkip.getServiceId());
          apiFieldMod.setApiVersion(scopeApiFieldModSkip.getApiVersion());
          apiFieldMod.setOperationId(scopeApiFieldModSkip.getOperationId());
          apiFieldMod.setResponseJsonpaths(responseJsonpaths);
          poaClientSkipApiFieldModRemote(clientId, apiFieldMod);
        }
      }
    }
    for (DevServiceScope devServiceScope : devServiceScopes) {
      String scopeId = devServiceScope.getId();
      DevApplicationScopeUsage devApplicationScopeUsage = new DevApplicationScopeUsage();
      devApplicationScopeUsage.setApplicationId(app.getId());
      devApplicationScopeUsage.setAbilityId("platformApi");
      devApplicationScopeUsage.setScopeId(scopeId);
      saveDevScopeUsage(devApplicationScopeUsage);
    }
  }

  /**
   * Writes one API's authorised response jsonpaths for the client; like each poaClient* writer
   * below, it throws unless the reply has code 0.
   */
  private void poaClientUpdateApiAuthzFieldRemote(String clientId, ClientApiAuthzField apiAuthzField) {
    JSONObject jsonObject = poaClientsRemoteClient.updateApiAuthzField(clientId, apiAuthzField);
    if (jsonObject == null || !jsonObject.containsKey("code") || jsonObject.getIntValue("code") != 0) {
      throw new DevApplicationException().newInstance(-1, "poaClientsRemoteClient.updateApiAuthzField failed:{}");
    }
    if (log.isDebugEnabled()) {
      log.debug("poaClientsRemoteClient.updateApiAuthzField succeed:");
    }
  }

  /**
   * Removes one API's authorised-field entry; deleteScopeUsage runs it for every API of the
   * revoked scope.
   */
  private void poaClientDeleteApiAuthzFieldRemote(String clientId, ClientApiKey apiKey) {
    JSONObject jsonObject = poaClientsRemoteClient.deleteApiAuthzField(clientId, apiKey);
    if (jsonObject == null || !jsonObject.containsKey("code") || jsonObject.getIntValue("code") != 0) {
      throw new DevApplicationException().newInstance(-1, "poaClientsRemoteClient.deleteApiAuthzField failed:{}");
    }
    if (log.isDebugEnabled()) {
      log.debug("poaClientsRemoteClient.deleteApiAuthzField succeed");
    }
  }

  /**
   * Reads authorised fields for many APIs in one call; like the other poaClient* query helpers,
   * failure returns null instead of throwing, so callers show no fields.
   */
  private List<ClientApiAuthzField> poaClientQueryApiAuthzFieldRemote(String clientId, List<ClientApiKey> apiKeys) {
    JSONObject jsonObject = poaClientsRemoteClient.queryApiAuthzField(clientId, apiKeys);
    if (jsonObject == null || !jsonObject.containsKey("code") || jsonObject.getIntValue("code") != 0) {
      return null;
    }
    JSONArray data = jsonObject.getJSONArray("data");
    return data.toJavaList(ClientApiAuthzField.class);
  }

  /**
   * Writes the jsonpaths that skip field modification for one API, under the response code key
   * chosen by the caller.
   */
  private void poaClientSkipApiFieldModRemote(String clientId, ClientApiFieldMod apiFieldMod) {
    JSONObject jsonObject = poaClientsRemoteClient.skipApiFieldMod(clientId, apiFieldMod);
    if (jsonObject == null || !jsonObject.containsKey("code") || jsonObject.getIntValue("code") != 0) {
      throw new DevApplicationException().newInstance(-1, "poaClientsRemoteClient.skipApiFieldMod failed:{}");
    }
    if (log.isDebugEnabled()) {
      log.debug("poaClientsRemoteClient.skipApiFieldMod succeed:");
    }
  }

  /**
   * Clears one API's field-mod skip entry for the client.
   */
  private void poaClientClearSkipApiFieldModRemote(String clientId, ClientApiKey apiKey) {
    JSONObject jsonObject = poaClientsRemoteClient.clearSkipApiFieldMod(clientId, apiKey);
    if (jsonObject == null || !jsonObject.containsKey("code") || jsonObject.getIntValue("code") != 0) {
      throw new DevApplicationException().newInstance(-1, "poaClientsRemoteClient.clearSkipApiFieldMod failed:{}");
    }
    if (log.isDebugEnabled()) {
      log.debug("poaClientsRemoteClient.clearSkipApiFieldMod succeed");
    }
  }

  /**
   * Reads field-mod skips for many APIs in one call; failure returns null.
   */
  private List<ClientApiFieldMod> poaClientQuerySkipApiFieldModRemote(String clientId, List<ClientApiKey> apiKeys) {
    JSONObject jsonObject = poaClientsRemoteClient.querySkipApiFieldMod(clientId, apiKeys);
    if (jsonObject == null || !jsonObject.containsKey("code") || jsonObject.getIntValue("code") != 0) {
      return null;
    }
    JSONArray data = jsonObject.getJSONArray("data");
    return data.toJavaList(ClientApiFieldMod.class);
  }

  /**
   * Sets one API's query-string rule, a string such as simple:type=A,B&lvl=1 as built by
   * saveScopeUsage.
   */
  private void poaClientUpdateApiQueryStringRuleRemote(String clientId, ClientApiQueryStringRule clientApiRule) {
    JSONObject jsonObject = poaClientsRemoteClient.updateQueryStringRule(clientId, clientApiRule);
    if (jsonObject == null || !jsonObject.containsKey("code") || jsonObject.getIntValue("code") != 0) {
      throw new DevApplicationException().newInstance(-1, "poaClientsRemoteClient.updateQueryStringRule failed:{}");
    }
    if (log.isDebugEnabled()) {
      log.debug("poaClientsRemoteClient.updateQueryStringRule succeed:");
    }
  }

  /**
   * Removes one API's query-string rule for the client.
   */
  private void poaClientDeleteApiQueryStringRuleRemote(String clientId, ClientApiKey apiKey) {
    JSONObject jsonObject = poaClientsRemoteClient.deleteQueryStringRule(clientId, apiKey);
    if (jsonObject == null || !jsonObject.containsKey("code") || jsonObject.getIntValue("code") != 0) {
      throw new DevApplicationException().newInstance(-1, "poaClientsRemoteClient.deleteQueryStringRule failed:{}");
    }
    if (log.isDebugEnabled()) {
      log.debug("poaClientsRemoteClient.deleteQueryStringRule succeed");
    }
  }

  /**
   * Reads query-string rules for many APIs in one call; failure returns null.
   */
  private List<ClientApiQueryStringRule> poaClientQueryApiQueryStringRuleRemote(String clientId, List<ClientApiKey> apiKeys) {
    JSONObject jsonObject = poaClientsRemoteClient.queryQueryStringRule(clientId, apiKeys);
    if (jsonObject == null || !jsonObject.containsKey("code") || jsonObject.getIntValue("code") != 0) {
      return null;
    }
    JSONArray data = jsonObject.getJSONArray("data");
    return data.toJavaList(ClientApiQueryStringRule.class);
  }

  /**
   * Reads the request-signature setting; unlike the query helpers above, a failed reply throws.
   */
  private ClientReqSignCheck poaClientGetRequestSign(String clientId) {
    JSONObject jsonObject = poaClientsRemoteClient.reqSignCheck(clientId);
    if (jsonObject == null || !jsonObject.containsKey("code") || jsonObject.getIntValue("code") != 0) {
      throw new DevApplicationException().newInstance(-1, "poaClientsRemoteClient.reqSignCheck failed:{}");
    }
    JSONObject data = jsonObject.getJSONObject("data");
    return data.toJavaObject(ClientReqSignCheck.class);
  }
  /**
   * Turns request-signature checking on and returns the resulting setting with its key.
   */
  private ClientReqSignCheck poaClientEnableRequestSign(String clientId) {
    JSONObject jsonObject = poaClientsRemoteClient.reqSignCheckEnable(clientId);
    if (jsonObject == null || !jsonObject.containsKey("code") || jsonObject.getIntValue("code") != 0) {
      throw new DevApplicationException().newInstance(-1, "poaClientsRemoteClient.reqSignCheckEnable failed:{}");
    }
    JSONObject data = jsonObject.getJSONObject("data");
    return data.toJavaObject(ClientReqSignCheck.class);
  }

  /**
   * Turns request-signature checking off for the client; a failed reply throws.
   */
  private void poaClientDisableRequestSign(String clientId) {
    JSONObject jsonObject = poaClientsRemoteClient.reqSignCheckDisable(clientId);
    if (jsonObject == null || !jsonObject.containsKey("code") || jsonObject.getIntValue("code") != 0) {
      throw new DevApplicationException().newInstance(-1, "poaClientsRemoteClient.reqSignCheckDisable failed:{}");
    }
    if (log.isDebugEnabled()) {
      log.debug("poaClientsRemoteClient.reqSignCheckDisable succeed");
    }
  }

  /**
   * Creates or replaces one API's rate limit; updateApiRateLimitRule uses it for both new and
   * changed rules.
   */
  private void poaClientUpdateApiRateLimitRuleRemote(String clientId, ClientApiRateLimitRule rateLimitRule) {
    JSONObject jsonObject = poaClientsRemoteClient.updateRateLimitRule(clientId, rateLimitRule);
    if (jsonObject == null || !jsonObject.containsKey("code") || jsonObject.getIntValue("code") != 0) {
      throw new DevApplicationException().newInstance(-1, "poaClientsRemoteClient.updateRateLimitRule failed:{}");
    }
    if (log.isDebugEnabled()) {
      log.debug("poaClientsRemoteClient.updateRateLimitRule succeed:");
    }
  }

  /**
   * Removes one API's rate limit for the client.
   */
  private void poaClientDeleteApiRateLimitRuleRemote(String clientId, ClientApiKey apiKey) {
    JSONObject jsonObject = poaClientsRemoteClient.deleteRateLimitRule(clientId, apiKey);
    if (jsonObject == null || !jsonObject.containsKey("code") || jsonObject.getIntValue("code") != 0) {
      throw new DevApplicationException().newInstance(-1, "poaClientsRemoteClient.deleteRateLimitRule failed:{}");
    }
    if (log.isDebugEnabled()) {
      log.debug("poaClientsRemoteClient.deleteRateLimitRule succeed");
    }
  }

  /**
   * Reads rate limits for the given API keys only; failure returns null.
   */
  private List<ClientApiRateLimitRule> poaClientQueryApiRateLimitRuleRemote(String clientId, List<ClientApiKey> apiKeys) {
    JSONObject jsonObject = poaClientsRemoteClient.queryRateLimitRule(clientId, apiKeys);
    if (jsonObject == null || !jsonObject.containsKey("code") || jsonObject.getIntValue("code") != 0) {
      return null;
    }
    JSONArray data = jsonObject.getJSONArray("data");
    return data.toJavaList(ClientApiRateLimitRule.class);
  }
  /**
   * Reads every rate limit of the client with no API filter; failure returns null.
   */
  private List<ClientApiRateLimitRule> poaClientQueryApiRateLimitRulesRemote(String clientId) {
    JSONObject jsonObject = poaClientsRemoteClient.queryRateLimitRules(clientId);
    if (jsonObject == null || !jsonObject.containsKey("code") || jsonObject.getIntValue("code") != 0) {
      return null;
    }
    JSONArray data = jsonObject.getJSONArray("data");
    return data.toJavaList(ClientApiRateLimitRule.class);
  }


  /**
   * Saves the scopes an application requests under one ability and pushes their per-API settings
   * to the POA client. Field-mod skips and query-string rules go to POA inside the scope loop,
   * while scope grants, authorised fields and usage records wait until every scope is processed,
   * so a failure on a later scope leaves earlier skips and rules applied with nothing granted.
   */
  public List<DevApplicationScopeUsage> saveScopeUsage(String applicationId, String abilityId, List<DevApplicationScope> scopes) {
    DevApplicationModel app;
    app = load(applicationId);
    // Resolved once; every scope below is granted to this client id.
    String clientId = getPoaClientId(app);
    // Maps each scope id to the summary saved with its usage record: scopeApiAuthzFields holds
    // jsonpath to title for each field seen, and scopeApiFieldModSkips holds the accepted skip
    // entries.
    JSONObject fieldInfo = new JSONObject();
    Set<String> scopeNames = new HashSet<>();
    List<ClientApiAuthzField> clientApiAuthzFields = new ArrayList<>();
    List<String> scopeIds = new ArrayList<>();
    ArrayList<DevApplicationScopeUsage> usageList = new ArrayList<>();
    for (DevApplicationScope scope : scopes) {
      JSONObject jsonMessageByScopeId = new JSONObject();
      JSONObject jsonApiMessage = new JSONObject();
      JSONArray scopeApiFieldModSkips = new JSONArray();
      String scopeId = scope.getScopeId();
      // Each scope costs a name load and a detail load; the name check just below runs per scope,
      // before any POA write for it.
      String scopeName = getScopeName(scopeId);
      scopeNames.add(scopeName);
      DevServiceScopeModel scopeModel = devServiceScopeService.getScopeDetail(scopeId);
      if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(scopeName)) {
        throw new DevApplicationException().newInstance(-1, "clientId or scopeName is null,{},{}", clientId, scopeName);
      }
      if (scope.getScopeApiAuthzFields() != null && !scope.getScopeApiAuthzFields().isEmpty()) {
        boolean hasAuditPassApiFieldsOfScope = false;
        // Indexes the scope's APIs by service__version__operation, e.g. s__v1__op; requested
        // entries naming an API outside the scope are skipped.
        Map<String, DevServiceApiMessage> apiModels = new LinkedHashMap<>();
        for (DevServiceApiMessage api : scopeModel.getApiList()) {
          String apiKey = String.format("%s__%s__%s", api.getServiceId(), api.getApiVersion(), api.getOperationId());
          apiModels.put(apiKey, api);
        }
        for (DevApplicationScopeApiAuthzField scopeApiAuthzField : scope.getScopeApiAuthzFields()) {
          List<String> allowedJsonpaths = new ArrayList<>();
          String apiKey = String.format("%s__%s__%s", scopeApiAuthzField.getServiceId(), scopeApiAuthzField.getApiVersion(), scopeApiAuthzField.getOperationId());
          DevServiceApiMessage api = apiModels.get(apiKey);
          if (api == null) {
            continue;
          }
          List<DevServiceApiField> devServiceApiFields = api.getDevServiceApiFields();
          // An API with no field list produces no authorised-field entry at all; it is skipped
          // after marking the scope.
          if (api.getDevServiceApiFields() == null) { // api as informative, skip api field check
            hasAuditPassApiFieldsOfScope = true;
            continue;
          }
          List<String> jsonpaths = new ArrayList<>();
          // Collects the API's non-empty jsonpaths and records each title for fieldInfo.
          for (DevServiceApiField devServiceApiField : devServiceApiFields) {
            String jsonpath = devServiceApiField.getJsonpath();
            if (StringUtils.isEmpty(jsonpath)) {
              continue;
            }
            jsonpaths.add(jsonpath);
            jsonApiMessage.put(jsonpath, devServiceApiField.getTitle());
          }
          if (jsonpaths == null || jsonApiMessage == null) {
            hasAuditPassApiFieldsOfScope = true;
          } else {
            for (String jsonpath : jsonpaths) {
              boolean contains = devServiceApiFields.stream().anyMatch(apiField -> jsonpath.equals(apiField.getJsonpath()));
              if (!contains) {
                hasAuditPassApiFieldsOfScope = true;
                allowedJsonpaths.add(jsonpath);
                continue;
              }
              Optional<DevServiceApiField> matchedField = devServiceApiFields.stream()
                .filter(apiField -> jsonpath.equals(apiField.getJsonpath()))
                .findFirst();
              DevServiceApiField devServiceApiField = null;
              if(matchedField.isPresent()) {
                devServiceApiField = matchedField.get();
              }
              // Fields with an organization code are granted only when the request lists their
              // jsonpath; fields without one are always granted. Example: $.name without a code
              // and $.idNo with one, requested [$.idNo], give $.name and $.idNo; an empty request
              // gives $.name alone. Requested jsonpaths the API does not declare are ignored.
              if (StringUtils.isNotBlank(devServiceApiField.getOrganizationCode())) { // group check
                if (scopeApiAuthzField.getJsonpaths().contains(jsonpath)) {
                  allowedJsonpaths.add(jsonpath);
                  hasAuditPassApiFieldsOfScope = true;
                }
              } else { // plain check
                allowedJsonpaths.add(jsonpath);
                hasAuditPassApiFieldsOfScope = true;
              }
            }
          }
          // The allowed list is keyed under response code 200, the only code written here.
          Map<String, List<String>> responseJsonpaths = new HashMap<>();
          responseJsonpaths.put("200", allowedJsonpaths);
          ClientApiAuthzField apiAuthzField = new ClientApiAuthzField();
          apiAuthzField.setServiceId(scopeApiAuthzField.getServiceId());
          apiAuthzField.setApiVersion(scopeApiAuthzField.getApiVersion());
          apiAuthzField.setOperationId(scopeApiAuthzField.getOperationId());
          // These ids are overwritten for each authorised field, so fieldInfo keeps those of the
          // last one processed for the scope.
          jsonMessageByScopeId.put("serviceId", scopeApiAuthzField.getServiceId());
          jsonMessageByScopeId.put("apiVersion", scopeApiAuthzField.getApiVersion());
          jsonMessageByScopeId.put("operationId", scopeApiAuthzField.getOperationId());
          apiAuthzField.setResponseJsonpaths(responseJsonpaths);
          clientApiAuthzFields.add(apiAuthzField);
        }
        // Both branches add the scope id and name alike, so each scope gets a usage record whether
        // or not it asked for authorised fields.
        scopeIds.add(scopeId);
        scopeNames.add(scopeModel.getName());
      } else {
        scopeIds.add(scopeId);
        scopeNames.add(scopeModel.getName());
      }
      //responseJsonpaths: {"200": ["$.email", "$.nationalCode"]}
      if (scope.getScopeApiFieldModSkips() != null && !scope.getScopeApiFieldModSkips().isEmpty()) {
        Map<String, DevServiceApiMessage> apiModels = new LinkedHashMap<>();
        for (DevServiceApiMessage api : scopeModel.getApiList()) {
          String apiKey = String.format("%s__%s__%s", api.getServiceId(), api.getApiVersion(), api.getOperationId());
          apiModels.put(apiKey, api);
        }
        for (DevApplicationScopeApiFieldModSkip scopeApiFieldModSkip : scope.getScopeApiFieldModSkips()) {
          List<String> allowedJsonpaths = new ArrayList<>();
          String apiKey = String.format("%s__%s__%s", scopeApiFieldModSkip.getServiceId(), scopeApiFieldModSkip.getApiVersion(), scopeApiFieldModSkip.getOperationId());
          DevServiceApiMessage api = apiModels.get(apiKey);
          if (api == null) {
            continue;
          }
          List<DevServiceApiField> devServiceApiFields = api.getDevServiceApiFields();
          // An API with no field list gets no skip entry, and neither does one whose fields all
          // lack a jsonpath.
          if (api.getDevServiceApiFields() != null) { // without fields the api is informative only, no field check
            List<String> jsonpaths = new ArrayList<>();
            for (DevServiceApiField devServiceApiField : api.getDevServiceApiFields()) {
              String jsonpath = devServiceApiField.getJsonpath();
              if (StringUtils.isEmpty(jsonpath)) {
                continue;
              }
              jsonpaths.add(jsonpath);
              jsonApiMessage.put(jsonpath, devServiceApiField.getTitle());
            }
            if (jsonpaths != null && !jsonpaths.isEmpty()) {
              List<ModSkip> modSkips = scopeApiFieldModSkip.getModSkips();
              for (String jsonpath : jsonpaths) {
                boolean contains = devServiceApiFields.stream().anyMatch(apiField -> jsonpath.equals(apiField.getJsonpath()));
                if (contains) {
                  Optional<DevServiceApiField> matchedField = devServiceApiFields.stream()
                    .filter(apiField -> jsonpath.equals(apiField.getJsonpath()))
                    .findFirst();
                  DevServiceApiField devServiceApiField = null;
                  if(matchedField.isPresent()) {
                    devServiceApiField = matchedField.get();
                  }
                  // Only fields without an organization code can be skipped; each requested skip
                  // whose jsonpath matches such a field is accepted. Example: a plain field $.a
                  // with requested skips $.a and $.c accepts $.a only.
                  if (StringUtils.isEmpty(devServiceApiField.getOrganizationCode())) { // plain check
                    String s = String.format("%s::%s::%s::%s", api.getServiceId(), api.getApiVersion(), api.getOperationId(), jsonpath);
                    for(ModSkip modSkip : modSkips) {
                      if(modSkip.getJsonpath() != null && modSkip.getJsonpath().equals(jsonpath)) {
                        scopeApiFieldModSkips.add(modSkip);
                        allowedJsonpaths.add(jsonpath);
                      }
                    }
                  }
                }
              }
              List<ModSkip> modSkipsJson = scopeApiFieldModSkip.getModSkips();
              // If no requested skip matched, every requested skip is accepted as sent. Example:
              // the only field $.b carries an organization code and $.b is requested; nothing
              // matches, so this fallback accepts $.b.
              if(allowedJsonpaths.isEmpty()){ //notfound, use json
                for(ModSkip modSkip : modSkipsJson) {
                  scopeApiFieldModSkips.add(modSkip);
                  allowedJsonpaths.add(modSkip.getJsonpath());
                }
              }
              Map<String, List<String>> responseJsonpaths = new HashMap<>();
              responseJsonpaths.put("200", allowedJsonpaths);
              ClientApiFieldMod apiFieldMod = new ClientApiFieldMod();
              apiFieldMod.setServiceId(scopeApiFieldModSkip.getServiceId());
              apiFieldMod.setApiVersion(scopeApiFieldModSkip.getApiVersion());
              apiFieldMod.setOperationId(scopeApiFieldModSkip.getOperationId());
              apiFieldMod.setResponseJsonpaths(responseJsonpaths);
              // Skips are sent to POA right away, inside the scope loop, before the scope itself
              // is granted.
              poaClientSkipApiFieldModRemote(clientId, apiFieldMod);
            }
          }
        }
      }
      if (scope.getScopeApiQueryStringRules() != null && !scope.getScopeApiQueryStringRules().isEmpty()) {
        for (DevApplicationScopeApiQueryStringRule scopeApiQueryStringRule : scope.getScopeApiQueryStringRules()) {
          List<String> simpleRules = new ArrayList<>();

          for (DevApplicationScopeApiQueryStringRule.Rule ruleDto : scopeApiQueryStringRule.getRules()) {
            if (ruleDto.getEnumValTitles() == null || ruleDto.getEnumValTitles().isEmpty()) {
              continue;
            }
            // Each parameter with enum values becomes parameter=key1,key2 from the enumValTitles
            // keys; parameters without values are dropped, and an API left with none gets no rule.
            // Example: type with keys A and B plus lvl with key 1 give simple:type=A,B&lvl=1, key
            // order following the map.
            String simpleRule = ruleDto.getParameter() + "=" + StringUtils.join(ruleDto.getEnumValTitles().keySet(), ",");
            simpleRules.add(simpleRule);
          }
          if (simpleRules == null || simpleRules.isEmpty()) {
            continue;
          }
          String rule = "simple:" + StringUtils.join(simpleRules, "&");
          ClientApiQueryStringRule apiQueryStringRule = new ClientApiQueryStringRule();
          apiQueryStringRule.setServiceId(scopeApiQueryStringRule.getServiceId());
          apiQueryStringRule.setApiVersion(scopeApiQueryStringRule.getApiVersion());
          apiQueryStringRule.setOperationId(scopeApiQueryStringRule.getOperationId());
          apiQueryStringRule.setRule(rule);
          poaClientUpdateApiQueryStringRuleRemote(clientId, apiQueryStringRule);
        }
      }

      // Stored per scope id; a scope id requested twice keeps the later summary but gets two usage
      // saves.
      jsonMessageByScopeId.put("scopeApiAuthzFields", jsonApiMessage);
      jsonMessageByScopeId.put("scopeApiFieldModSkips", scopeApiFieldModSkips);

      fieldInfo.put(scopeId, jsonMessageByScopeId);
    }

    // An empty scopes list reaches this check with no names and throws here, before anything is
    // granted.
    if (StringUtils.isEmpty(clientId) || CollectionUtils.isEmpty(scopeNames)) {
      throw new DevApplicationException().newInstance(-1, "clientId or scopeNames is empty,{},{}", clientId, scopeNames);
    }
    // Grants all scope names in one call, then writes the collected authorised fields one API at a
    // time.
    savePoaScopes(clientId, scopeNames);
    if (clientApiAuthzFields != null && !clientApiAuthzFields.isEmpty()) {
      for (ClientApiAuthzField clientApiAuthzField : clientApiAuthzFields) {
        poaClientUpdateApiAuthzFieldRemote(clientId, clientApiAuthzField);
      }
    }
    // Usage records come last, each with its scope's fieldInfo as a JSON string; a failure partway
    // leaves earlier records saved.
    for (String scopeId : scopeIds) {
      DevApplicationScopeUsage devApplicationScopeUsage = new DevApplicationScopeUsage();
      devApplicationScopeUsage.setApplicationId(app.getId());
      devApplicationScopeUsage.setAbilityId(abilityId);
      devApplicationScopeUsage.setScopeId(scopeId);
      devApplicationScopeUsage.setFieldInfo(fieldInfo.getJSONObject(scopeId).toJSONString());
      DevApplicationScopeUsage devApplicationScopeUsage2 = saveDevScopeUsage(devApplicationScopeUsage);
      usageList.add(devApplicationScopeUsage2);
    }
    return usageList;
  }

  /**
   * Flattens a schema property map into body as jsonpath to title. Values that are HashMap
   * instances are descended into with the same body; every other value is read as a SchemaNode. A
   * later entry with the same jsonpath overwrites an earlier one.
   */
  public void recursiveItem(HashMap<String, SchemaNode> map, JSONObject body) {
    for (Map.Entry<String, SchemaNode> entry : map.entrySet()) {
      Object o = entry.getValue();
      if (o instanceof HashMap) {
        recursiveItem((HashMap<String, SchemaNode>) o, body);
      } else {
        body.put(entry.getValue().getJsonpath(), entry.getValue().getTitle());
      }
    }
  }

  /**
   * Returns an empty object for a null node; otherwise the node's properties map must be non-null.
   */
  private JSONObject getSchemaNodeRespMessage(SchemaNode node) {
    JSONObject jsonObject = new JSONObject();
    if (node == null) {
      return jsonObject;
    }
    LinkedHashMap<String, SchemaNode> properties = node.getProperties();
    recursiveItem(properties, jsonObject);
    return jsonObject;
  }

  /**
   * Sets a query-string rule for each API of the scope from limitMessageMap, keyed by the API's
   * summary and mapping each parameter to its allowed values. Every API of the scope must have an
   * entry there. Each parameter becomes key=v1,v2 followed by &, and the trailing & is cut before
   * the rule is sent.
   */
  public void updateApiQueryStringRule(DevApplicationModel app, String scopeId, Map<String, Map<String, List<String>>> limitMessageMap) {
    DevServiceScopeModel devServiceScopeModel = devServiceScopeService.getScopeDetail(scopeId);
    String poaClientId = getPoaClientId(app);
    List<DevServiceApiMessage> apiList = devServiceScopeModel.getApiList();
    StringBuilder rule = new StringBuilder("simple:");

    for (DevServiceApiMessage devServiceApiMessage : apiList) {
      Map<String, List<String>> limitMap = limitMessageMap.get(devServiceApiMessage.getSummary());

      ClientApiQueryStringRule clientApiQueryStringRule = new ClientApiQueryStringRule();
      clientApiQueryStringRule.setServiceId(devServiceApiMessage.getServiceId());
      clientApiQueryStringRule.setApiVersion(devServiceApiMessage.getApiVersion());
      clientApiQueryStringRule.setOperationId(devServiceApiMessage.getOperationId());
      Set<Map.Entry<String, List<String>>> entries = limitMap.entrySet();
      //遍历限流规则
      for (Map.Entry<String, List<String>> entry : entries) {
        List<String> value = entry.getValue();
        String key = entry.getKey() + "=";
        StringBuilder stringBuilder = new StringBuilder(key);
        for (String s : value) {
          stringBuilder.append(s).append(",");
        }
        // Drops the comma after the last value; e.g. key lvl with values 1 and 2 becomes lvl=1,2.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        rule.append(stringBuilder).append("&");
      }
      //去除末尾&符号
      String result = rule.substring(0, rule.length() - 1);
      //设置限流规则
      clientApiQueryStringRule.setRule(result);
      poaClientUpdateApiQueryStringRuleRemote(poaClientId, clientApiQueryStringRule);
    }

  }

  /**
   * Deletes the query-string rule for each given API key on the application's POA client; the keys
   * are not checked against any scope.
   */
  public void deleteApiQueryStringRule(DevApplicationModel app, List<ClientApiKey> clientApiKeys) {
    String poaClientId = getPoaClientId(app);
    for (ClientApiKey clientApiKey : clientApiKeys) {
      poaClientDeleteApiQueryStringRuleRemote(poaClientId, clientApiKey);
    }
  }


  /**
   * Parses a simple query-string rule into parameter to value text. null, simple and simple: mean
   * no rule and return null. Otherwise the first seven characters, the length of simple:, are
   * dropped and the rest is split on & and =. Example: simple:type=A,B&lvl=1 gives {type: A,B,
   * lvl: 1}. Each segment needs an =; for a=b=c only b is kept.
   */
  public Map<String, String> ruleStringhandle(String rule) {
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
   * Lists the application's rate limits for the APIs of one scope; a failed POA query returns an
   * empty list. Only window size and capacity are copied besides the API key.
   */
  public List<DevApplicationApiRateLimitRuleModel> getApiRateLimitRule(DevApplicationModel app, String scopeId) {
    List<ClientApiKey> clientApiKeys = new ArrayList<>();
    DevServiceScopeModel devServiceScopeModel = getScopeDetail(scopeId, app);
    List<DevServiceApiMessage> apiList = devServiceScopeModel.getApiList();
    for (DevServiceApiMessage api : apiList) {
      ClientApiKey clientApiKey = ClientApiKey.newApiKey(api.getServiceId(), api.getApiVersion(), api.getOperationId());
      clientApiKeys.add(clientApiKey);
    }
    String poaClientId = getPoaClientId(app);
    List<ClientApiRateLimitRule> list = poaClientQueryApiRateLimitRuleRemote(poaClientId, clientApiKeys);
    if (list == null) {
      return new ArrayList<>();
    }
    List<DevApplicationApiRateLimitRuleModel> ruleModelList = new ArrayList<>();
    for (ClientApiRateLimitRule rule : list) {
      DevApplicationApiRateLimitRuleModel ruleModel = new DevApplicationApiRateLimitRuleModel();
      ruleModel.setServiceId(rule.getServiceId());
      ruleModel.setApiVersion(rule.getApiVersion());
      ruleModel.setOperationId(rule.getOperationId());
      ruleModel.setWindowSize(rule.getWindowSize());
      ruleModel.setCapacity(rule.getCapacity());
      ruleModelList.add(ruleModel);
    }
    return ruleModelList;
  }

  /**
   * Reconciles requested rate limits with those POA holds for the scope's APIs; requests for other
   * APIs are ignored. With no rule, a non-blank window and positive capacity create one. With a
   * rule, a valid request updates it and an invalid one deletes it. Unnamed rules stay; a failed
   * POA query changes nothing.
   */
  public void updateApiRateLimitRule(DevApplicationModel app, String scopeId, List<DevApplicationApiRateLimitRuleModel> apiRateLimitRule) {
    List<PoaApi.Key> existApiKeys = new ArrayList<>();
    List<ClientApiKey> clientApiKeys = new ArrayList<>();
    DevServiceScopeModel devServiceScopeModel = getScopeDetail(scopeId, app);
    List<DevServiceApiMessage> apiList = devServiceScopeModel.getApiList();
    for (DevServiceApiMessage api : apiList) {
      ClientApiKey clientApiKey = ClientApiKey.newApiKey(api.getServiceId(), api.getApiVersion(), api.getOperationId());
      clientApiKeys.add(clientApiKey);
      log.debug("updateApiRateLimitRule, clientApiKeys.clientApiKey {}", clientApiKey);
      existApiKeys.add(clientApiKey.key());
      log.debug("updateApiRateLimitRule, apiKeys.apiKey {}", clientApiKey.key());
    }
    String poaClientId = getPoaClientId(app);
    log.debug("updateApiRateLimitRule, poaClientId {}", poaClientId);
    List<ClientApiRateLimitRule> list = poaClientQueryApiRateLimitRuleRemote(poaClientId, clientApiKeys);
    if (list == null) {
      return;
    }
    Map<PoaApi.Key, ClientApiRateLimitRule> existRules = new HashMap<>();
    for (ClientApiRateLimitRule rule : list) {
      ClientApiKey apiKey = ClientApiKey.newApiKey(rule.getServiceId(), rule.getApiVersion(), rule.getOperationId());
      existRules.put(apiKey.key(), rule);
      log.debug("updateApiRateLimitRule, existRules.apiKey {}", apiKey.key());
    }
    for (DevApplicationApiRateLimitRuleModel ruleModel : apiRateLimitRule) {
      ClientApiKey clientApiKey = ClientApiKey.newApiKey(ruleModel.getServiceId(), ruleModel.getApiVersion(), ruleModel.getOperationId());
      log.debug("updateApiRateLimitRule, ruleModel.apiKey {}", clientApiKey.key());
      // Only keys of APIs in this scope are acted on; anything else in the request is skipped.
      if (!existApiKeys.contains(clientApiKey.key())) {
        continue;
      }
      if (!existRules.containsKey(clientApiKey.key())) {
        if (StringUtils.isNotBlank(ruleModel.getWindowSize()) && ruleModel.getCapacity() > 0) {
          ClientApiRateLimitRule rule = new ClientApiRateLimitRule();
          rule.setServiceId(ruleModel.getServiceId());
          rule.setApiVersion(ruleModel.getApiVersion());
          rule.setOperationId(ruleModel.getOperationId());
          rule.setWindowSize(ruleModel.getWindowSize());
          rule.setCapacity(ruleModel.getCapacity());
          poaClientUpdateApiRateLimitRuleRemote(poaClientId, rule);
        }
        continue;
      }
      ClientApiRateLimitRule rule = existRules.get(clientApiKey.key());
      if (StringUtils.isNotBlank(ruleModel.getWindowSize()) && ruleModel.getCapacity() > 0) {
        rule.setWindowSize(ruleModel.getWindowSize());
        rule.setCapacity(ruleModel.getCapacity());
        poaClientUpdateApiRateLimitRuleRemote(poaClientId, rule);
      } else {
        poaClientDeleteApiRateLimitRuleRemote(poaClientId, clientApiKey);
      }
      // Removing the key means a second request for the same API is treated as having no rule and
      // is sent as a new one when valid.
      existRules.remove(clientApiKey.key());
    }
  }

  /**
   * Deletes rate limits only for keys that belong to the scope's APIs; other keys are skipped
   * without error.
   */
  public void deleteApiRateLimitRule(DevApplicationModel app, String scopeId, List<ClientApiKey> clientApiKeys) {
    List<PoaApi.Key> existApiKeys = new ArrayList<>();
    DevServiceScopeModel devServiceScopeModel = getScopeDetail(scopeId, app);
    List<DevServiceApiMessage> apiList = devServiceScopeModel.getApiList();
    for (DevServiceApiMessage api : apiList) {
      ClientApiKey apiKey = ClientApiKey.newApiKey(api.getServiceId(), api.getApiVersion(), api.getOperationId());
      existApiKeys.add(apiKey.key());
    }
    String poaClientId = getPoaClientId(app);
    for (ClientApiKey apiKey : clientApiKeys) {
      if (!existApiKeys.contains(apiKey.key())) {
        continue;
      }
      poaClientDeleteApiRateLimitRuleRemote(poaClientId, apiKey);
    }
  }
}
