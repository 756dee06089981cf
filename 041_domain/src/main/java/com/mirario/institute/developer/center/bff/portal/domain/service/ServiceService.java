/*
 * Manages the portal's services and their API specs by driving several remote clients. A dev
 * backend stores services, specs, scopes and APIs. A Poa gateway checks, versions, uploads and
 * publishes OpenAPI specs. A flow service runs publish applications, and an optional per-service
 * webhook supplies field ownership metadata. An upload creates the version, checks and uploads the
 * spec, refreshes the schema, harvests scopes, APIs, tags and categories back from Poa, and saves
 * them to the dev backend. It then either publishes straight to internal test or opens an
 * application. Other methods move specs between publish stages and use statuses, recall
 * applications, edit field authorization and modification rules, read cache settings and rebuild
 * an API search index on a timer.
 */
package com.mirario.institute.developer.center.bff.portal.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.PoaSpecCheckException;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalServiceException;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalServiceSpecException;
import com.mirario.institute.developer.center.bff.portal.domain.model.ApplyApiVersionPublishPage;
import com.mirario.institute.developer.center.bff.portal.domain.model.ApplyRecordPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAccountModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApiFieldPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApiPage;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationScopeUsagePage;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceApiCacheModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceApiFieldAuthzEnableModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceApiFieldModRulesModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceApiFieldSettingModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceApiMessage;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceApiParameterSettingModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceApiSettingModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServicePage;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceScopeModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceScopeSettingModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceSpecModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.PoaSpecCheckResult;
import com.mirario.institute.developer.center.bff.portal.domain.model.PublishStageApplyType;
import com.mirario.institute.developer.center.bff.administrator.domain.model.PublishStageSettings;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto.DevServiceApiDto;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto.DevServiceApiFieldDto;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto.DevServiceApiFieldSaveDto;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto.DevServiceApiParameterDto;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto.DevServiceApiParameterSaveDto;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto.DevServiceApiSaveDto;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto.DevServiceCategoryDto;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto.DevServiceScopeDto;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto.DevServiceScopeSaveDto;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto.DevServiceSpecDto;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto.DevServiceTagDto;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceApiField;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceSpec;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevServiceRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevServiceScopeRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevServiceSpecRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.AvailableRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApiFieldQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApiQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationScopeUsageQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceSpecCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceSpecQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceSpecRefreshRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyApiVersionPublish;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecord;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecordAndVersionPublish;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.ApiVersionPublishRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApiVersionPublishQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyApiVersionPublishCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyRecordQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyRecordUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.parameter.domain.entity.Parameter;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApi;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiCache;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiCacheZone;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiFieldAuthz;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiFieldModRules;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiMeta;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.QueryParameter;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.SchemaNode;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.Tag;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.service.PoaApisService;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.PoaApiCacheRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.PoaApiCacheZoneRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.PoaApiFieldAuthzRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.PoaApiFieldModRulesRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.PoaApiMetaRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.PoaApiSpecsRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.PoaApiVersionsRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.dto.Codes;
import com.mirario.institute.developer.center.bff.remote.user.sa.orginazation.domain.entity.Organization;
import com.mirario.institute.developer.center.bff.remote.user.sa.orginazation.service.OrganizationRemoteService;
import com.mirario.institute.developer.center.bff.remote.webhook.apicategory.ApiCategory;
import com.mirario.institute.developer.center.bff.remote.webhook.apifield.ApiFieldAuthzOrganization;
import com.mirario.institute.developer.center.bff.remote.webhook.apifield.ApiFieldAuthzOrganizationRemoteClient;
import com.mirario.institute.developer.center.bff.remote.webhook.apifield.ApiFieldOperationId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Spring singleton that holds no per-request state. Its only configurable field is the case-check
 * flag, and everything else is an injected client or service. Each public method therefore works
 * only on its arguments and on remote replies. A null reply, or a reply without its data part, is
 * turned into a PortalServiceException in most helpers. A few helpers instead skip a non-success
 * code without error.
 */
@Service
public class ServiceService {
    private static final Logger log = LoggerFactory.getLogger(ServiceService.class);
    public static final String CLIENT_NAME = "PortalServiceRemoteClient";

    /**
     * Clients for the dev backend's service, scope and spec stores. Every reply is a JSONObject
     * whose "data" and, for some calls, "code" entries are read here by name.
     */
    @Autowired
    private DevServiceRemoteClient devServiceRemoteClient;
    @Autowired
    private DevServiceScopeRemoteClient devServiceScopeRemoteClient;
    @Autowired
    private DevServiceSpecRemoteClient devServiceSpecRemoteClient;

    /**
     * Clients for the Poa side: spec upload and listing, version create, publish and delete,
     * latest API metadata, and field authorization and modification rules. The last client here
     * reads publish application records.
     */
    @Autowired
    private PoaApiSpecsRemoteClient poaApiSpecsRemoteClient;
    @Autowired
    private PoaApiVersionsRemoteClient poaApiVersionsRemoteClient;
    @Autowired
    private PoaApiMetaRemoteClient poaApiMetaRemoteClient;
    @Autowired
    private PoaApiFieldAuthzRemoteClient poaApiFieldAuthzRemoteClient;
    @Autowired
    private PoaApiFieldModRulesRemoteClient poaApiFieldModRulesRemoteClient;
    @Autowired
    private ApiVersionPublishRemoteClient apiVersionPublishRemoteClient;

    /**
     * Other domain services in this module. They supply the current account, application records,
     * scope usage, the approval flow, spec listing, scope and API queries, system parameters and
     * internal-test clients.
     */
    @Autowired
    private AccountService accountService;
    @Autowired
    private ApplyRecordService applyRecordService;
    @Autowired
    private ApplicationService applicationService;
    @Autowired
    private FlowService flowService;
    @Autowired
    private ServiceSpecService serviceSpecService;

    @Autowired
    private ServiceScopeService serviceScopeService;
    @Autowired
    private ServiceApiService serviceApiService;

    @Autowired
    private PoaApisService poaApisService;

    @Autowired
    private ApiFieldAuthzOrganizationRemoteClient apiFieldAuthzOrganizationRemoteClient;

    @Autowired
    private ParameterService parameterService;

    @Autowired
    private ServiceInternalTestService serviceInternalTestService;

    /**
     * 是否区分接口名称的大小写，默认开启
     */
    @Value("${poa.sa.apiSpecs.upload.checkCase:true}")
    private boolean checkCase = true;


    /**
     * Lists services without their scopes and orders them by addTime descending. It mutates the
     * caller's request: the map bean gains includeScope=false, and queryRemote overwrites any
     * order the caller set.
     */
    public DevServicePage query(DevServiceQueryRequest request) {
        Map<String, Object> mapBean = request.getMapBean();
        // CollectionUtils.isEmpty is true for both null and an empty map. Either case gets a fresh
        // HashMap, so the put below cannot hit a null map.
        if (CollectionUtils.isEmpty(mapBean)) {
            mapBean = new HashMap();
        }
        mapBean.put("includeScope", false);
        request.setMapBean(mapBean);

        return queryRemote(request);
    }

    /**
     * Same as query, but it also filters to deleted=0 and leaves the caller's orderBy untouched,
     * because it calls queryServiceList directly instead of queryRemote.
     */
    public DevServicePage queryService(DevServiceQueryRequest request) {
        Map<String, Object> mapBean = request.getMapBean();
        if (CollectionUtils.isEmpty(mapBean)) {
            mapBean = new HashMap();
        }
        mapBean.put("includeScope", false);
        mapBean.put("deleted", 0);
        request.setMapBean(mapBean);

        DevServicePage devServicePage = queryServiceList(request);
        return devServicePage;
    }

    /**
     * Passes the request through unchanged to the count endpoint. The "data" object is mapped onto
     * DevServicePage. A null reply or missing data throws.
     */
    public DevServicePage queryServiceCount(DevServiceQueryRequest request) {
        JSONObject json = devServiceRemoteClient.queryServiceCount(request);
        if (null == json) {
            throw new PortalServiceException().newInstance(-1, "PortalServiceRemoteClient.queryServiceCount() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new PortalServiceException().newInstance(-1, "PortalServiceRemoteClient.queryServiceCount() data is empty");
        }
        DevServicePage page = JSONObject.toJavaObject(data, DevServicePage.class);
        return page;
    }

    /**
     * Builds the scope tree for one service version. It loads the service, which throws if absent,
     * and the version's scopes. It then fetches every API and every API field of that version in
     * one query each. The field list is grouped once and handed to
     * serviceScopeService.queryAndProcessApis for every scope, so the scopes do not query again.
     */
    public List<DevServiceScopeModel> scopeApis(String serviceId, String apiVersion, boolean withSuggestApis) {
        DevServiceModel devServiceModel = loadRemote(serviceId);
        List<DevServiceScopeModel> devServiceScopeModels = getDevScopesByServiceIdAndApiVersion(serviceId, apiVersion);

        Map<String, Object> mapBeanApiQuery = new HashMap<>();
        mapBeanApiQuery.put("serviceId", serviceId);
        mapBeanApiQuery.put("apiVersion", apiVersion);
        DevApiQueryRequest devApiQueryRequest = new DevApiQueryRequest();
        // loadAll plus page size Integer.MAX_VALUE asks for the whole result in a single page. The
        // per-scope processing expects the complete API list.
        devApiQueryRequest.setLoadAll(true);
        devApiQueryRequest.setMapBean(mapBeanApiQuery);
        devApiQueryRequest.setPageIndex(0);
        devApiQueryRequest.setPageSize(Integer.MAX_VALUE);
        DevApiPage devApiPage = serviceApiService.queryApiList(devApiQueryRequest);

        Map<String, Object> mapBeanApiFieldQuery = new HashMap<>();
        mapBeanApiFieldQuery.put("serviceId", serviceId);
        mapBeanApiFieldQuery.put("apiVersion", apiVersion);
        DevApiFieldQueryRequest devApiFieldQueryRequest = new DevApiFieldQueryRequest();
        devApiFieldQueryRequest.setLoadAll(true);
        devApiFieldQueryRequest.setMapBean(mapBeanApiFieldQuery);
        devApiFieldQueryRequest.setPageIndex(0);
        devApiFieldQueryRequest.setPageSize(Integer.MAX_VALUE);
        DevApiFieldPage devApiFieldPage = serviceApiService.queryApiFieldList(devApiFieldQueryRequest);

        // Fields are grouped under "serviceId#apiVersion". For example, a field with serviceId
        // "s1" and apiVersion "v2" lands under key "s1#v2".
        Map<String, List<DevServiceApiField>> serviceApiFieldsMap = devApiFieldPage.getItems().stream().collect(Collectors.groupingBy(field -> field.getServiceId() + "#" + field.getApiVersion()));

        // Every scope gets the same DevServiceModel instance attached before its APIs are
        // processed.
        for (DevServiceScopeModel devServiceScopeModel : devServiceScopeModels) {
            devServiceScopeModel.setDevServiceModel(devServiceModel);
            serviceScopeService.queryAndProcessApis(
                    devServiceScopeModel, devApiPage, serviceApiFieldsMap, withSuggestApis);
        }

        return devServiceScopeModels;
    }

    /**
     * A null serviceId returns null, not an empty list, and checkScopeUsed treats that as no
     * scopes. With a null apiVersion, every scope of the service is loaded. Otherwise only the
     * given version's scopes are loaded. A null reply or missing "data" throws, and missing
     * "items" yields an empty list.
     */
    private List<DevServiceScopeModel> getDevScopesByServiceIdAndApiVersion(String serviceId, String apiVersion) {
        if (null == serviceId) {
            return null;
        }
        JSONObject json;
        if (null == apiVersion) {
            //未指定版本时，按服务查询scope
            json = devServiceScopeRemoteClient.getScopesByServiceId(serviceId);
            if (null == json) {
                throw new PortalServiceException().newInstance(-1,
                        "PortalServiceRemoteClient.query() devServiceScopeRemoteClient.getScopesByServiceId request failed");
            }
        } else {
            //查询指定发布版本的scope
            json = devServiceScopeRemoteClient.getScopesByServiceVersion(serviceId, apiVersion);
            if (null == json) {
                throw new PortalServiceException().newInstance(-1,
                        "PortalServiceRemoteClient.query() devServiceScopeRemoteClient.getScopes request failed");
            }
        }
        JSONObject devData = json.getJSONObject("data");
        if (null == devData) {
            throw new PortalServiceException().newInstance(-1,
                    "PortalServiceRemoteClient.query() devServiceScopeRemoteClient.getScopesByServiceId data is empty");
        }
        JSONArray items = devData.getJSONArray("items");
        if (null == items) {
            return Collections.emptyList();
        }
        List<DevServiceScopeModel> devServiceScopeModels = items.toJavaList(DevServiceScopeModel.class);

        return devServiceScopeModels;
    }

    /**
     * Forces the order to addTime descending. It replaces any orderBy already on the request,
     * which it mutates.
     */
    private DevServicePage queryRemote(DevServiceQueryRequest request) {
        Map<String, String> orderBy = new HashMap<>();
        orderBy.put("addTime", "desc");
        request.setOrderBy(orderBy);
        DevServicePage devServicePage = queryServiceList(request);
        return devServicePage;
    }

    /**
     * Shared query-and-parse step used by query, queryService and, through query, the index
     * refresh. It throws when the reply or its "data" object is missing.
     */
    private DevServicePage queryServiceList(DevServiceQueryRequest request) {
        JSONObject json = devServiceRemoteClient.query(request);
        if (null == json) {
            throw new PortalServiceException().newInstance(-1, "PortalServiceRemoteClient.query() request failed");
        }

        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new PortalServiceException().newInstance(-1, "PortalServiceRemoteClient.query() data is empty");
        }
        DevServicePage devServicePage = JSONObject.toJavaObject(data, DevServicePage.class);
        return devServicePage;
    }

    /**
     * Loads one service by id. It throws, and logs, instead of returning null when the reply or
     * its "data" is missing. The debug line calls toString on the result only when debug logging
     * is on.
     */
    public DevServiceModel loadRemote(String id) {
        JSONObject load = devServiceRemoteClient.load(id);
        if (null == load) {
            log.error("PortalServiceRemoteClient.load() request failed");
            throw new PortalServiceException().newInstance(-1, "PortalServiceRemoteClient.load() request failed");
        }
        JSONObject data = load.getJSONObject("data");
        if (null == data) {
            log.error("PortalServiceRemoteClient.load() data is empty");
            throw new PortalServiceException().newInstance(-1, "PortalServiceRemoteClient.load() data is empty");
        }
        DevServiceModel object = JSONObject.toJavaObject(data, DevServiceModel.class);
        if (log.isDebugEnabled()) {
            log.debug("PortalServiceRemoteClient.load():{}", object.toString());
        }
        return object;
    }

    /**
     * Same checks and mapping as loadRemote, but it calls the loadIncludeDeleted endpoint of the
     * dev client.
     */
    public DevServiceModel loadIncludeDeletedRemote(String id) {
        JSONObject load = devServiceRemoteClient.loadIncludeDeleted(id);
        if (null == load) {
            log.error("PortalServiceRemoteClient.loadIncludeDeleted() request failed");
            throw new PortalServiceException().newInstance(-1, "PortalServiceRemoteClient.loadIncludeDeleted() request failed");
        }
        JSONObject data = load.getJSONObject("data");
        if (null == data) {
            log.error("PortalServiceRemoteClient.loadIncludeDeleted() data is empty");
            throw new PortalServiceException().newInstance(-1, "PortalServiceRemoteClient.loadIncludeDeleted() data is empty");
        }
        DevServiceModel object = JSONObject.toJavaObject(data, DevServiceModel.class);
        if (log.isDebugEnabled()) {
            log.debug("PortalServiceRemoteClient.loadIncludeDeleted():{}", object.toString());
        }
        return object;

    }

    /**
     * Only a null reply counts as failure here. The reply's code is not inspected, so a
     * non-success code returns normally.
     */
    public void assignedOperatorRemote(String serviceId, String operatorId) {
        JSONObject assignedOperator = devServiceRemoteClient.assignedOperator(serviceId, operatorId);
        if (null == assignedOperator) {
            throw new PortalServiceException().newInstance(-1, ".assignedOperatorRemote failed:{},{}");
        }
    }

    /**
     * Same pattern as assignedOperatorRemote, but it calls the assignedDeveloper endpoint. A null
     * reply throws, and the code field is not read.
     */
    public void assignedDeveloperRemote(String serviceId, String developerId) {
        JSONObject assignedOperator = devServiceRemoteClient.assignedDeveloper(serviceId, developerId);
        if (null == assignedOperator) {
            throw new PortalServiceException().newInstance(-1, ".assignedOperatorRemote failed:{},{}");
        }
    }

    /**
     * Makes sure a Poa version exists before upload. A successful get returns at once, so calling
     * this twice for the same version is harmless. Otherwise it creates the version and throws
     * PortalServiceSpecException on a null reply or a non-success create code. createSpec catches
     * and ignores anything thrown here.
     */
    private void createPoaApiVersionRemote(DevServiceSpecModel devServiceSpecModel) {
        //先查询一遍apiVersion是否已存在
        JSONObject apiVersionResult = poaApiVersionsRemoteClient.get(devServiceSpecModel.getServiceId(), devServiceSpecModel.getApiVersion());
        // A null get reply or any non-success code is treated as "not there yet" and falls through
        // to create. It is not treated as an error.
        if (null != apiVersionResult && Codes.SUCCESS.equals(apiVersionResult.getInteger("code"))) {
            if (log.isDebugEnabled()) {
                log.debug("this apiVersion already existed");
            }
            return;
        }

        JSONObject createApiVersionResult = poaApiVersionsRemoteClient.create(devServiceSpecModel.getServiceId(),
                devServiceSpecModel.getApiVersion());
        if (null == createApiVersionResult) {
            log.error("PortalServiceRemoteClient.createSpec() poaApiVersionsRemoteClient.create request failed");
            throw new PortalServiceSpecException().newInstance(-1,
                    "PortalServiceRemoteClient.createSpec() request poaApiVersionsRemoteClient.create failed");
        }
        Integer createCode = createApiVersionResult.getInteger("code");
        if (Codes.SUCCESS.equals(createCode)) {
            if (log.isDebugEnabled()) {
                log.debug("api version create succeed:{}", JSON.toJSONString(devServiceSpecModel));
            }
            return;
        }
        log.error("api version create failed,serviceId:{},apiVersion:{}", devServiceSpecModel.getServiceId(),
                devServiceSpecModel.getApiVersion());
        throw new PortalServiceSpecException().newInstance(-1,
                "PortalServiceRemoteClient.createSpec() request poaApiVersionsRemoteClient.create failed");
    }

    /**
     * Runs a check-only upload; the sixth argument is true here and false in the real upload. Any
     * code other than "-1" is a pass and returns a PoaSpecCheckResult built with no arguments. On
     * "-1" it turns the parse errors, violations and diff violations in "data" into three message
     * strings, in that order.
     */
    private PoaSpecCheckResult poaSpecCheckRemote(DevServiceSpecModel devServiceSpecModel) {
        /**
         * 2. 检查规范
         */
        boolean checkCompatibility = true; // 是否进行规范兼容性检查
        // The ignore flag also switches off the compatibility check on the Poa side.
        // uploadPoaSpecRemote derives the same flag in the same way, so the check run and the real
        // upload use matching options.
        if(Boolean.TRUE.equals(devServiceSpecModel.getIgnoreDiffViolationError())) {
            checkCompatibility = false;
        }
        JSONObject check = poaApiSpecsRemoteClient.upload(devServiceSpecModel.getServiceId(),
                devServiceSpecModel.getApiVersion(), true, checkCompatibility, checkCase, true,
                devServiceSpecModel.getOasSpec());// 仅检查上传的yaml
        if (null == check) {
            log.error("PortalServiceRemoteClient.createSpec() poaApiSpecsRemoteClient.upload request failed");
            throw new PortalServiceSpecException().newInstance(-1,
                    "PortalServiceRemoteClient.createSpec() request poaApiSpecsRemoteClient.upload failed");
        }
        // code 为 -1 表示检查未通过
        if (!check.getString("code").equals("-1")) {// 规范检查是否通过
            return new PoaSpecCheckResult();
        }
        // On failure "data" is read without a null check. If "parseErrors" is absent, the raw
        // "data" JSON goes into the exception, and violations are never formatted.
        JSONObject data = check.getJSONObject("data");
        StringBuilder parseErrorsError = new StringBuilder();
        JSONArray parseErrors = data.getJSONArray("parseErrors");
        if (null == parseErrors) {
            throw new PortalServiceSpecException().newInstance(-1, "上传文档错误：" + data.toJSONString());
        } else {
            // Each parse error is appended as ", [text]". For example, errors "e1" and "e2" give
            // ", [e1], [e2]", and the leading ", " stays in the stored string.
            for (int i = 0; i < parseErrors.size(); i++) {
                String parseError = parseErrors.getString(i);
                parseErrorsError.append(", ").append("[").append(parseError).append("]");
            }
        }

        StringBuilder violationsError = new StringBuilder();
        JSONArray violations = data.getJSONArray("violations");
        // A violation whose location is missing, or whose path gives no names, produces a blank
        // path and is left out of the message, even though it has an error text.
        for (int i = 0; i < violations.size(); i++) {
            JSONObject violation = violations.getJSONObject(i);
            StringBuilder path = new StringBuilder();
            JSONObject jsonLocation = violation.getJSONObject("location");
            if(jsonLocation != null) {
                JSONArray jsonPaths = jsonLocation.getJSONArray("path");
                // Each path segment adds "." plus its name, and substring(1) later drops the first
                // dot. For example, segments paths, get, summary with error "missing" become ",
                // [paths.get.summary: missing]".
                for (int j = 0; j < jsonPaths.size(); j++) {
                    JSONObject jsonPath = jsonPaths.getJSONObject(j);
                    path.append(".").append(jsonPath.getString("name"));
                }
            }
            String error = violation.getString("error");
            if (StringUtils.isNotBlank(path.toString())) {
                violationsError.append(", ").append("[").append(path.substring(1)).append(": ").append(error)
                        .append("]");
            }
        }

        StringBuilder diffViolationsError = new StringBuilder();
        JSONArray diffViolations = data.getJSONArray("diffViolations");
        // Diff violations compare two locations, the left and right paths, and are formatted like
        // violations but with both sides.
        for (int i = 0; i < diffViolations.size(); i++) {
            JSONObject diffViolation = diffViolations.getJSONObject(i);
            StringBuilder leftPath = new StringBuilder();
            JSONObject jsonLeftLocation = diffViolation.getJSONObject("leftLocation");
            if(jsonLeftLocation != null) {
                JSONArray jsonLeftPaths = jsonLeftLocation.getJSONArray("path");
                for (int j = 0; j < jsonLeftPaths.size(); j++) {
                    JSONObject jsonLeftPath = jsonLeftPaths.getJSONObject(j);
                    leftPath.append(".").append(jsonLeftPath.getString("name"));
                }
            }
            StringBuilder rightPath = new StringBuilder();
            JSONObject jsonRightLocation = diffViolation.getJSONObject("rightLocation");
            if(jsonRightLocation != null) {
                JSONArray jsonRightPaths = jsonRightLocation.getJSONArray("path");
                for (int j = 0; j < jsonRightPaths.size(); j++) {
                    JSONObject jsonRightPath = jsonRightPaths.getJSONObject(j);
                    rightPath.append(".").append(jsonRightPath.getString("name"));
                }
            }
            String error = diffViolation.getString("error");
            // An entry is kept if either side has a path. For example, left "a.b", right "a.c" and
            // error "x" give ", [a.b => a.c: x]". With only a right path it becomes ", [ => a.c:
            // x]", and with only a left path ", [a.b: x]".
            if (StringUtils.isNotBlank(leftPath.toString()) || StringUtils.isNotBlank(rightPath.toString())) {
                diffViolationsError.append(", ").append("[")
                .append(StringUtils.isNotBlank(leftPath.toString()) ? leftPath.substring(1) : "")
                .append(StringUtils.isNotBlank(rightPath.toString()) ? " => " + rightPath.substring(1) : "")
                .append(": ").append(error)
                        .append("]");
            }
        }

        // The three strings are passed in the order parse, violation, diff. poaSpecCheck reads
        // them back through the matching getters to decide which kind of error occurred.
        return new PoaSpecCheckResult(parseErrorsError.toString(), violationsError.toString(),
                diffViolationsError.toString());
    }

    /**
     * 检查spec，若检查出错，则根据发布状态判断是否需要抛出错误
     * @param devServiceSpecModel
     */
    private void poaSpecCheck(DevServiceSpecModel devServiceSpecModel) {
        // Each flag is set only when its formatted string is non-blank. A violation dropped for
        // lacking a path therefore does not count as an error here.
        PoaSpecCheckResult checkResult = poaSpecCheckRemote(devServiceSpecModel);
        boolean parseErr = false;
        boolean violationErr = false;
        boolean diffViolationErr = false;
        if (StringUtils.isNotBlank(checkResult.getParseErrorsError())) {
            parseErr = true;
        }
        if (StringUtils.isNotBlank(checkResult.getViolationsError())) {
            violationErr = true;
        }
        if (StringUtils.isNotBlank(checkResult.getDiffViolationsError())) {
            diffViolationErr = true;
        }
        String resultMessage = checkResult.getErrorMessage();
        // The result is stored on the model before any throw. When diff errors are ignored in a
        // test stage, the method returns normally and the caller keeps a model that still carries
        // those warnings.
        devServiceSpecModel.setSpecCheckResult(checkResult);
        // In the public and internal test stages, parse or violation errors always throw, and diff
        // errors throw unless ignoreDiffViolationError is true. For example, PUBLIC_TEST with
        // ignore=true and only a diff error passes, while ignore=false throws. A diff-only failure
        // throws the bare message without the Chinese prefix used for the other cases.
        if (DevServiceSpecModel.PUBLIC_TEST_STAGE.equals(devServiceSpecModel.getPublishStage())
                || DevServiceSpecModel.INTERNAL_TEST_STAGE.equals(devServiceSpecModel.getPublishStage())) {

            if (parseErr || violationErr) {
                throw new PoaSpecCheckException("您上传的yaml存在以下错误，"+resultMessage);
            }
            if(!Boolean.TRUE.equals(devServiceSpecModel.getIgnoreDiffViolationError())) {
                if(diffViolationErr) {
                    throw new PoaSpecCheckException(resultMessage);
                }
            }
        }
        // In the published stage any of the three error kinds throws, and the ignore flag is not
        // consulted here. For a stage value that matches none of the three constants, nothing is
        // thrown at all.
        if (DevServiceSpecModel.PUBLISHED_STAGE.equals(devServiceSpecModel.getPublishStage())) {
            if (parseErr || violationErr || diffViolationErr) {
                throw new PoaSpecCheckException("您上传的yaml存在以下错误，"+resultMessage);
            }
        }

    }

    /**
     * Validates the spec first; poaSpecCheck throws on errors. It then repeats the upload with the
     * sixth argument false so Poa stores the spec. It requires data.editVersion in the reply and
     * writes it to the model. createSpec and updateSpec later parse that value with
     * Long.parseLong, so this step must run before them.
     */
    private void uploadPoaSpecRemote(DevServiceSpecModel devServiceSpecModel) {
        /**
         * 2. 检查规范
         */
        poaSpecCheck(devServiceSpecModel);

        /**
         * 2. 上传规范
         */
        boolean checkCompatibility = true; // 是否进行规范兼容性检查
        if(Boolean.TRUE.equals(devServiceSpecModel.getIgnoreDiffViolationError())) {
            checkCompatibility = false;
        }
        // The compatibility and case flags passed here are computed exactly as in
        // poaSpecCheckRemote.
        JSONObject upload = poaApiSpecsRemoteClient.upload(devServiceSpecModel.getServiceId(),
                devServiceSpecModel.getApiVersion(), true, checkCompatibility, checkCase, false,
                devServiceSpecModel.getOasSpec());// 上传yaml
        if (null == upload) {
            log.error("PortalServiceRemoteClient.createSpec() poaApiSpecsRemoteClient.upload request failed");
            throw new PortalServiceSpecException().newInstance(-1,
                    "PortalServiceRemoteClient.createSpec() request poaApiSpecsRemoteClient.upload failed");
        }
        JSONObject data = upload.getJSONObject("data");
        if (null == data) {
            log.error("PortalServiceRemoteClient.createSpec() poaApiSpecsRemoteClient.upload data is empty");
            throw new PortalServiceSpecException().newInstance(-1,
                    "PortalServiceRemoteClient.createSpec() poaApiSpecsRemoteClient.upload data is empty");
        }
        Long editVersion = data.getLong("editVersion");
        if (null == editVersion) {
            log.error("PortalServiceRemoteClient.createSpec() poaApiSpecsRemoteClient.upload editVersion is empty");
            throw new PortalServiceSpecException().newInstance(-1,
                    "PortalServiceRemoteClient.createSpec() poaApiSpecsRemoteClient.upload editVersion is empty");
        }
        if (log.isDebugEnabled()) {
            log.debug("PortalServiceRemoteClient.createSpec() poaApiSpecsRemoteClient.upload data:{}",
                    JSON.toJSONString(data));
        }
        // The Long is stored as a decimal string. For example, 42 becomes "42", which
        // Long.parseLong turns back into 42 in createSpec and updateSpec.
        devServiceSpecModel.setEditVersion(editVersion + "");
    }

    /**
     * Deletes the whole Poa version for the model's serviceId and apiVersion. Only a null reply
     * throws. A non-success delete code returns quietly, and in that case the exception that
     * createSpec rethrows stays the upload's own.
     */
    private void compensationDeletePoaApiVersion(DevServiceSpecModel devServiceSpecModel) {
        JSONObject deleteVersionResult = poaApiVersionsRemoteClient.delete(devServiceSpecModel.getServiceId(),
                devServiceSpecModel.getApiVersion());
        if (null == deleteVersionResult) {
            log.error("PortalServiceRemoteClient.createSpec() poaApiVersionsRemoteClient.delete request failed");
            throw new PortalServiceSpecException().newInstance(-1,
                    "PortalServiceRemoteClient.createSpec() request poaApiVersionsRemoteClient.delete failed");
        }
        Integer deleteCode = deleteVersionResult.getInteger("code");
        if (Codes.SUCCESS.equals(deleteCode)) {
            if (log.isDebugEnabled()) {
                log.debug("api version delete succeed:{}", JSON.toJSONString(devServiceSpecModel));
            }
            return;
        }
    }

    /**
     * Builds the application pair sent to the application service. The record carries the current
     * account's username and name, the current time, the APPLYING status and a null reason. The
     * publish part carries the spec fields plus the apply type's name and description. When the
     * model has no editVersion, the current time in milliseconds, as a string, is used instead.
     */
    private ApplyRecordAndVersionPublish setApplyParams(DevServiceSpecModel devServiceSpecModel, PublishStageApplyType applyType) {
        DevAccountModel account = accountService.getAccount();
        ApplyRecordAndVersionPublish apply = new ApplyRecordAndVersionPublish();
        ApplyRecord applyRecord = new ApplyRecord();
        applyRecord.setApplyDataType(ApplyRecord.ApplyRecordType.API_VERSION_PUBLISH.name());
        applyRecord.setApplicantAccount(account.getUsername());
        applyRecord.setApplicantName(account.getName());
        applyRecord.setApplyTime(new Date());
        applyRecord.setStatus(ApplyRecord.APPLYING);
        applyRecord.setApplyReason(null);
        ApplyApiVersionPublish version = new ApplyApiVersionPublish();
        version.setServiceId(devServiceSpecModel.getServiceId());
        version.setApiVersion(devServiceSpecModel.getApiVersion());
        version.setEditVersion(devServiceSpecModel.getEditVersion() == null
                ? System.currentTimeMillis() + "" : devServiceSpecModel.getEditVersion());
        version.setDescription(devServiceSpecModel.getDescription());
        version.setOasSpec(devServiceSpecModel.getOasSpec());
        version.setExtPublishStageType(applyType.name());
        version.setExtPublishStageDesc(applyType.getDescription());
        apply.setApplyRecord(applyRecord);
        apply.setApplyApiVersionPublish(version);
        return apply;
    }

    /**
     * Collects what Poa now knows about a version into the four output lists. Scopes come from the
     * given editVersion, and APIs from the latest metadata. Field owners come from the webhook
     * when a URL is set. Each API's field-authorization flag is then saved to Poa. The lists are
     * filled only at the very end, so when an exception escapes they stay as the caller passed
     * them.
     */
    private void loadScopeApiPoa(String serviceId, String apiVersion, long lastEditVersion, String apiWebhookUrl,
                                 List<DevServiceScopeSaveDto> scopeDtos,
                                 List<DevServiceApiSaveDto> apiDtos,
                                 List<DevServiceTagDto> tagDtos,
                                 List<DevServiceCategoryDto> categoryDtos) {
        try {
            // 获取范围scopes
            Map<String, DevServiceScopeSaveDto> mapScopeSaveDtos = new LinkedHashMap<>();
            // LinkedHashMap keyed by name keeps first-seen order and drops duplicates. A later
            // scope with the same name replaces the value but keeps the first position. The tag,
            // category and API maps below follow the same rule.
            JSONObject jsonObjectScopes = poaApiSpecsRemoteClient.listScopes(serviceId, apiVersion, lastEditVersion);
            // Only code 0 is used. Any other code or a null reply leaves the scope map empty
            // without raising an error.
            if (jsonObjectScopes != null && jsonObjectScopes.containsKey("code") && jsonObjectScopes.getIntValue("code") == 0) {
                JSONArray jsonArrayScopes = jsonObjectScopes.getJSONArray("data");
                for (int i = 0; i < jsonArrayScopes.size(); i++) {
                    JSONObject jsonObjectScope = jsonArrayScopes.getJSONObject(i);
                    String name = jsonObjectScope.getString("name");
                    String description = jsonObjectScope.getString("description");
                    DevServiceScopeSaveDto dto = new DevServiceScopeSaveDto();
                    dto.setName(name);
                    dto.setDescription(description);
                    mapScopeSaveDtos.put(name, dto);
                }
            }

            // 获取所有接口APIs
            Map<PoaApi.Key, DevServiceApiSaveDto> mapApiSaveDtos = new LinkedHashMap<>();
            // 记录所有的标签
            Map<String, DevServiceTagDto> mapTagDtos = new LinkedHashMap<>();
            // 记录所有的目录
            Map<String, DevServiceCategoryDto> mapCategoryDtos = new LinkedHashMap<>();

            // The metadata is listed for the latest state of the version, without an edit version
            // argument. The scope list above, in contrast, is tied to lastEditVersion.
            JSONObject jsonObjectApiMetas = poaApiMetaRemoteClient.listLatest(serviceId, apiVersion);
            if (jsonObjectApiMetas != null && jsonObjectApiMetas.containsKey("code") && jsonObjectApiMetas.getIntValue("code") == 0) {
                JSONArray jsonArrayApiMetas = jsonObjectApiMetas.getJSONArray("data");
                List<PoaApiMeta> listPoaApiMetas = jsonArrayApiMetas.toJavaList(PoaApiMeta.class);

                Map<PoaApi.Key, JSONObject> mapApiExternalMeta = new LinkedHashMap<>();
                Map<PoaApi.Key, ApiCategory> mapApiCategory = new LinkedHashMap<>();
                Map<PoaApi.Key, Map<String, ApiFieldAuthzOrganization>> mapApiFieldAuthzOrganization =
                        new LinkedHashMap<>();

                // 如果为空，则不查询，节省时间。
                if (StringUtils.isNotBlank(apiWebhookUrl)) {
                    List<ApiFieldOperationId> apiFieldOperationIds = new ArrayList<>();
                    for (PoaApiMeta poaApiMeta : listPoaApiMetas) {
                        String operationId = poaApiMeta.getOperationId();
                        ApiFieldOperationId apiFieldOperationId = new ApiFieldOperationId();
                        apiFieldOperationId.setServiceId(serviceId);
                        apiFieldOperationId.setApiVersion(apiVersion);
                        apiFieldOperationId.setOperationId(operationId);
                        apiFieldOperationIds.add(apiFieldOperationId);
                    }

                    // Any webhook failure is printed and swallowed. The APIs are still saved, just
                    // without external metadata, categories or field owners, and so without the
                    // authorization flag.
                    try {
                        JSONObject jsonObjectApiField = apiFieldAuthzOrganizationRemoteClient.queryApiFieldAuthzOrganization(apiWebhookUrl, apiFieldOperationIds);
                        if (jsonObjectApiField != null && jsonObjectApiField.containsKey("code") && jsonObjectApiField.getIntValue("code") == 0) {
                            JSONArray data = jsonObjectApiField.getJSONArray("data");
                            if(data != null && data.size() > 0) {
                                for(int i=0;i<data.size();i++) {
                                    JSONObject item = data.getJSONObject(i);
                                    String keyServiceId = item.getString("serviceId");
                                    String keyApiVersion = item.getString("apiVersion");
                                    String keyOperationId = item.getString("operationId");
                                    // The key uses the serviceId and apiVersion the webhook echoes
                                    // back. The lookup below builds its key from this method's own
                                    // arguments, so an entry is found only when both sides carry
                                    // the same values.
                                    PoaApi.Key apiKey = new PoaApi.Key(keyServiceId, keyApiVersion, keyOperationId);
                                    mapApiExternalMeta.put(apiKey, item);

                                    String subsetCode = item.getString("subsetCode");
                                    String subsetName = item.getString("subsetName");
                                    String classCode = item.getString("classCode");
                                    String className = item.getString("className");
                                    // A category is recorded only when all four values are
                                    // non-blank. It yields a parent entry named subsetName and a
                                    // child named className with pname subsetName. For example,
                                    // subset "Finance" and class "Tax" give "Finance" and
                                    // "Tax"→"Finance". Entries are keyed by name alone, so a
                                    // repeated name keeps the last one written.
                                    if(StringUtils.isNotBlank(subsetCode) && StringUtils.isNotBlank(subsetName)
                                            && StringUtils.isNotBlank(classCode) && StringUtils.isNotBlank(className)) {
                                        ApiCategory apiCategory = new ApiCategory();
                                        apiCategory.setSubsetCode(subsetCode);
                                        apiCategory.setSubsetName(subsetName);
                                        apiCategory.setClassCode(classCode);
                                        apiCategory.setClassName(className);
                                        mapApiCategory.put(apiKey, apiCategory);
                                        DevServiceCategoryDto categoryDto1 = new DevServiceCategoryDto();
                                        categoryDto1.setName(subsetName);
                                        DevServiceCategoryDto categoryDto2 = new DevServiceCategoryDto();
                                        categoryDto2.setPname(subsetName);
                                        categoryDto2.setName(className);
                                        mapCategoryDtos.put(categoryDto1.getName(), categoryDto1);
                                        mapCategoryDtos.put(categoryDto2.getName(), categoryDto2);
                                    }

                                    // Field owners are keyed by fieldId. parseSchemaNode matches
                                    // them against the last segment of each response field's
                                    // jsonpath.
                                    Map<String, ApiFieldAuthzOrganization> map = new LinkedHashMap<>();
                                    JSONArray fields = item.getJSONArray("fields");
                                    for(int j=0;j<fields.size();j++) {
                                        JSONObject field = fields.getJSONObject(j);
                                        ApiFieldAuthzOrganization apiFieldAuthzOrganization =
                                                field.toJavaObject(ApiFieldAuthzOrganization.class);
                                        map.put(apiFieldAuthzOrganization.getFieldId(), apiFieldAuthzOrganization);
                                    }
                                    mapApiFieldAuthzOrganization.put(apiKey, map);
                                }
                            }

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                List<PoaApiFieldAuthz> listApiFieldAuthz = new ArrayList<>();
                // One save DTO is built per API metadata entry, keyed by the same service, version
                // and operationId triple used for the webhook data.
                for (PoaApiMeta poaApiMeta : listPoaApiMetas) {
                    // 准备yamlTags
                    List<DevServiceTagDto> yamlTags = new ArrayList<>();
                    for (Tag tag : poaApiMeta.getTags()) {
                        String name = tag.getName();
                        String description = tag.getDescription();
                        DevServiceTagDto tagDto = new DevServiceTagDto();
                        tagDto.setName(name);
                        tagDto.setDescription(description);
                        tagDto.setCustom(false);
                        yamlTags.add(tagDto);
                        // Tags are merged across all APIs by name for the version-wide list, where
                        // the last description seen wins. Each API still keeps its own tag DTOs in
                        // yamlTags.
                        mapTagDtos.put(name, tagDto);
                    }

                    String scope = poaApiMeta.getScope();
                    String operationId = poaApiMeta.getOperationId();
                    String summary = poaApiMeta.getSummary();
                    String description = poaApiMeta.getDescription();
                    String method = poaApiMeta.getMethod();
                    String path = poaApiMeta.getPath();
                    DevServiceApiSaveDto dto = new DevServiceApiSaveDto();
                    dto.setApiMeta(JSONObject.toJSONString(poaApiMeta));
                    dto.setScope(scope);
                    dto.setOperationId(operationId);
                    dto.setSummary(summary);
                    dto.setDescription(description);
                    dto.setMethod(method);
                    dto.setPath(path);
                    dto.setYamlTags(yamlTags);
                    // The external info JSON can hold webhookUrl, externalMeta, fields and
                    // category. Only the parts found for this API are added, and the object is
                    // stored as a string on the DTO.
                    JSONObject apiExternalInfo = new JSONObject();
                    if (StringUtils.isNotBlank(apiWebhookUrl)) {
                        apiExternalInfo.put("webhookUrl", apiWebhookUrl);
                    }

                    PoaApi.Key apiKey = new PoaApi.Key(serviceId, apiVersion, operationId);
                    if (mapApiExternalMeta.containsKey(apiKey)) {
                        JSONObject externalMeta = mapApiExternalMeta.get(apiKey);
                        apiExternalInfo.put("externalMeta", externalMeta);
                    }

                    // The flag starts as null and becomes true only when the webhook returned a
                    // non-empty field map for this API. It is never set to false in this method.
                    dto.setApiFieldAuthzEnabled(null);
                    Map<String, ApiFieldAuthzOrganization> mapFields = null;
                    if (mapApiFieldAuthzOrganization.containsKey(apiKey)) {
                        mapFields = mapApiFieldAuthzOrganization.get(apiKey);
                        apiExternalInfo.put("fields", mapFields);
                        if(mapFields != null && mapFields.size()>0) {
                            // 如果有不为空的mapFields,那么 ApiFieldAuthzEnabled; 设置为true
                            dto.setApiFieldAuthzEnabled(true);
                        }
                    }
                    if(mapApiCategory.containsKey(apiKey)) {
                        ApiCategory apiCategory = mapApiCategory.get(apiKey);
                        apiExternalInfo.put("category", apiCategory);
                        // The scope's categoryId is set to the class name, not an id. When several
                        // APIs of one scope have categories, the one processed last decides.
                        DevServiceScopeSaveDto scopeSaveDto = mapScopeSaveDtos.get(scope);
                        if(apiCategory != null && scopeSaveDto != null) {
                            scopeSaveDto.setCategoryId(apiCategory.getClassName());
                        }
                    }
                    dto.setApiExternalInfo(apiExternalInfo.toJSONString());

                    List<DevServiceApiParameterSaveDto> parameters = new ArrayList<>();
                    // getResquestQuery is the metadata's accessor name as declared. A null list
                    // adds no parameters.
                    List<QueryParameter> queryParameters = poaApiMeta.getResquestQuery();
                    parseQueryParameters(queryParameters, parameters);
                    dto.setParameters(parameters);

                    List<DevServiceApiFieldSaveDto> fields = new ArrayList<>();
                    // Only the response schema under key "200" is flattened into fields, and other
                    // status codes are ignored. A missing "200" entry gives no fields, because
                    // parseSchemaNode returns on null.
                    SchemaNode schemaNode = poaApiMeta.getResponseSchema().get("200");
                    parseSchemaNode(schemaNode, mapFields, fields);
                    dto.setFields(fields);

                    mapApiSaveDtos.put(apiKey, dto);


                    // Only APIs whose flag was set, which here always means true, produce an
                    // authorization record. APIs without webhook field data send nothing to Poa.
                    if (dto.getApiFieldAuthzEnabled() != null) {
                        PoaApiFieldAuthz e = new PoaApiFieldAuthz();
                        e.setServiceId(serviceId);
                        e.setApiVersion(apiVersion);
                        e.setOperationId(operationId);
                        e.setEnable(dto.getApiFieldAuthzEnabled());
                        listApiFieldAuthz.add(e);
                    }
                }

                // The save runs even when the list is empty. parseRemoteResult decides success,
                // and a failed save aborts the load before any output list is filled.
                saveApiFieldAuthz(listApiFieldAuthz);
            }

            scopeDtos.addAll(mapScopeSaveDtos.values());
            apiDtos.addAll(mapApiSaveDtos.values());
            tagDtos.addAll(mapTagDtos.values());
            categoryDtos.addAll(mapCategoryDtos.values());
        } catch (Exception ex) {
            // The exception is printed and rethrown unchanged, so callers see the original type
            // and message.
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Turns Poa query parameters into save DTOs and appends them to the given list. A null input
     * adds nothing. Parameters with a blank type are logged and skipped, while all others are kept
     * in input order.
     */
    private void parseQueryParameters(List<QueryParameter> queryParameters, List<DevServiceApiParameterSaveDto> parameters) {
        if(queryParameters == null) {
            return;
        }

        for (QueryParameter queryParameter : queryParameters) {
            String parameter = queryParameter.getParameter();
            String title =queryParameter.getTitle();
            Boolean required = queryParameter.isRequired();
            String type = queryParameter.getType();
            // Defaults go through String.valueOf, so a numeric default 5 becomes "5". A missing
            // default stays null instead of becoming "null".
            String defaultVal = queryParameter.getDefault() == null ? null : String.valueOf(queryParameter.getDefault());

            LinkedHashMap<String, String> enumValMap = null;
            // Enum values become keys of a LinkedHashMap with null labels, keeping their order.
            // Values with the same text merge; for example [1, "1", 2] gives keys "1" and "2".
            if(queryParameter.getEnum() != null) {
                enumValMap = new LinkedHashMap<>();
                for(Object enumVal : queryParameter.getEnum()) {
                    enumValMap.put(String.valueOf(enumVal), null);
                }
            }
            // The enum map is built before this check, so for a skipped parameter that work is
            // discarded.
            if(StringUtils.isBlank(type)) {
                log.warn("QueryParameter type is empty. [{}]", queryParameter);
                continue;
            }

            DevServiceApiParameterSaveDto paramDto = new DevServiceApiParameterSaveDto();
            paramDto.setParameter(parameter);
            paramDto.setTitle(title);
            paramDto.setRequired(required);
            paramDto.setType(type);
            paramDto.setDefaultVal(defaultVal);
            paramDto.setYamlEnumVal(enumValMap);

            parameters.add(paramDto);
        }
    }

    /**
     * Walks the response schema depth-first and adds a field DTO for every node that has a type.
     * The parent comes before its items, and items come before properties. A node with a blank
     * type is logged and not added, but its children are still visited.
     */
    private void parseSchemaNode(SchemaNode schemaNode,
                                 Map<String, ApiFieldAuthzOrganization> mapFields,
                                 List<DevServiceApiFieldSaveDto> fields) {
        if(schemaNode == null) {
            return;
        }

        String jsonpath = schemaNode.getJsonpath();
        String title = schemaNode.getTitle();
        String type = schemaNode.getType();
        if(StringUtils.isBlank(type)) {
            log.warn("SchemaNode type is empty. [{}]", schemaNode);
        } else {
            DevServiceApiFieldSaveDto fieldDto = new DevServiceApiFieldSaveDto();
            fieldDto.setJsonpath(jsonpath);
            fieldDto.setTitle(title);
            fieldDto.setType(type);
            if(mapFields != null) {
                // The field id is the last dot-separated jsonpath segment. For example,
                // "$.data.items.name" matches fieldId "name". Every node whose path ends in "name"
                // gets the same owner metadata.
                String[] jsonkeys = jsonpath.split("\\.");
                String fieldId = jsonkeys[jsonkeys.length - 1];
                if (mapFields.containsKey(fieldId)) {
                    ApiFieldAuthzOrganization apiFieldAuthzOrganization = mapFields.get(fieldId);
                    fieldDto.setFieldId(apiFieldAuthzOrganization.getFieldId());
                    fieldDto.setFieldComment(apiFieldAuthzOrganization.getFieldComment());
                    fieldDto.setOrganizationCode(apiFieldAuthzOrganization.getOrganizationCode());
                    fieldDto.setOrganizationName(apiFieldAuthzOrganization.getOrganizationName());
                    fieldDto.setExample(apiFieldAuthzOrganization.getExample());
                    fieldDto.setPrimary(apiFieldAuthzOrganization.getIsPrimary());
                    fieldDto.setDictCode(apiFieldAuthzOrganization.getDictCode());
                    fieldDto.setDictName(apiFieldAuthzOrganization.getDictName());
                    fieldDto.setDictDownloadUrl(apiFieldAuthzOrganization.getDictDownloadUrl());
                    // The organization id comes from the static code-to-organization map in
                    // OrganizationRemoteService. An unknown or null code leaves organizationId
                    // unset, while the code and name from the webhook are kept.
                    if(apiFieldAuthzOrganization.getOrganizationCode() != null
                            && OrganizationRemoteService.mapCodeOrganization.containsKey(
                                    apiFieldAuthzOrganization.getOrganizationCode())) {
                        String organizationId = OrganizationRemoteService.mapCodeOrganization.get(
                                apiFieldAuthzOrganization.getOrganizationCode()).getId();
                        fieldDto.setOrganizationId(organizationId);
                    }
                }
            }

            fields.add(fieldDto);
        }

        // Array items are visited before object properties, and properties in the order the map
        // returns them.
        if(schemaNode.getItems() != null) {
            parseSchemaNode(schemaNode.getItems(), mapFields, fields);
        }
        if(schemaNode.getProperties() != null) {
            for(SchemaNode schemaNodeOfProperties : schemaNode.getProperties().values()) {
                parseSchemaNode(schemaNodeOfProperties, mapFields, fields);
            }
        }
    }

    /**
     * Reads the "publish_stage" parameter as JSON. fastjson returns null for a null or empty
     * string, and that falls back to new PublishStageSettings(), so callers always get an object.
     */
    private PublishStageSettings getPublishStageSettings() {
        Parameter parameter = parameterService.getByCodeRemote("publish_stage");
        String settingStr = parameter.getValue();
        PublishStageSettings settings = JSON.parseObject(settingStr, PublishStageSettings.class);
        if (settings == null) {
            settings = new PublishStageSettings();
        }
        return settings;
    }

    /**
     * The stage is picked in a fixed order: internal test, then public test, then published. For
     * example, settings with both internalTest and publicTest true give INTERNAL_TEST_STAGE. That
     * stage decides which check rules apply, which statuses saveBackend writes, and whether an
     * application is opened.
     */
    public DevServiceSpecModel createSpec(DevServiceSpecModel devServiceSpecModel) {
        PublishStageSettings publishStageSettings = getPublishStageSettings();
        if (publishStageSettings.isInternalTest()) {
            devServiceSpecModel.setPublishStage(DevServiceSpecModel.INTERNAL_TEST_STAGE);
        } else if (publishStageSettings.isPublicTest()) {
            devServiceSpecModel.setPublishStage(DevServiceSpecModel.PUBLIC_TEST_STAGE);
        } else {
            devServiceSpecModel.setPublishStage(DevServiceSpecModel.PUBLISHED_STAGE);
        }

        String serviceId = devServiceSpecModel.getServiceId();
        String apiVersion = devServiceSpecModel.getApiVersion();
        DevServiceModel service = loadRemote(serviceId);
        if (service == null) {
            throw new PortalServiceException().newInstance(400, "Service not exist");
        }
        // A blank webhook URL makes loadScopeApiPoa skip the webhook call, so no API gets field
        // owners or authorization flags.
        String apiWebhookUrl = service.getApiFieldAuthzOrgWebhookUrl();

        // The whole spec text goes to the debug log.
        log.debug(devServiceSpecModel.getOasSpec());

        /**
         * 1. 检查并创建版本
         */
        try {
            // Version creation errors are printed and ignored, so a failure here surfaces only if
            // the upload below then fails.
            createPoaApiVersionRemote(devServiceSpecModel);
        } catch (Exception e) {
            // 创建版本失败时不中断，继续上传spec
            e.printStackTrace();
        }

        /**
         * 2. 上传
         */
        // 2.1 上传规范
        try {
            // A failed check or upload triggers a Poa version delete before the original exception
            // is rethrown. If the delete itself throws, its exception replaces the original one.
            uploadPoaSpecRemote(devServiceSpecModel);
        } catch (Exception e) {
            // 如果不合法则删除刚刚新建的版本
            compensationDeletePoaApiVersion(devServiceSpecModel);
            throw e;
        }
        // 2.2 刷新索引
        refreshApiSchema(serviceId, apiVersion);

        /**
         * 3.加载范围及接口
         */
        String editVersion = devServiceSpecModel.getEditVersion();
        List<DevServiceScopeSaveDto> scopeDtos = new ArrayList<>();
        List<DevServiceApiSaveDto> apiDtos = new ArrayList<>();
        List<DevServiceTagDto> tagDtos = new ArrayList<>();
        List<DevServiceCategoryDto> categoryDtos = new ArrayList<>();

        // editVersion was set by uploadPoaSpecRemote. Parsing it here ties the scope listing to
        // exactly the uploaded edit.
        loadScopeApiPoa(serviceId, apiVersion, Long.parseLong(editVersion), apiWebhookUrl,
                scopeDtos, apiDtos, tagDtos, categoryDtos);
        /**
         * 4.保存apiDtos
         */
        saveBackend(devServiceSpecModel, scopeDtos, apiDtos, tagDtos, categoryDtos);

        // 如果是“内测发布上传”，直接发布到内测环境，然后直接返回
        if (DevServiceSpecModel.INTERNAL_TEST_STAGE.equals(devServiceSpecModel.getPublishStage())) {
            //在POA发布版本
            poaPublishRemote(serviceId, apiVersion);
            // An internal-test create publishes at Poa, creates the internal-test client and
            // records the scope names, then returns without an application. The names are
            // collected into a Set, so their order is not kept.
            serviceInternalTestService.createInternalTestPoaClient(serviceId, apiVersion);
            Set<String> scopeNames = scopeDtos.stream().map(DevServiceScopeSaveDto::getName).collect(Collectors.toSet());
            serviceInternalTestService.savePoaScopes(serviceId, apiVersion, scopeNames);
            return devServiceSpecModel;
        }

        /**
         * 5.提交审批
         */
        // 如果是“发布到互联网测试环境”或“全局可见”，发起申请
        if (DevServiceSpecModel.PUBLIC_TEST_STAGE.equals(devServiceSpecModel.getPublishStage())) {
            // Any other stage opens an application of the matching type. A stage value outside the
            // three constants returns the model without one.
            startApplySpec(devServiceSpecModel, PublishStageApplyType.PUBLIC_TEST_APPLY);
        } else if (DevServiceSpecModel.PUBLISHED_STAGE.equals(devServiceSpecModel.getPublishStage())) {
            startApplySpec(devServiceSpecModel, PublishStageApplyType.PUBLISHED_APPLY);
        }
        return devServiceSpecModel;
    }

    /**
     * Like createSpec, but it keeps the stored spec's stage instead of reading the settings
     * parameter. It does not create the Poa version, and it does not delete the version when the
     * upload fails. loadSpec throws if the version has no stored spec.
     */
    public DevServiceSpecModel updateSpec(DevServiceSpecModel devServiceSpecModel) {
        String serviceId = devServiceSpecModel.getServiceId();
        String apiVersion = devServiceSpecModel.getApiVersion();
        DevServiceModel service = loadRemote(serviceId);
        if (service == null) {
            throw new PortalServiceException().newInstance(400, "Service not exist");
        }
        String apiWebhookUrl = service.getApiFieldAuthzOrgWebhookUrl();

        log.debug(devServiceSpecModel.getOasSpec());

        /**
         * 2. 上传
         */
        // 沿用已有spec的发布阶段
        DevServiceSpecDto devServiceSpecDto = loadSpec(serviceId, apiVersion);
        // The stage must be copied before the upload, because poaSpecCheck and saveBackend both
        // branch on it.
        devServiceSpecModel.setPublishStage(devServiceSpecDto.getPublishStage());

        // 2.1 上传规范
        uploadPoaSpecRemote(devServiceSpecModel);
        // 2.2 刷新索引
        refreshApiSchema(serviceId, apiVersion);

        /**
         * 3.加载范围及接口
         */
        String editVersion = devServiceSpecModel.getEditVersion();
        List<DevServiceScopeSaveDto> scopeDtos = new ArrayList<>();
        List<DevServiceApiSaveDto> apiDtos = new ArrayList<>();
        List<DevServiceTagDto> tagDtos = new ArrayList<>();
        List<DevServiceCategoryDto> categoryDtos = new ArrayList<>();

        loadScopeApiPoa(serviceId, apiVersion, Long.parseLong(editVersion), apiWebhookUrl,
                scopeDtos, apiDtos, tagDtos, categoryDtos);
        /**
         * 4.保存apiDtos
         */
        saveBackend(devServiceSpecModel, scopeDtos, apiDtos, tagDtos, categoryDtos);

        // 如果是“内测发布上传”，直接发布到内测环境，然后直接返回
        if (DevServiceSpecModel.INTERNAL_TEST_STAGE.equals(devServiceSpecModel.getPublishStage())) {
            //在POA发布版本
            poaPublishRemote(serviceId, apiVersion);
            // Unlike createSpec, this internal-test path does not create the internal-test client.
            // It republishes at Poa and rewrites the scope names.
            Set<String> scopeNames = scopeDtos.stream().map(DevServiceScopeSaveDto::getName).collect(Collectors.toSet());
            serviceInternalTestService.savePoaScopes(serviceId, apiVersion, scopeNames);
            return devServiceSpecModel;
        }

        /**
         * 5.提交审批
         */
        // 如果是“发布到互联网测试环境”或“全局可见”，发起申请
        if (DevServiceSpecModel.PUBLIC_TEST_STAGE.equals(devServiceSpecModel.getPublishStage())) {
            startApplySpec(devServiceSpecModel, PublishStageApplyType.PUBLIC_TEST_APPLY);
        } else if (DevServiceSpecModel.PUBLISHED_STAGE.equals(devServiceSpecModel.getPublishStage())) {
            startApplySpec(devServiceSpecModel, PublishStageApplyType.PUBLISHED_APPLY);
        }
        return devServiceSpecModel;
    }

    /**
     * Applies a publish application's spec data. If the stored spec is in internal test, it leaves
     * that stage and moves the version to the stage named by "ai_publish_stage_type" in the
     * record's instance JSON. In every case the use status becomes 0 and the Poa schema is
     * refreshed. If the type matches neither known name, internal test is still left but the stage
     * field is not changed.
     */
    public void addApplyApiVersionPublish(ApplyRecord applyRecord, ApplyApiVersionPublish apiVersion) {
        DevServiceSpecModel spec = new DevServiceSpecModel();
        spec.setServiceId(apiVersion.getServiceId());
        spec.setApiVersion(apiVersion.getApiVersion());
        spec.setDescription(apiVersion.getDescription());
        spec.setOasSpec(apiVersion.getOasSpec());
        spec.setEditVersion(apiVersion.getEditVersion());

        DevServiceSpecDto devServiceSpecDto = loadSpec(spec.getServiceId(), spec.getApiVersion());
        // 如果是从内测环境发布上来的，取消内测
        if (DevServiceSpecModel.INTERNAL_TEST_STAGE.equals(devServiceSpecDto.getPublishStage())) {
            leaveInternalTestStage(spec);

            // 从instanceJson，获取需要把状态调整到哪一个
            JSONObject applyJson = JSONObject.parseObject(applyRecord.getInstanceJson());
            String publishStageApplyType = applyJson.getString("ai_publish_stage_type");
            if (PublishStageApplyType.PUBLIC_TEST_APPLY.name().equals(publishStageApplyType)) {
                publishStage(spec.getServiceId(), Collections.singletonList(spec.getApiVersion()), DevServiceSpecModel.PUBLIC_TEST_STAGE);
            } else if (PublishStageApplyType.PUBLISHED_APPLY.name().equals(publishStageApplyType)) {
                publishStage(spec.getServiceId(), Collections.singletonList(spec.getApiVersion()), DevServiceSpecModel.PUBLISHED_STAGE);
            }
        }

        // 设置使用状态
        useStatus(spec.getServiceId(), Arrays.asList(spec.getApiVersion()), 0);

        // 触发刷新api
        refreshApiSchema(spec.getServiceId(), spec.getApiVersion());
    }

    /**
     * Unpublishes the version at Poa first and then deletes its internal-test client, the reverse
     * of the setup order in createSpec.
     */
    public void leaveInternalTestStage(DevServiceSpecModel spec) {
        //在POA取消发布
        poaUnPublishRemote(spec.getServiceId(), spec.getApiVersion());

        // 删除客户端
        serviceInternalTestService.deleteInternalTestPoaClient(spec.getServiceId(), spec.getApiVersion());
    }

    /**
     * Saves the spec and its harvested lists to the dev backend with enabled=false. Internal test
     * is stored as published with use status 4. Any other stage is stored unpublished with use
     * status -1. A null reply or a non-success code throws, and Poa is not rolled back here.
     */
    private void saveBackend(DevServiceSpecModel devServiceSpecModel,
                             List<DevServiceScopeSaveDto> scopeDtos,
                             List<DevServiceApiSaveDto> apiDtos,
                             List<DevServiceTagDto> tagDtos,
                             List<DevServiceCategoryDto> categoryDtos) {
        devServiceSpecModel.setEnabled(false);// 不可用
        if (DevServiceSpecModel.INTERNAL_TEST_STAGE.equals(devServiceSpecModel.getPublishStage())) {
            devServiceSpecModel.setPublished(true);
            devServiceSpecModel.setUseStatus(4);
        } else {
            devServiceSpecModel.setPublished(false);// 不发布
            devServiceSpecModel.setUseStatus(-1);// 未发布
        }

        //将devServiceSpecModel的数据覆盖到DevServiceSpecCreateRequest
        DevServiceSpecCreateRequest remote = DevServiceSpecCreateRequest.of(devServiceSpecModel);
        // The four lists are attached after DevServiceSpecCreateRequest.of copies the model, so
        // they are not set by that factory here.
        remote.setScopeDtos(scopeDtos);
        remote.setApiDtos(apiDtos);
        remote.setTagDtos(tagDtos);
        remote.setCategoryDtos(categoryDtos);

        JSONObject specCreateResult = devServiceSpecRemoteClient.create(remote);
        if (null == specCreateResult) {
            log.error("PortalServiceRemoteClient.createSpec() devServiceSpecRemoteClient.create request failed");
            throw new PortalServiceException()
                    .newInstance(-1, "PortalServiceRemoteClient.createSpec() devServiceSpecRemoteClient.create failed");
        }
        Integer createCode = specCreateResult.getInteger("code");
        if (!Codes.SUCCESS.equals(createCode)) {
            if (log.isDebugEnabled()) {
                log.debug("PortalServiceRemoteClient.createSpec() devServiceSpecRemoteClient.create request failed code:{}",
                        createCode);
            }
            throw new PortalServiceException().newInstance(-1,
                    "PortalServiceRemoteClient.createSpec() devServiceSpecRemoteClient.create request failed code:{}",
                    createCode);
        }
    }

    /**
     * Lists the edits of one version, newest editVersion first. Blank ids return an empty list.
     * Application records are used when there are any, and otherwise the dev backend's own spec
     * list is used. Application items are copied onto models by matching property names.
     */
    public List<DevServiceSpecModel> querySpecEditVersion(String serviceId, String apiVersion) {
        if (StringUtils.isBlank(serviceId) || StringUtils.isBlank(apiVersion)) {
            return Collections.emptyList();
        }
        /**
         * 1.获取所有的DevServiceSpecModel的editVersion
         */
        ApiVersionPublishQueryRequest remote = new ApiVersionPublishQueryRequest();

        // The filter and order are written straight into the maps that the request object returns.
        Map<String, Object> mapBean = remote.getMapBean();
        mapBean.put("serviceId", serviceId);
        mapBean.put("apiVersion", apiVersion);

        Map<String, String> orderBy = remote.getOrderBy();
        orderBy.put("editVersion", "desc");

        ApplyApiVersionPublishPage page = queryApiVersionPublishRemote(remote);
        List<ApplyApiVersionPublish> list = page.getItems();
        if (CollectionUtils.isEmpty(list)) {
            // 如果找不到发布申请记录，则取dev里的版本列表
            List<DevServiceSpecModel> result = queryServiceSpecEditVersionRemote(serviceId, apiVersion);
            return result;
        }
        List<DevServiceSpecModel> result = list.stream().map(applyApiVersion -> {
            DevServiceSpecModel devServiceSpecModel = new DevServiceSpecModel();
            // BeanUtils.copyProperties copies only properties whose names and types match. Fields
            // that DevServiceSpecModel lacks are dropped.
            BeanUtils.copyProperties(applyApiVersion, devServiceSpecModel);
            return devServiceSpecModel;
        }).collect(Collectors.toList());

        if (log.isDebugEnabled()) {
            log.debug("querySpecEditVersion:{}", JSON.toJSONString(result));
        }
        return result;
    }

    /**
     * Reads the dev backend's spec rows for one version, ordered by editVersion descending. Unlike
     * getDevServiceSpecModels, a missing "items" array throws here instead of giving an empty
     * list.
     */
    private List<DevServiceSpecModel> queryServiceSpecEditVersionRemote(String serviceId, String apiVersion) {
        if (StringUtils.isBlank(serviceId) || StringUtils.isBlank(apiVersion)) {
            return Collections.emptyList();
        }
        Map<String, String> orderBy = new HashMap<>();
        orderBy.put("editVersion", "desc");

        DevServiceSpecQueryRequest devServiceSpecQueryRequest = new DevServiceSpecQueryRequest();
        devServiceSpecQueryRequest.setOrderBy(orderBy);
        JSONObject devListResult = devServiceSpecRemoteClient.selectListByServiceIdAndApiVersion(serviceId,
                apiVersion, devServiceSpecQueryRequest);
        if (null == devListResult) {
            throw new PortalServiceException().newInstance(-1,
                    "PortalServiceRemoteClient.query() devServiceSpecRemoteClient.selectListByServiceIdAndApiVersion request failed");
        }
        JSONObject devData = devListResult.getJSONObject("data");
        if (null == devData) {
            throw new PortalServiceException().newInstance(-1,
                    "PortalServiceRemoteClient.query() devServiceSpecRemoteClient.selectListByServiceIdAndApiVersion data is null");
        }
        JSONArray items = devData.getJSONArray("items");
        if (null == items) {
            throw new PortalServiceException().newInstance(-1,
                    "PortalServiceRemoteClient.query() devServiceSpecRemoteClient.selectListByServiceIdAndApiVersion items is null");
        }
        List<DevServiceSpecModel> devServiceSpecModels = items.toJavaList(DevServiceSpecModel.class);
        return devServiceSpecModels;
    }

    /**
     * Runs the application-record query for the portal methods above and maps "data" onto a page.
     * A null reply or missing data is logged with the request JSON and then thrown.
     */
    private ApplyApiVersionPublishPage queryApiVersionPublishRemote(ApiVersionPublishQueryRequest request) {
        JSONObject json = apiVersionPublishRemoteClient.query(request);
        if (null == json) {
            log.error("PortalServiceRemoteClient.apiVersionPublishRemoteClient.query request failed:{}",
                    JSON.toJSONString(request));
            throw new PortalServiceException()
                    .newInstance(-1, "PortalServiceRemoteClient.apiVersionPublishRemoteClient.query request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            log.error("PortalServiceRemoteClient.apiVersionPublishRemoteClient.query request failed:{}",
                    JSON.toJSONString(request));
            throw new PortalServiceException()
                    .newInstance(-1, "PortalServiceRemoteClient.apiVersionPublishRemoteClient.query data is empty");
        }
        ApplyApiVersionPublishPage page = data.toJavaObject(ApplyApiVersionPublishPage.class);
        return page;
    }

    /**
     * Returns the spec text of one exact edit. Any of the three ids blank gives null. The first
     * matching application record is tried first, and if it is absent or its spec is blank, Poa is
     * asked by editVersion.
     */
    public String oasSpec(DevServiceSpecModel devServiceSpecModel) {
        if (StringUtils.isBlank(devServiceSpecModel.getServiceId())
                || StringUtils.isBlank(devServiceSpecModel.getApiVersion())
                || StringUtils.isBlank(devServiceSpecModel.getEditVersion())) {
            return null;
        }
        /**
         * 2.通过editVersion查询个体
         */
        ApiVersionPublishQueryRequest remote = new ApiVersionPublishQueryRequest();
        Map<String, Object> mapBean = remote.getMapBean();
        mapBean.put("serviceId", devServiceSpecModel.getServiceId());
        mapBean.put("apiVersion", devServiceSpecModel.getApiVersion());
        mapBean.put("editVersion", devServiceSpecModel.getEditVersion());

        ApplyApiVersionPublishPage page = queryApiVersionPublishRemote(remote);
        List<ApplyApiVersionPublish> items = page.getItems();
        String spec = CollectionUtils.isEmpty(items) ? null : items.get(0).getOasSpec();
        if (StringUtils.isBlank(spec)) {
            // 如果找不到对应oasSpec，则从POA获取该editVersion的oasSpec
            spec = oasSpecFromPoa(devServiceSpecModel);
        }
        return spec;
    }

    /**
     * Fetches the spec text for the exact edit from Poa. editVersion must be a decimal long, or
     * Long.parseLong throws NumberFormatException. A null reply or missing data throws, and
     * otherwise the oasSpec of the mapped data is returned.
     */
    private String oasSpecFromPoa(DevServiceSpecModel devServiceSpecModel) {
        if (StringUtils.isBlank(devServiceSpecModel.getServiceId())
                || StringUtils.isBlank(devServiceSpecModel.getApiVersion())
                || StringUtils.isBlank(devServiceSpecModel.getEditVersion())) {
            return null;
        }
        JSONObject json = poaApiSpecsRemoteClient.getByEditVersion(devServiceSpecModel.getServiceId(),
                devServiceSpecModel.getApiVersion(), Long.parseLong(devServiceSpecModel.getEditVersion()));
        if (null == json) {
            throw new PortalServiceException().newInstance(-1,
                    "PortalServiceRemoteClient.query() devServiceScopeRemoteClient.getByEditVersion request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new PortalServiceException().newInstance(-1,
                    "PortalServiceRemoteClient.query() devServiceScopeRemoteClient.getByEditVersion data is empty");
        }
        DevServiceSpecModel result = data.toJavaObject(DevServiceSpecModel.class);
        return result == null ? null : result.getOasSpec();

    }

    /**
     * Public entry to the dev spec load. It throws instead of returning null when the spec is
     * missing or the code is not success.
     */
    public DevServiceSpecDto loadSpec(String serviceId, String apiVersion) {

        DevServiceSpecDto specDto = loadSpecDev(serviceId, apiVersion);
        return specDto;
    }

    /**
     * Rewrites a version's saved settings. It starts from every stored scope and API and overlays
     * the entries named in scopeSettings and apiSettings. Scopes and APIs without an entry are
     * passed through as converted. Authorization flags and modification rules go to Poa first, and
     * then the full scope, API and custom-tag lists replace the dev copy through refreshSpecDev.
     */
    public void settingSpec(String serviceId, String apiVersion,
                            Map<String, DevServiceScopeSettingModel> scopeSettings,
                            Map<String, DevServiceApiSettingModel> apiSettings) {
        DevServiceSpecDto specDto = loadSpecDev(serviceId, apiVersion);

        Map<String, DevServiceTagDto> mapCustomTags = new LinkedHashMap<>();

        List<PoaApiFieldAuthz> listApiFieldAuthz = new ArrayList<>();
        List<PoaApiFieldModRules> listApiFieldModRules = new ArrayList<>();

        List<DevServiceScopeSaveDto> scopeSaveDtos = new ArrayList<>();
        List<DevServiceApiSaveDto> apiSaveDtos = new ArrayList<>();
        List<DevServiceTagDto> tagSaveDtos = new ArrayList<>();

        for (DevServiceScopeDto scopeDto : specDto.getScopes()) {
            String scope = scopeDto.getName();

            DevServiceScopeSaveDto scopeSaveDto = DevServiceScopeSaveDto.convert(scopeDto);
            // A scope named in the settings takes its categoryId from the setting, even when that
            // value is null.
            if(!scopeSettings.containsKey(scope)) {
                scopeSaveDtos.add(scopeSaveDto);
            } else {
                DevServiceScopeSettingModel scopeSettingModel = scopeSettings.get(scope);
                scopeSaveDto.setCategoryId(scopeSettingModel.getCategoryId());
                scopeSaveDtos.add(scopeSaveDto);
            }

            if (scopeDto.getApis() == null) {
                continue;
            }
            for (DevServiceApiDto apiDto : scopeDto.getApis()) {
                String operationId = apiDto.getOperationId();

                DevServiceApiSaveDto apiSaveDto = DevServiceApiSaveDto.convert(apiDto);
                // An API without a setting is copied as stored. No authorization or
                // modification-rule record is sent for it.
                if(!apiSettings.containsKey(operationId)) {
                    apiSaveDtos.add(apiSaveDto);
                    continue;
                }

                DevServiceApiSettingModel apiSettingModel = apiSettings.get(operationId);

                // Custom tags are rebuilt only from the setting, so an empty or missing tag map
                // leaves the API with an empty list. Across APIs, tags merge by name, and the last
                // description wins.
                List<DevServiceTagDto> customTags = new ArrayList<>();
                if(apiSettingModel.getCustomTags() != null && apiSettingModel.getCustomTags().size()>0) {
                    for(String name : apiSettingModel.getCustomTags().keySet()) {
                        String description = apiSettingModel.getCustomTags().get(name);
                        DevServiceTagDto tagDto = new DevServiceTagDto();
                        tagDto.setName(name);
                        tagDto.setDescription(description);
                        tagDto.setCustom(true);
                        customTags.add(tagDto);
                        mapCustomTags.put(name, tagDto);
                    }
                }
                apiSaveDto.setCustomTags(customTags);

                // The external info is replaced by the setting's map. A null or empty map stores
                // "{}", so earlier webhook data is not carried over.
                JSONObject jsonObjApiExternalInfo = new JSONObject();
                if(apiSettingModel.getApiExternalInfo() != null && apiSettingModel.getApiExternalInfo().size()>0) {
                    jsonObjApiExternalInfo.putAll(apiSettingModel.getApiExternalInfo());
                }
                apiSaveDto.setApiExternalInfo(jsonObjApiExternalInfo.toJSONString());

                apiSaveDto.setApiFieldAuthzEnabled(apiSettingModel.getApiFieldAuthzEnabled());

                Map<String, DevServiceApiParameterSettingModel> parameterSettings = apiSettingModel.getParameterSettings();
                Map<String, DevServiceApiFieldSettingModel> fieldSettings = apiSettingModel.getFieldSettings();

                List<DevServiceApiParameterSaveDto> parameters = new ArrayList<>();
                if(apiDto.getParameters() !=null && apiDto.getParameters().size()>0) {
                    for(DevServiceApiParameterDto parameterDto : apiDto.getParameters()) {
                        DevServiceApiParameterSaveDto parameter =
                                DevServiceApiParameterSaveDto.convert(parameterDto);

                        // A parameter named in the settings gets its enum map from there. A null
                        // setting value becomes an empty map, which replaces the stored enum
                        // values.
                        if(!parameterSettings.containsKey(parameterDto.getParameter())) {
                            parameters.add(parameter);
                            continue;
                        }

                        DevServiceApiParameterSettingModel parameterSettingModel = parameterSettings.get(parameterDto.getParameter());

                        LinkedHashMap<String, String> enumValMap = new LinkedHashMap<>();
                        if(parameterSettingModel.getEnumVal() != null) {
                            enumValMap = parameterSettingModel.getEnumVal();
                        }
                        parameter.setEnumVal(enumValMap);

                        parameters.add(parameter);
                    }
                }
                apiSaveDto.setParameters(parameters);

                Map<String, String> jsonpathRules = new LinkedHashMap<>();

                List<DevServiceApiFieldSaveDto> fields = new ArrayList<>();
                if(apiDto.getFields() != null && apiDto.getFields().size()>0) {
                    for(DevServiceApiFieldDto fieldDto : apiDto.getFields()) {
                        DevServiceApiFieldSaveDto field =
                                DevServiceApiFieldSaveDto.convert(fieldDto);

                        if(fieldSettings != null) {
                            if(!fieldSettings.containsKey(fieldDto.getJsonpath())) {
                                fields.add(field);
                                continue;
                            }

                            // A field named by jsonpath takes its rule, comment, owner, example,
                            // primary flag and dictionary data from the setting. The values are
                            // copied as given, nulls included.
                            DevServiceApiFieldSettingModel fieldSettingModel = fieldSettings.get(fieldDto.getJsonpath());
                            field.setModRule(fieldSettingModel.getModRule());
                            field.setFieldComment(fieldSettingModel.getFieldComment());
                            field.setOrganizationCode(fieldSettingModel.getOrganizationCode());
                            field.setOrganizationName(fieldSettingModel.getOrganizationName());
                            field.setExample(fieldSettingModel.getExample());
                            field.setPrimary(fieldSettingModel.getPrimary());
                            field.setDictCode(fieldSettingModel.getDictCode());
                            field.setDictName(fieldSettingModel.getDictName());
                            field.setDictDownloadUrl(fieldSettingModel.getDictDownloadUrl());

                            // A known organization code overrides the setting's code and name with
                            // the directory's values and also sets the id. An unknown code keeps
                            // the setting's values and leaves the id unset.
                            if (StringUtils.isNotBlank(fieldSettingModel.getOrganizationCode()) &&
                                    OrganizationRemoteService.mapCodeOrganization.containsKey(fieldSettingModel.getOrganizationCode())) {
                                Organization org = OrganizationRemoteService.mapCodeOrganization.get(fieldSettingModel.getOrganizationCode());
                                String organizationId = org.getId();
                                field.setOrganizationId(organizationId);
                                field.setOrganizationCode(org.getCode());
                                field.setOrganizationName(org.getName());
                            }

                            fields.add(field);
                        }

                        // The rule map covers every field in this loop that carries a rule, from
                        // the setting or already stored. For example, jsonpath "$.a.b" with rule
                        // "R1" gives {"$.a.b": "R1"}.
                        if (StringUtils.isNotBlank(field.getModRule())) {
                            jsonpathRules.put(field.getJsonpath(), field.getModRule());
                        }
                    }
                }
                apiSaveDto.setFields(fields);

                apiSaveDtos.add(apiSaveDto);

                // Each API with a setting sends both records, even when its flag is null or its
                // rule map is empty.
                PoaApiFieldAuthz eAuthz = new PoaApiFieldAuthz();
                eAuthz.setServiceId(serviceId);
                eAuthz.setApiVersion(apiVersion);
                eAuthz.setOperationId(operationId);
                eAuthz.setEnable(apiSaveDto.getApiFieldAuthzEnabled());
                listApiFieldAuthz.add(eAuthz);

                PoaApiFieldModRules eModeRules = new PoaApiFieldModRules();
                eModeRules.setServiceId(serviceId);
                eModeRules.setApiVersion(apiVersion);
                eModeRules.setOperationId(operationId);
                eModeRules.setJsonpathRules(jsonpathRules);
                listApiFieldModRules.add(eModeRules);
            }
        }

        // The Poa writes happen before the dev refresh. If refreshSpecDev throws afterwards, Poa
        // keeps the new flags and rules.
        saveApiFieldAuthz(listApiFieldAuthz);
        saveApiFieldModRules(listApiFieldModRules);

        tagSaveDtos.addAll(mapCustomTags.values());

        DevServiceSpecRefreshRequest refreshRequest = new DevServiceSpecRefreshRequest();
        refreshRequest.setScopeDtos(scopeSaveDtos);
        refreshRequest.setApiDtos(apiSaveDtos);
        refreshRequest.setTagDtos(tagSaveDtos);

        refreshSpecDev(serviceId, apiVersion, refreshRequest);
    }

    /**
     * Reads the stored spec of one version from the dev backend. A null reply, a non-success code
     * or missing data throws, so callers can use the DTO without a null check.
     */
    private DevServiceSpecDto loadSpecDev(String serviceId, String apiVersion) {
        JSONObject loadDev = devServiceSpecRemoteClient.loadSpec(serviceId, apiVersion);
        if (null == loadDev) {
            log.error("DevServiceSpecRemoteClient.loadSpec request failed");
            throw new PortalServiceException().newInstance(-1, "DevServiceSpecRemoteClient.loadSpec failed");
        }
        Integer loadCode = loadDev.getInteger("code");
        if (!Codes.SUCCESS.equals(loadCode)) {
            if (log.isDebugEnabled()) {
                log.debug("DevServiceSpecRemoteClient.loadSpec request code:{}", loadCode);
            }
            throw new PortalServiceException().newInstance(-1,
                    "DevServiceSpecRemoteClient.loadSpec request code:{}", loadCode);
        }
        JSONObject data = loadDev.getJSONObject("data");
        if (null == data) {
            throw new PortalServiceException().newInstance(-1, "DevServiceSpecRemoteClient.loadSpec data is empty");
        }
        DevServiceSpecDto result = data.toJavaObject(DevServiceSpecDto.class);
        return result;
    }

    /**
     * Replaces the dev copy's scopes, APIs and tags for one version. A null reply or a non-success
     * code throws.
     */
    private void refreshSpecDev(String serviceId, String apiVersion, DevServiceSpecRefreshRequest request) {
        JSONObject refreshDev = devServiceSpecRemoteClient.refreshSpec(serviceId, apiVersion, request);
        if (null == refreshDev) {
            log.error("DevServiceSpecRemoteClient.refreshSpec request failed");
            throw new PortalServiceException().newInstance(-1, "DevServiceSpecRemoteClient.refreshSpec failed");
        }
        Integer refreshCode = refreshDev.getInteger("code");
        if (!Codes.SUCCESS.equals(refreshCode)) {
            if (log.isDebugEnabled()) {
                log.debug("DevServiceSpecRemoteClient.refreshSpec request code:{}", refreshCode);
            }
            throw new PortalServiceException().newInstance(-1,
                    "DevServiceSpecRemoteClient.refreshSpec request code:{}", refreshCode);
        }
    }

    /**
     * Deletes one version. It loads the stored spec first, so a missing spec throws before
     * anything is removed. The internal-test client goes first, then the Poa version, then the dev
     * spec. The returned object carries only the two ids.
     */
    public DevServiceSpec removeSpec(String serviceId, String apiVersion) {
        DevServiceSpec devServiceSpec = new DevServiceSpec();
        devServiceSpec.setServiceId(serviceId);
        devServiceSpec.setApiVersion(apiVersion);
        DevServiceSpecDto devServiceSpecDto = loadSpecDev(serviceId, apiVersion);
        if (DevServiceSpecModel.INTERNAL_TEST_STAGE.equals(devServiceSpecDto.getPublishStage())) {
            // 删除客户端
            serviceInternalTestService.deleteInternalTestPoaClient(serviceId, apiVersion);
        }
        removeSpecPoa(serviceId, apiVersion);
        removeSpecDev(serviceId, apiVersion);
        return devServiceSpec;
    }

    /**
     * Deletes the dev spec of a version and throws on a null reply or a non-success code.
     */
    private void removeSpecDev(String serviceId, String apiVersion) {
        JSONObject removeDev = devServiceSpecRemoteClient.removeSpec(serviceId, apiVersion);
        if (null == removeDev) {
            log.error("DevServiceSpecRemoteClient.removeSpec request failed");
            throw new PortalServiceException().newInstance(-1, "DevServiceSpecRemoteClient.removeSpec failed");
        }
        Integer removeCode = removeDev.getInteger("code");
        if (!Codes.SUCCESS.equals(removeCode)) {
            if (log.isDebugEnabled()) {
                log.debug("DevServiceSpecRemoteClient.removeSpec request code:{}", removeCode);
            }
            throw new PortalServiceException().newInstance(-1,
                    "DevServiceSpecRemoteClient.removeSpec request code:{}", removeCode);
        }
    }

    /**
     * Deletes the Poa version. Only a null reply throws, and a non-success code returns silently,
     * so removeSpec then goes on to the dev delete.
     */
    private void removeSpecPoa(String serviceId, String apiVersion) {
        JSONObject removePoa = poaApiVersionsRemoteClient.delete(serviceId, apiVersion);
        if (null == removePoa) {
            log.error("PoaApiVersionsRemoteClient.delete request failed");
            throw new PortalServiceException().newInstance(-1, "PoaApiVersionsRemoteClient.delete request failed");
        }
        Integer removeCode = removePoa.getInteger("code");
        if (Codes.SUCCESS.equals(removeCode)) {
            if (log.isDebugEnabled()) {
                log.debug("api version delete succeed, request code:{}", removeCode);
            }
            return;
        }
    }

    /**
     * Sets the enabled flag for a list of versions. An empty or null list returns an empty list.
     * For available=1 the versions are first published through publishSpec. For 0 only the flag
     * changes and nothing is unpublished. The input list is returned, and only a null reply is
     * treated as failure.
     */
    public List<String> enableSpec(String serviceId, List<String> apiVersions, int available) {
        if (CollectionUtils.isEmpty(apiVersions)) {
            return Collections.emptyList();
        }
        if (1 == available) {
            publishSpec(serviceId, apiVersions, 1);
        }
        AvailableRequest availableRequest = new AvailableRequest();
        Map<String, Object> map = new HashMap<>();
        map.put("available", available);
        map.put("list", apiVersions);
        availableRequest.setMapBean(map);
        JSONObject enabled = devServiceSpecRemoteClient.enabled(serviceId, availableRequest);
        if (null == enabled) {
            log.error("PortalServiceRemoteClient.enableSpec() devServiceSpecRemoteClient.enabled request failed,serviceId:{},apiVersion:{}",
                    serviceId, apiVersions);
            throw new PortalServiceException().newInstance(-1,
                    "PortalServiceRemoteClient.createSpec() request devServiceSpecRemoteClient.enabled failed");
        }

        return apiVersions;
    }

    /**
     * Publishes for 1 and unpublishes for any other value, at Poa and then on the dev published
     * flag. Before unpublishing, every version is checked for scopes in use, and one in use throws
     * code 449 before any change is made. A Poa failure partway through leaves the earlier
     * versions already changed.
     */
    public List<String> publishSpec(String serviceId, List<String> apiVersions, int available) {
        if (CollectionUtils.isEmpty(apiVersions)) {
            return Collections.emptyList();
        }
        if (0 == available) {
            for (String apiVersion : apiVersions) {
                if (checkScopeUsed(serviceId, apiVersion)) {
                    throw new PortalServiceException().newInstance(449, "this entity has been used");
                }
            }
        }
        List<String> apiVersionsResult = new ArrayList<>();
        if (1 == available) {
            for (String apiVersion : apiVersions) {
                poaPublishRemote(serviceId, apiVersion);
                apiVersionsResult.add(apiVersion);
            }
        } else {
            for (String apiVersion : apiVersions) {
                poaUnPublishRemote(serviceId, apiVersion);
                apiVersionsResult.add(apiVersion);
            }
        }
        AvailableRequest availableRequest = new AvailableRequest();
        Map<String, Object> map = new HashMap<>();
        map.put("available", available);
        map.put("list", apiVersions);
        availableRequest.setMapBean(map);
        JSONObject published = devServiceSpecRemoteClient.published(serviceId, availableRequest);
        if (null == published) {
            log.error("PortalServiceRemoteClient.enableSpec() devServiceSpecRemoteClient.published request failed,serviceId:{},apiVersion:{}",
                    serviceId, apiVersions);
            throw new PortalServiceException().newInstance(-1,
                    "PortalServiceRemoteClient.createSpec() request devServiceSpecRemoteClient.published failed");
        }

        return apiVersionsResult;
    }

    /**
     * Only a null reply throws. Any code, success or not, returns normally.
     */
    private void poaUnPublishRemote(String serviceId, String apiVersion) {
        JSONObject unPublish = poaApiVersionsRemoteClient.unPublish(serviceId, apiVersion);
        if (null == unPublish) {
            log.error("PortalServiceRemoteClient.enableSpec() poaApiVersionsRemoteClient.unPublish request failed,serviceId:{},apiVersion:{}",
                    serviceId, apiVersion);
            throw new PortalServiceException().newInstance(-1,
                    "PortalServiceRemoteClient.createSpec() request poaApiVersionsRemoteClient.unPublish failed");
        }
        Integer code = unPublish.getInteger("code");
        if (Codes.SUCCESS.equals(code)) {
            if (log.isDebugEnabled()) {
                log.debug("api version unPublish succeed,serviceId:{},apiVersion:{}", serviceId, apiVersion);
            }
            return;
        }
    }

    /**
     * Only a null reply throws. A non-success publish code returns normally, so callers carry on
     * as if it had been published.
     */
    private void poaPublishRemote(String serviceId, String apiVersion) {
        JSONObject publish = poaApiVersionsRemoteClient.publish(serviceId, apiVersion);
        if (null == publish) {
            log.error("PortalServiceRemoteClient.enableSpec() poaApiVersionsRemoteClient.publish request failed,serviceId:{},apiVersion:{}",
                    serviceId, apiVersion);
            throw new PortalServiceException().newInstance(-1,
                    "PortalServiceRemoteClient.createSpec() request poaApiVersionsRemoteClient.publish failed");
        }
        Integer code = publish.getInteger("code");
        if (Codes.SUCCESS.equals(code)) {
            if (log.isDebugEnabled()) {
                log.debug("api version publish succeed,serviceId:{},apiVersion:{}", serviceId, apiVersion);
            }
            return;
        }
    }

    /**
     * Publishes and enables the versions, then writes use status 1.
     */
    public List<String> onlineSpec(String serviceId, List<String> apiVersions) {
        List<String> apiVersionsResult = enableSpec(serviceId, apiVersions, 1);
        useStatus(serviceId, apiVersions, 1);
        return apiVersionsResult;
    }

    /**
     * Clears the enabled flag without unpublishing at Poa, then writes use status 2.
     */
    public List<String> offlineSpec(String serviceId, List<String> apiVersions) {
        List<String> apiVersionsResult = enableSpec(serviceId, apiVersions, 0);
        useStatus(serviceId, apiVersions, 2);
        return apiVersionsResult;
    }

    /**
     * Unpublishes, refusing with 449 if a scope is in use, then clears the enabled flag and writes
     * use status 3. Because it calls publishSpec before enableSpec, the usage check runs before
     * any dev flag changes.
     */
    public List<String> disableSpec(String serviceId, List<String> apiVersions) {
        publishSpec(serviceId, apiVersions, 0);
        List<String> apiVersionsResult = enableSpec(serviceId, apiVersions, 0);
        useStatus(serviceId, apiVersions, 3);
        return apiVersionsResult;
    }

    /**
     * 申请从内网测试环境发布到互联网测试环境
     *
     * @param serviceId
     * @param apiVersion
     * @return
     */
    public String publicTest(String serviceId, String apiVersion) {
        // Allowed only from internal test; any other stage throws. The spec text is taken from Poa
        // for the stored editVersion, and a public-test application is opened with it. The stage
        // itself is not changed here.
        DevServiceSpecDto devServiceSpecDto = loadSpec(serviceId, apiVersion);
        DevServiceSpecModel devServiceSpecModel = new DevServiceSpecModel();
        BeanUtils.copyProperties(devServiceSpecDto, devServiceSpecModel);
        if (!DevServiceSpecModel.INTERNAL_TEST_STAGE.equals(devServiceSpecModel.getPublishStage())) {
            throw new PortalServiceException().newInstance(-1, "Invalid Publish Stage: %s", devServiceSpecModel.getPublishStage());
        }
        String oasSpec = oasSpecFromPoa(devServiceSpecModel);
        devServiceSpecModel.setOasSpec(oasSpec);
        // 开始申请发布到互联网测试
        startApplySpec(devServiceSpecModel, PublishStageApplyType.PUBLIC_TEST_APPLY);
        return apiVersion;
    }

    /**
     * 申请发布正式版本
     *
     * @param serviceId
     * @param apiVersion
     * @return
     */
    public String officialRelease(String serviceId, String apiVersion) {
        // From internal test, this opens a published-stage application using the spec text from
        // Poa. From public test, it writes the published stage directly without an application.
        // Any other stage throws.
        DevServiceSpecDto devServiceSpecDto = loadSpec(serviceId, apiVersion);
        DevServiceSpecModel devServiceSpecModel = new DevServiceSpecModel();
        BeanUtils.copyProperties(devServiceSpecDto, devServiceSpecModel);
        if (DevServiceSpecModel.INTERNAL_TEST_STAGE.equals(devServiceSpecModel.getPublishStage())) {
            String oasSpec = oasSpecFromPoa(devServiceSpecModel);
            devServiceSpecModel.setOasSpec(oasSpec);
            // 开始申请全局发布
            startApplySpec(devServiceSpecModel, PublishStageApplyType.PUBLISHED_APPLY);
            return apiVersion;
        } else if (DevServiceSpecModel.PUBLIC_TEST_STAGE.equals(devServiceSpecModel.getPublishStage())) {
            publishStage(serviceId, Collections.singletonList(apiVersion), DevServiceSpecModel.PUBLISHED_STAGE);
            return apiVersion;
        } else {
            throw new PortalServiceException().newInstance(-1, "Invalid Publish Stage: %s", devServiceSpecModel.getPublishStage());
        }
    }

    /**
     * Creates the application record, starts the flow, and writes the flow instance id back as the
     * record's applyNumber. The record is created outside the try block, so its own failure
     * involves no cleanup.
     */
    private void startApplySpec(DevServiceSpecModel devServiceSpecModel, PublishStageApplyType applyType) {
        ApplyRecordAndVersionPublish apply = setApplyParams(devServiceSpecModel, applyType);
        ApplyApiVersionPublishCreateRequest remote = new ApplyApiVersionPublishCreateRequest();
        // copyProperties moves the record and publish parts onto the create request by matching
        // property names.
        BeanUtils.copyProperties(apply, remote);
        ApplyRecordAndVersionPublish applyRecordAndVersionPublish = applyRecordService.applyApiVersionPublish(remote);
        try {
            String instanceId = flowService.applyApiVersion(applyRecordAndVersionPublish.getApplyRecord(),
                    apply.getApplyApiVersionPublish());
            if (instanceId == null) {
                throw new PortalServiceException().newInstance(-1, "Failed apply flow, instanceId is null");
            }
            ApplyRecord update = applyRecordAndVersionPublish.getApplyRecord();
            update.setApplyNumber(instanceId);
            applyRecordService.update(ApplyRecordUpdateRequest.of(update));
        } catch (Exception e) {
            // Any failure after the record exists deletes that record. Outside internal test it
            // also deletes the dev spec row of the version, then throws a generic "Failed apply
            // flow". Poa keeps the uploaded version.
            applyRecordService.deleteRemote(applyRecordAndVersionPublish.getApplyRecord().getId()); // 失败的时候，删除申请单
            if (!DevServiceSpecModel.INTERNAL_TEST_STAGE.equals(devServiceSpecModel.getPublishStage())) {
                // 如果不是内测版本，删除新建的spec
                DevServiceSpecDto devServiceSpecDto = loadSpec(devServiceSpecModel.getServiceId(), devServiceSpecModel.getApiVersion());
                if (devServiceSpecDto != null) {
                    deleteSpecDev(devServiceSpecDto.getId());
                }
            }
            e.printStackTrace();
            throw new PortalServiceException().newInstance(-1, "Failed apply flow");
        }
    }

    /**
     * Writes a use-status number for a list of versions. The value travels under the key
     * "available", as in the enable and publish requests. Empty lists do nothing, and a null reply
     * throws.
     */
    private void useStatus(String serviceId, List<String> apiVersions, int useStatus) {
        if (CollectionUtils.isEmpty(apiVersions)) {
            return;
        }
        AvailableRequest availableRequest = new AvailableRequest();
        Map<String, Object> map = new HashMap<>();
        map.put("available", useStatus);
        map.put("list", apiVersions);
        availableRequest.setMapBean(map);
        JSONObject result = devServiceSpecRemoteClient.useStatus(serviceId, availableRequest);
        if (null == result) {
            log.error("PortalServiceRemoteClient.useStatus() devServiceSpecRemoteClient.useStatus request failed,serviceId:{},useStatus:{}",
                    serviceId, useStatus);
            throw new PortalServiceException().newInstance(-1,
                    "PortalServiceRemoteClient.useStatus() request devServiceSpecRemoteClient.useStatus failed");
        }
    }

    /**
     * Writes a publish-stage constant for a list of versions, again under the key "available".
     * Empty lists do nothing, and a null reply throws.
     */
    private void publishStage(String serviceId, List<String> apiVersions, int publishStage) {
        if (CollectionUtils.isEmpty(apiVersions)) {
            return;
        }
        AvailableRequest availableRequest = new AvailableRequest();
        Map<String, Object> map = new HashMap<>();
        map.put("available", publishStage);
        map.put("list", apiVersions);
        availableRequest.setMapBean(map);
        JSONObject result = devServiceSpecRemoteClient.publishStage(serviceId, availableRequest);
        if (null == result) {
            log.error("PortalServiceRemoteClient.publishStage() devServiceSpecRemoteClient.publishStage request failed,serviceId:{},publishStage:{}",
                    serviceId, publishStage);
            throw new PortalServiceException().newInstance(-1,
                    "PortalServiceRemoteClient.publishStage() request devServiceSpecRemoteClient.publishStage failed");
        }
    }

    /**
     * Returns true when any non-deleted application uses any scope of the version. Only one page
     * of size 1 is requested, so the call checks whether a use exists rather than counting uses.
     * No scopes means false.
     */
    public boolean checkScopeUsed(String serviceId, String apiVersion) {
        List<DevServiceScopeModel> scopeModelList = getDevScopesByServiceIdAndApiVersion(serviceId, apiVersion);
        if (CollectionUtils.isEmpty(scopeModelList)) {
            return false;
        }
        List<String> scopeIdList = scopeModelList.stream().map(scope -> scope.getId()).collect(Collectors.toList());
        Map<String, Object> mapBean = new HashMap<>();
        mapBean.put("deleted", false);
        mapBean.put("scopeIds", scopeIdList);
        DevApplicationScopeUsageQueryRequest request = new DevApplicationScopeUsageQueryRequest();
        request.setLoadAll(false);
        request.setPageIndex(0);
        request.setPageSize(1);
        request.setMapBean(mapBean);
        DevApplicationScopeUsagePage page = applicationService.getScopeUsageList(request);
        if (null == page || CollectionUtils.isEmpty(page.getItems())) {
            return false;
        }
        return true;
    }

    /**
     * Withdraws the latest application for a version. The stage is taken from the first dev spec
     * row, the newest editVersion. Outside internal test, rows with use status -1 are deleted and
     * the rest are kept as in use. The latest application's record with status 1 is recalled. The
     * flow instance is recalled last.
     */
    public void recall(String serviceId, String apiVersion) {
        List<DevServiceSpecModel> usedDevServiceSpecModels = new ArrayList<>();// 记录不能删除的spec
        List<DevServiceSpecModel> devServiceSpecModels = queryServiceSpecEditVersionRemote(serviceId, apiVersion);
        if (!DevServiceSpecModel.INTERNAL_TEST_STAGE.equals(devServiceSpecModels.get(0).getPublishStage())) {
            for (DevServiceSpecModel devServiceSpecModel : devServiceSpecModels) {
                if (devServiceSpecModel.getUseStatus() == -1) {
                    deleteSpecDev(devServiceSpecModel.getId());// 删除所有草稿
                } else {
                    // 其余状态不可被删除
                    usedDevServiceSpecModels.add(devServiceSpecModel);
                }
            }
        }

        // 撤回申请
        ApiVersionPublishQueryRequest remote = new ApiVersionPublishQueryRequest();
        Map<String, Object> mapBean = remote.getMapBean();
        mapBean.put("serviceId", serviceId);
        mapBean.put("apiVersion", apiVersion);
        Map<String, String> orderBy = remote.getOrderBy();
        orderBy.put("addTime", "desc");
        ApplyApiVersionPublishPage page = queryApiVersionPublishRemote(remote);
        List<ApplyApiVersionPublish> items = page.getItems();
        // With no applications the method ends here, after any draft rows have already been
        // deleted.
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        ApplyApiVersionPublish api = items.get(0);
        // flow
        ApplyRecordQueryRequest applyRecordQueryRequest = new ApplyRecordQueryRequest();
        applyRecordQueryRequest.setLoadAll(true);
        // Only records with status 1 that point at this application's id and type are considered.
        // Finding none throws after the drafts are already gone.
        applyRecordQueryRequest.getMapBean().put("status", 1);
        applyRecordQueryRequest.getMapBean().put("applyDataPk", api.getId());
        applyRecordQueryRequest.getMapBean().put("applyDataType", ApplyRecord.ApplyRecordType.API_VERSION_PUBLISH.name());
        ApplyRecordPage recordPage = applyRecordService.query(applyRecordQueryRequest);
        List<ApplyRecord> applyRecordList = recordPage.getItems();
        if (CollectionUtils.isEmpty(applyRecordList)) {
            log.error("can not find this applyRecord entity,pkId:{}", api.getId());
            throw new PortalServiceException().newInstance(-1, "can not find this applyRecord entity");
        }
        ApplyRecord applyRecord = applyRecordList.get(0);
        String instanceId = applyRecord.getApplyNumber();

        // recall
        applyRecordService.recallRemote(applyRecord.getId());

        // The whole version is removed only outside internal test, when this was the sole
        // application and no row was kept as in use. The dev copy goes before Poa here, the
        // reverse of removeSpec.
        if (!DevServiceSpecModel.INTERNAL_TEST_STAGE.equals(devServiceSpecModels.get(0).getPublishStage())
                && items.size() == 1 && CollectionUtils.isEmpty(usedDevServiceSpecModels)) {
            // 如果只有一次申请，并且spec不在使用状态中，需要删除spec
            removeSpecDev(serviceId, apiVersion);
            removeSpecPoa(serviceId, apiVersion);
        }

        // The flow recall comes last, and its errors are printed and swallowed. The record recall
        // and deletions above therefore stand even if the flow service fails.
        try {
            flowService.recall(instanceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a single dev spec row by its id. A null reply or a non-success code throws.
     */
    private void deleteSpecDev(String id) {
        JSONObject deleteDev = devServiceSpecRemoteClient.delete(id);
        if (null == deleteDev) {
            log.error("PortalServiceRemoteClient.deleteSpecDev() devServiceSpecRemoteClient.delete request failed");
            throw new PortalServiceException()
                    .newInstance(-1, "PortalServiceRemoteClient.deleteSpecDev() devServiceSpecRemoteClient.delete failed");
        }
        Integer deleteCode = deleteDev.getInteger("code");
        if (!Codes.SUCCESS.equals(deleteCode)) {
            if (log.isDebugEnabled()) {
                log.debug("PortalServiceRemoteClient.deleteSpecDev() devServiceSpecRemoteClient.delete request code:{}",
                        deleteCode);
            }
            throw new PortalServiceException().newInstance(-1,
                    "PortalServiceRemoteClient.deleteSpecDev() devServiceSpecRemoteClient.delete request code:{}",
                    deleteCode);
        }
    }


    /**
     * Builds the spec list shown for a service. Each dev spec row takes the status, reject reason
     * and edit time from the newest application of its apiVersion. Missing statuses are filled
     * with defaults, and each spec counts its APIs with field authorization on. A blank id or no
     * spec rows gives an empty list. scopeApis loads all APIs and fields per version, so the cost
     * grows with the version count.
     */
    public List<DevServiceSpecModel> querySpec(String serviceId) {
        if (StringUtils.isBlank(serviceId)) {
            return Collections.emptyList();
        }

        List<DevServiceSpecModel> applyDevServiceSpecModels = new ArrayList<>();
        List<DevServiceSpecModel> devServiceSpecModels = getDevServiceSpecModels(serviceId);
        if (CollectionUtils.isEmpty(devServiceSpecModels)) {
            return Collections.emptyList();
        }
        List<ApplyRecordAndVersionPublish> applyApiList = queryMaxRemote(serviceId);
        Map<String, ApplyRecordAndVersionPublish> applyApiMap = new HashMap<>();
        for (ApplyRecordAndVersionPublish applyRecordAndVersionPublish : applyApiList) {
            ApplyApiVersionPublish applyApiVersionPublish = applyRecordAndVersionPublish.getApplyApiVersionPublish();
            if (null != applyApiVersionPublish) {
                // Keyed by apiVersion. If queryMax returns two entries for one version, the later
                // entry wins.
                applyApiMap.put(applyApiVersionPublish.getApiVersion(), applyRecordAndVersionPublish);
            }
        }
        for (DevServiceSpecModel devServiceSpecModel : devServiceSpecModels) {
            ApplyRecordAndVersionPublish applyRecordAndVersionPublish = applyApiMap
                    .get(devServiceSpecModel.getApiVersion());
            // 这里取的是对应apiVersion中的applyRecord中最晚的一个
            if (null != applyRecordAndVersionPublish) {
                ApplyApiVersionPublish applyApiVersionPublish = applyRecordAndVersionPublish
                        .getApplyApiVersionPublish();
                ApplyRecord applyRecord = applyRecordAndVersionPublish.getApplyRecord();
                if (null != applyApiVersionPublish) {
                    devServiceSpecModel.setStatus(applyRecord.getStatus());
                    devServiceSpecModel.setRejectReason(applyRecord.getRejectReason());
                    devServiceSpecModel.setEditTime(applyApiVersionPublish.getEditTime());// 更新时间
                }
            }
            // A missing or -1 use status is shown as 0. The status then becomes 2 when no
            // application supplied one. For example, a draft with no application ends with use
            // status 0 and status 2.
            if (null == devServiceSpecModel.getUseStatus() || devServiceSpecModel.getUseStatus() == -1) {
                devServiceSpecModel.setUseStatus(0);
                if (null == devServiceSpecModel.getStatus()) {
                    devServiceSpecModel.setStatus(2);
                }
            }
            // 内测应该一直为-1
            if (null == devServiceSpecModel.getStatus()) {
                if (DevServiceSpecModel.INTERNAL_TEST_STAGE.equals(devServiceSpecModel.getPublishStage())) {
                    devServiceSpecModel.setStatus(-1);
                } else {
                    devServiceSpecModel.setStatus(2);
                }
            }
            devServiceSpecModel.setVersion(devServiceSpecModel.getApiVersion());
            // 统计启用字段鉴权的接口数
            int apiFieldAuthzEnableCount = 0;
            List<DevServiceScopeModel> scopeApis = scopeApis(devServiceSpecModel.getServiceId(), devServiceSpecModel.getApiVersion(), false);
            for(DevServiceScopeModel scope : scopeApis) {
                if(scope != null && scope.getApiList() != null) {
                    for(DevServiceApiMessage api : scope.getApiList()) {
                        // Only an explicit Boolean.TRUE counts. APIs with a null flag are skipped.
                        if(api.getApiFieldAuthzEnabled() != null && api.getApiFieldAuthzEnabled()) {
                            apiFieldAuthzEnableCount++;
                        }
                    }
                }
            }
            devServiceSpecModel.setApiFieldAuthzEnableCount(apiFieldAuthzEnableCount);

            applyDevServiceSpecModels.add(devServiceSpecModel);
        }
        // 按照apiVersion的hashCode降序
        applyDevServiceSpecModels.sort((o1, o2) -> {
            // Sorts by String.hashCode of apiVersion, larger first, which need not match textual
            // order. For example, "v2" (3708) comes before "v1" (3707), and "v10" (114965) comes
            // before "v9" (3715).
            int hash1 = o1.getApiVersion().hashCode();
            int hash2 = o2.getApiVersion().hashCode();
            return Integer.compare(hash2, hash1);
        });

        return applyDevServiceSpecModels;
    }

    /**
     * Lists a service's versions straight from Poa and maps "data" onto spec models. A null reply
     * or missing data throws.
     */
    private List<DevServiceSpecModel> getPoaServiceSpecModels(String serviceId) {
        JSONObject listResult = poaApiVersionsRemoteClient.list(serviceId);
        if (null == listResult) {
            throw new PortalServiceException().newInstance(-1,
                    "PortalServiceRemoteClient.query() poaApiVersionsRemoteClient.list request failed");
        }
        JSONArray data = listResult.getJSONArray("data");
        if (null == data) {
            throw new PortalServiceException().newInstance(-1,
                    "PortalServiceRemoteClient.query() poaApiVersionsRemoteClient.list data is empty");
        }
        return data.toJavaList(DevServiceSpecModel.class);
    }

    /**
     * Reads a service's dev spec rows ordered by apiVersion descending. A missing "items" array
     * gives an empty list, while a null reply or missing data throws.
     */
    private List<DevServiceSpecModel> getDevServiceSpecModels(String serviceId) {
        Map<String, String> orderBy = new HashMap<>();
        orderBy.put("apiVersion", "desc");
        DevServiceSpecQueryRequest devServiceSpecQueryRequest = new DevServiceSpecQueryRequest();
        devServiceSpecQueryRequest.setOrderBy(orderBy);
        JSONObject devListResult = devServiceSpecRemoteClient.selectListByServiceId(serviceId,
                devServiceSpecQueryRequest);
        if (null == devListResult) {
            throw new PortalServiceException().newInstance(-1,
                    "PortalServiceRemoteClient.query() devServiceSpecRemoteClient.selectListByServiceId request failed");
        }
        JSONObject devData = devListResult.getJSONObject("data");
        if (null == devData) {
            throw new PortalServiceException().newInstance(-1,
                    "PortalServiceRemoteClient.query() devServiceSpecRemoteClient.selectListByServiceId data is empty");
        }
        JSONArray items = devData.getJSONArray("items");
        if (null == items) {
            return Collections.emptyList();
        }
        return items.toJavaList(DevServiceSpecModel.class);
    }

    /**
     * Fetches, per apiVersion of a service, the application and its record that querySpec treats
     * as the latest. A blank id returns an empty list. A missing reply, data or items throws.
     */
    public List<ApplyRecordAndVersionPublish> queryMaxRemote(String serviceId) {
        if (StringUtils.isBlank(serviceId)) {
            return Collections.emptyList();
        }
        JSONObject json = apiVersionPublishRemoteClient.queryMax(serviceId);
        if (null == json) {
            log.error("can not find ApplyApiVersionPublish:{}", serviceId);
            throw new PortalServiceException().newInstance(-1, "can not find ApplyApiVersionPublish");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            log.error("can not find ApplyApiVersionPublish:{}", serviceId);
            throw new PortalServiceException().newInstance(-1, "can not find ApplyApiVersionPublish");
        }
        JSONArray items = data.getJSONArray("items");
        if (null == items) {
            log.error("can not find ApplyApiVersionPublish:{}", serviceId);
            throw new PortalServiceException().newInstance(-1, "can not find ApplyApiVersionPublish");
        }
        return items.toJavaList(ApplyRecordAndVersionPublish.class);
    }

    /**
     * Lists a version's scopes for one edit. editVersion must parse as a long. Unlike the scope
     * step in loadScopeApiPoa, a null reply or missing data throws here.
     */
    public List<DevServiceScopeModel> listScopeRemote(String serviceId, String apiVersion, String editVersion) {
        JSONObject scopesResult = poaApiSpecsRemoteClient.listScopes(serviceId, apiVersion,
                Long.parseLong(editVersion));
        if (null == scopesResult) {
            log.error("PortalServiceRemoteClient.createSpec() poaApiSpecsRemoteClient.listScopes request failed");
            throw new PortalServiceException().newInstance(-1,
                    "PortalServiceRemoteClient.createSpec() request poaApiSpecsRemoteClient.listScopes failed");
        }
        JSONArray scopesData = scopesResult.getJSONArray("data");
        if (null == scopesData) {
            log.error("PortalServiceRemoteClient.createSpec() poaApiSpecsRemoteClient.listScopes data is empty");
            throw new PortalServiceException().newInstance(-1,
                    "PortalServiceRemoteClient.createSpec() poaApiSpecsRemoteClient.listScopes data is empty");
        }
        return scopesData.toJavaList(DevServiceScopeModel.class);
    }

    /**
     * Switches field authorization per operationId. Services without a webhook URL are logged and
     * left unchanged, returning normally. Only a null reply from poaApisService is treated as
     * failure.
     */
    public void enableApiFieldAuthz(String serviceId, String apiVersion, List<DevServiceApiFieldAuthzEnableModel> apiFieldAuthzEnableModels) {
        DevServiceModel devServiceModel = loadRemote(serviceId);
        if(StringUtils.isBlank(devServiceModel.getApiFieldAuthzOrgWebhookUrl())) {
            log.warn("DevServiceModel [{}] 的确权部门接口为空，不允许设置 确权API", serviceId);
            return;
        }

        List<PoaApiFieldAuthz> listApiFieldAuthz = new ArrayList<>();
        for(DevServiceApiFieldAuthzEnableModel apiFieldAuthzEnableModel : apiFieldAuthzEnableModels) {
            PoaApiFieldAuthz apiFieldAuthz = new PoaApiFieldAuthz();
            apiFieldAuthz.setServiceId(serviceId);
            apiFieldAuthz.setApiVersion(apiVersion);
            apiFieldAuthz.setOperationId(apiFieldAuthzEnableModel.getOperationId());
            apiFieldAuthz.setEnable(apiFieldAuthzEnableModel.isEnable());
            listApiFieldAuthz.add(apiFieldAuthz);
        }

        JSONObject jsonObject = poaApisService.enableApiFieldAuthz(listApiFieldAuthz);
        if(jsonObject == null) {
            throw new PortalServiceException().newInstance(-1, ".enableApiFieldAuthz failed:{},{}");
        }
    }

    /**
     * Asks Poa, through poaApisService, to rebuild the schema of a version. createSpec, updateSpec
     * and addApplyApiVersionPublish all call it after the spec changes. Only a null reply throws.
     */
    public void refreshApiSchema(String serviceId, String apiVersion) {
        JSONObject jsonObject = poaApisService.refreshApiSchema(serviceId, apiVersion);
        if(jsonObject == null) {
            throw new PortalServiceException().newInstance(-1, ".refreshApiSchema failed:{},{}");
        }
    }

    /**
     * Sends modification rules per operationId as given. There is no webhook check here, unlike
     * enableApiFieldAuthz, and only a null reply counts as failure.
     */
    public void setApiFieldModRules(String serviceId,
                                    String apiVersion,
                                    List<DevServiceApiFieldModRulesModel> apiFieldModRulesModels) {

        List<PoaApiFieldModRules> listApiFieldModRules = new ArrayList<>();
        for(DevServiceApiFieldModRulesModel apiFieldModRulesModel : apiFieldModRulesModels) {
            PoaApiFieldModRules apiFieldModRules = new PoaApiFieldModRules();
            apiFieldModRules.setServiceId(serviceId);
            apiFieldModRules.setApiVersion(apiVersion);
            apiFieldModRules.setOperationId(apiFieldModRulesModel.getOperationId());
            apiFieldModRules.setJsonpathRules(apiFieldModRulesModel.getJsonpathRules());
            listApiFieldModRules.add(apiFieldModRules);
        }

        JSONObject jsonObject = poaApisService.setApiFieldModRules(listApiFieldModRules);
        if(jsonObject == null) {
            throw new PortalServiceException().newInstance(-1, ".setApiFieldModRules failed:{},{}");
        }
    }


    /**
     * A null reply gives false and the "未知异常" exception. A reply with neither code 0 nor a data
     * key throws from parseRemoteResult with the reply's own code and message.
     */
    private void saveApiFieldAuthz(List<PoaApiFieldAuthz> listApiFieldAuthz) {
        JSONObject jsonObject = poaApiFieldAuthzRemoteClient.saveApiFieldAuthz(listApiFieldAuthz);
        boolean success = parseRemoteResult(jsonObject, true);
        if(!success) {
            throw new PortalServiceException().newInstance(-1, "未知异常");
        }
    }

    /**
     * Same result handling as saveApiFieldAuthz, but for the modification-rule endpoint.
     */
    private void saveApiFieldModRules(List<PoaApiFieldModRules> listApiFieldModRules) {
        JSONObject jsonObject = poaApiFieldModRulesRemoteClient.saveApiFieldModRules(listApiFieldModRules);
        boolean success = parseRemoteResult(jsonObject, true);
        if(!success) {
            throw new PortalServiceException().newInstance(-1, "未知异常");
        }
    }

    /**
     * Order of checks: null gives false, code 0 gives true, and a "data" key, even with a null
     * value, gives true. Otherwise the method throws with the reply's code and message when
     * throwEx is set, or returns true when it is not. For example, {"code":5,"message":"m"} throws
     * code 5 "m", while {"code":5,"data":null} returns true.
     */
    private boolean parseRemoteResult(JSONObject jsonObject, boolean throwEx) {
        if (jsonObject == null) {
            return false;
        }
        log.debug("jsonObject is {}", jsonObject.toJSONString());
        if(jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
            return true;
        }

        if(jsonObject.containsKey("data")) {
            return true;
        }

        if(throwEx) {
            int code = jsonObject.getIntValue("code");
            String message = jsonObject.getString("message");
            throw new PortalServiceException().newInstance(code, message);
        }
        return true;
    }

    /**
     * The cache clients are injected like the fields at the top of the class, even though they are
     * declared down here.
     */
    @Autowired
    private PoaApiCacheZoneRemoteClient poaApiCacheZoneRemoteClient;

    @Autowired
    private PoaApiCacheRemoteClient poaApiCacheRemoteClient;

    /**
     * Zone id used for every cache lookup in this class. No other zone is read.
     */
    private static final String DEFAULT_ZONE_ID = "default";


    /**
     * Reads the cache settings of the default zone. A missing zone or a missing cache list gives
     * null rather than an empty model. Otherwise it returns the zone's capacity and one entry per
     * cached operation, each with its ttl, status code and key.
     */
    public DevServiceApiCacheModel getApiCache(String serviceId, String apiVersion) {
        PoaApiCacheZone apiCacheZone = poaServiceGetApiCacheZoneByZoneId(serviceId, apiVersion, DEFAULT_ZONE_ID);
        if(apiCacheZone == null) {
            return null;
        }

        List<PoaApiCache> listApiCache = poaServiceListApiCacheByZoneId(serviceId, apiVersion, DEFAULT_ZONE_ID);
        if(listApiCache == null) {
            return null;
        }

        List<DevServiceApiCacheModel.CacheModel> listCacheModel = new ArrayList<>();
        for(PoaApiCache apiCache : listApiCache) {
            DevServiceApiCacheModel.CacheModel cacheModel = new DevServiceApiCacheModel.CacheModel();
            cacheModel.setOperationId(apiCache.getOperationId());
            cacheModel.setTtl(apiCache.getTtl());
            cacheModel.setCacheStatusCode(apiCache.getCacheStatusCode());
            cacheModel.setCacheKey(apiCache.getCacheKey());
            listCacheModel.add(cacheModel);
        }

        DevServiceApiCacheModel apiCacheModel = new DevServiceApiCacheModel();
        apiCacheModel.setCapacity(apiCacheZone.getCapacity());
        apiCacheModel.setListCacheModel(listCacheModel);

        return apiCacheModel;
    }

    /**
     * A null reply throws, but missing "data" returns null, which getApiCache passes on as "no
     * cache".
     */
    private PoaApiCacheZone poaServiceGetApiCacheZoneByZoneId(String serviceId, String apiVersion, String zoneId) {

        JSONObject jsonObject = poaApiCacheZoneRemoteClient.get(serviceId, apiVersion, zoneId);
        if (null == jsonObject) {
            log.error("PortalServiceRemoteClient.getByZoneId() poaApiCacheZoneRemoteClient.get request failed");
            throw new PortalServiceException()
                    .newInstance(-1, "PortalServiceRemoteClient.getByZoneId() request poaApiCacheZoneRemoteClient.get failed");
        }
        JSONObject jsonData = jsonObject.getJSONObject("data");
        if(null == jsonData) {
            return null;
        }
        return jsonData.toJavaObject(PoaApiCacheZone.class);
    }

    /**
     * Same split as the zone lookup: a null reply throws, and a missing "data" array returns null.
     */
    private List<PoaApiCache> poaServiceListApiCacheByZoneId(String serviceId, String apiVersion, String zoneId) {

        JSONObject jsonObject = poaApiCacheRemoteClient.listByZoneId(serviceId, apiVersion, zoneId);
        if (null == jsonObject) {
            log.error("PortalServiceRemoteClient.listApiCacheByZoneId() poaApiCacheRemoteClient.listByZoneId request failed");
            throw new PortalServiceException()
                    .newInstance(-1, "PortalServiceRemoteClient.listApiCacheByZoneId() request poaApiCacheRemoteClient.listByZoneId failed");
        }
        JSONArray jsonData = jsonObject.getJSONArray("data");
        if(null == jsonData) {
            return null;
        }
        return jsonData.toJavaList(PoaApiCache.class);
    }

    /**
     * Rebuilds the API search index for every non-deleted service. It goes through query, which
     * also sets includeScope=false and the addTime order. Services are deduplicated by id, all
     * their specs are listed, and each scope of each version goes to serviceScopeService together
     * with its spec. Each version costs a full scopeApis load.
     */
    public void refreshApiLuceneIndex() {

        DevServiceQueryRequest requestService = new DevServiceQueryRequest();
        requestService.setLoadAll(true);
        // The map is not empty once "deleted" is added. Because of that, query keeps it instead of
        // swapping in a fresh map, and the deleted=0 filter survives.
        requestService.setMapBean(new HashMap<>());
        requestService.getMapBean().put("deleted", 0);

        Map<String, DevServiceModel> serviceMap = new LinkedHashMap<>();
        DevServicePage pageService = query(requestService);
        List<DevServiceModel> itemsServiceModel = pageService.getItems();
        for(DevServiceModel itemServiceModel : itemsServiceModel) {
            serviceMap.put(itemServiceModel.getId(), itemServiceModel);
        }

        List<String> serviceIds = new ArrayList<>(serviceMap.keySet());
        List<DevServiceSpec> listSpec = serviceSpecService.listSpecByServiceIds(serviceIds);
        for(DevServiceSpec spec : listSpec) {
            String serviceId = spec.getServiceId();
            String apiVersion = spec.getApiVersion();

            List<DevServiceScopeModel> listScope = scopeApis(serviceId, apiVersion, false);
            for(DevServiceScopeModel scopeModel : listScope) {
                serviceScopeService.refreshApiLuceneIndex(scopeModel, spec);
            }
        }
    }

    /**
     *  定时刷新 Api 索引搜索引擎中的数据
     */
    @Scheduled(initialDelayString = "${refreshApiLuceneIndex.schedule.startDelay:10000}",
            fixedDelayString = "${refreshApiLuceneIndex.schedule.repeatInterval:1800000}")
    public void autoRefreshApiLuceneIndex() {
        // Spring runs this first after startDelay, 10000 ms by default, and then repeatedly with
        // repeatInterval, 1800000 ms or 30 minutes by default. Each delay is measured from the end
        // of the previous run, so runs never overlap.
        log.info("ServiceService.autoRefreshApiLuceneIndex");
        refreshApiLuceneIndex();
        log.info("ServiceService.autoRefreshApiLuceneIndex finish");
    }
}
