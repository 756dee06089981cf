/*
 * Coordinates developer services and their API specs across two remote systems: the development
 * back end, reached through the DevService* clients, and POA, reached through the Poa* clients and
 * PoaApisService. Service create, update and batch remove write to the back end first and then
 * mirror the change to POA. If the POA create fails, the new back-end record is deleted again. A
 * spec upload runs a dry-run check, uploads to POA, refreshes the API schema, and reads scopes,
 * API metadata and optional webhook field-authorization data back from POA. It then stores the
 * resulting DTOs in the back end. Publish, online, offline and stage changes set flags in both
 * systems, and the cache methods compare submitted cache entries with POA's current ones before
 * publishing a refresh event.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevApplicationException;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevServiceException;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.PoaSpecCheckException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAccountModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApiFieldPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApiPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationScopeUsagePage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevBusinessDomainPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceApiCacheModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceApiFieldAuthzEnableModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceApiFieldModRulesModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceApiFieldSettingModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceApiImportModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceApiMessage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceApiParameterSettingModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceApiSettingModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceAuthMethodModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServicePage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceScopeModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceScopeSettingModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceSpecModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevSystemModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevSystemPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.PoaSpecCheckResult;
import com.mirario.institute.developer.center.bff.administrator.domain.model.PublishStageSettings;
import com.mirario.institute.developer.center.backend.common.utils.MapBeanUtils;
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
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevBusinessDomain;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevService;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceApiField;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceSpec;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevSystem;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevServiceRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevServiceScopeRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevServiceSpecRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.AvailableRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApiFieldQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApiQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationScopeUsageQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceBatchRemoveRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceSpecCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceSpecQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceSpecRefreshRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceTransferRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.parameter.domain.entity.Parameter;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApi;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiCache;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiCacheZone;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiFieldAuthz;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiFieldModRules;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiMeta;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaService;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.QueryParameter;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.SchemaNode;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.Tag;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.service.PoaApisService;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.event.RefreshServiceApiCacheEvent;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.PoaApiCacheRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.PoaApiCacheZoneRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.PoaApiFieldAuthzRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.PoaApiFieldModRulesRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.PoaApiMetaRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.PoaApiSpecsRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.PoaApiVersionsRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.PoaApisRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.PoaServicesRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.dto.ApiKey;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.dto.Codes;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.dto.PostableAuthMethodCmd;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.dto.ServiceCreateCmd;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.dto.ServiceUpdateCmd;
import com.mirario.institute.developer.center.bff.remote.user.sa.orginazation.domain.entity.Organization;
import com.mirario.institute.developer.center.bff.remote.user.sa.orginazation.service.OrganizationRemoteService;
import com.mirario.institute.developer.center.bff.remote.webhook.apicategory.ApiCategory;
import com.mirario.institute.developer.center.bff.remote.webhook.apifield.ApiFieldAuthzOrganization;
import com.mirario.institute.developer.center.bff.remote.webhook.apifield.ApiFieldAuthzOrganizationRemoteClient;
import com.mirario.institute.developer.center.bff.remote.webhook.apifield.ApiFieldOperationId;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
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
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Spring singleton whose collaborators are all injected. The only configuration state is the POA
 * URL and the checkCase flag. Organization names and ids are read from static maps on
 * OrganizationRemoteService, so that shared cache must already be populated for those lookups to
 * find anything.
 */
@Service
public class DevServiceService {
	
    private static final Logger log = LoggerFactory.getLogger(DevServiceService.class);

    /**
     * Replaces the ${POA_SERVER_URL} placeholder in spec files imported through
     * saveOrUpdateServiceAndApi before they are checked and uploaded.
     */
    @Value("${poa.server.url}")
    private String POA_SERVER_URL;
    
    /**
     * Publishes RefreshServiceApiCacheEvent after setApiCache or deleteApiCache has changed POA
     * cache entries.
     */
    @Autowired
    private ApplicationEventPublisher applicationEventPublisher;
    
    /**
     * Back-end client for service records: load, create, update, remove, batch remove, query,
     * transfer, availability and operator or developer assignment.
     */
    @Autowired
    private DevServiceRemoteClient devServiceRemoteClient;
    
    /**
     * Back-end client that lists scopes for a service, either across all versions or for a single
     * apiVersion.
     */
    @Autowired
    private DevServiceScopeRemoteClient devServiceScopeRemoteClient;
    
    /**
     * Back-end client for spec records: create, load, refresh, remove, and the enabled, published,
     * useStatus and publishStage flags.
     */
    @Autowired
    private DevServiceSpecRemoteClient devServiceSpecRemoteClient;
    
    /**
     * Queried by checkScopeUsed to learn whether any application still uses one of a service's
     * scopes.
     */
    @Autowired
    private DevApplicationService devApplicationService;
    
    /**
     * POA counterpart of the service record, including the auth method that POA stores per
     * service.
     */
    @Autowired
    private PoaServicesRemoteClient poaServicesRemoteClient;
    
    /**
     * POA client for API versions: get, create, delete, list, publish and unPublish. Publishing
     * here is what exposes a version in POA.
     */
    @Autowired
    private PoaApiVersionsRemoteClient poaApiVersionsRemoteClient;
    
    /**
     * POA spec client. upload runs either as a dry run (check only) or for real depending on a
     * boolean argument; it also lists scopes and fetches a spec by edit version.
     */
    @Autowired
    private PoaApiSpecsRemoteClient poaApiSpecsRemoteClient;
    
    /**
     * Read only during import, to list the latest APIs of a version when setting which ones have
     * field authorization.
     */
    @Autowired
    private PoaApisRemoteClient poaApisRemoteClient;
    
    /**
     * Supplies the latest per-API metadata (tags, scope, request query, response schema) that
     * loadScopeApiPoa turns into back-end DTOs.
     */
    @Autowired
    private PoaApiMetaRemoteClient poaApiMetaRemoteClient;
    
    /**
     * Receives the per-API field-authorization enable flags built during spec creation and in
     * settingSpec.
     */
    @Autowired
    private PoaApiFieldAuthzRemoteClient poaApiFieldAuthzRemoteClient;
    
    /**
     * Receives the per-API jsonpath-to-rule maps built in settingSpec.
     */
    @Autowired
    private PoaApiFieldModRulesRemoteClient poaApiFieldModRulesRemoteClient;
    
    /**
     * Used by validateSystem to find or create the system that an imported service belongs to.
     */
    @Autowired
    private DevSystemService devSystemService;
    
    /**
     * Resolves operator and developer usernames during import, including the fallback account
     * named defaultOperator.
     */
    @Autowired
    private DevAccountService devAccountService;
    
    /**
     * Used by validateSystem to find or create the business domain by name.
     */
    @Autowired
    private DevBusinessDomainService devBusinessDomainService;
    
    /**
     * Loads every API and API field of a version for scopeApis.
     */
    @Autowired
    private DevServiceApiService devServiceApiService;
    
    /**
     * Attaches APIs and fields to each scope model in scopeApis.
     */
    @Autowired
    private DevServiceScopeService devServiceScopeService;
    
    /**
     * Lists spec records by service id so that mapServiceNewVersion can pick the highest version.
     */
    @Autowired
    private DevServiceSpecService devServiceSpecService;
    
    /**
     * POA operations grouped in one service: schema refresh, field-authorization enable and field
     * modification rules.
     */
    @Autowired
    private PoaApisService poaApisService;
    
    /**
     * Calls the service's own webhook URL to fetch per-field authorization organizations and
     * category data for its APIs.
     */
    @Autowired
    private ApiFieldAuthzOrganizationRemoteClient apiFieldAuthzOrganizationRemoteClient;
    
    /**
     * Creates or deletes the internal-test POA client for a version and registers the version's
     * scope names with it.
     */
    @Autowired
    private DevServiceInternalTestService devServiceInternalTestService;
    
    /**
     * Reads the publish_stage parameter that chooses the default stage of a new spec.
     */
    @Autowired
	private AdminParameterService adminParameterService;
    
    // 是否检查大小写
    @Value("${poa.sa.apiSpecs.upload.checkCase:true}")
    private boolean checkCase = true;

    public static final String CLIENT_NAME = "DevServiceRemoteClient";

    /**
     * POA client for cache zones. This class always uses the single zone DEFAULT_ZONE_ID per
     * service version.
     */
    @Autowired
    private PoaApiCacheZoneRemoteClient poaApiCacheZoneRemoteClient;

    /**
     * POA client for per-operation cache entries inside a zone.
     */
    @Autowired
    private PoaApiCacheRemoteClient poaApiCacheRemoteClient;

	/**
	 * Returns null both when POA answers nothing and when it answers with a non-zero code. Callers
	 * therefore treat any failure here as "no POA record yet" and take the create path.
	 */
	private PoaService getPoaService(String id) {
		JSONObject poaGetJson = poaServicesRemoteClient.get(id);
		if (null == poaGetJson || 0 != poaGetJson.getInteger("code")) {
			return null;
		} 
		if (log.isDebugEnabled()) {
			log.debug("DevServiceRemoteClient.getPoaService poa {} ", JSON.toJSONString(poaGetJson));
		}
		JSONObject data = poaGetJson.getJSONObject("data");
		PoaService poaService = data.toJavaObject(PoaService.class);
		return poaService;
	}
	
	/**
	 * Creates a service in the back end, then in POA, then optionally sets its auth method. Any
	 * step that fails throws a DevServiceException. The only rollback is the back-end delete when
	 * the POA create fails.
	 */
	public DevService create(DevServiceCreateRequest createRequest, Boolean passAccessToken, DevServiceAuthMethodModel authMethod) {
		// Only a null answer lets creation proceed; any response object, even an error body, is
		// treated as an existing record and rejected with 409.
		JSONObject load = devServiceRemoteClient.load(createRequest.getId());
		if (null != load) {
			throw new DevServiceException().newInstance(409, "This object has been existed");
		}
		
		// queryByName filters by name, system and deleted=false. The loop then keeps only exact,
		// case-sensitive name matches, so a same-named service in another system does not
		// conflict.
		DevServicePage page = queryByName(createRequest.getName(), createRequest.getSystemId());
		if(!CollectionUtils.isEmpty(page.getItems())) {
			
			List<DevServiceModel> items = page.getItems();
			for(DevServiceModel item : items) {
				if(createRequest.getName().equals(item.getName())) {
					throw new DevServiceException().newInstance(409, "This object has been existed");
				}
			}
		}
		
		// New services are always created enabled, whatever the request carried.
		createRequest.setEnabled(true);
		DevService devService = createRemote(createRequest);
		
		// POA may already hold a record with this id. In that case it is updated instead of
		// created, and its stripVersionInPath is kept because null is passed.
		PoaService tmpPoaService = getPoaService(devService.getId());
		saveOrUpdatePoaService(devService.getId(), devService.getOrigin(), devService.getName(), devService.getDescription(), null, passAccessToken, tmpPoaService);
		
		// The auth method is pushed only when it has content; update() pushes any non-null method.
		if(authMethod!=null&&authMethod.hasAuthMethod()) {
			setAuthMethodRemote(devService.getId(), authMethod);
		}
		return devService;
	}

	/**
	 * Chooses between create and update in POA. With null flags on update, updatePoaServiceRemote
	 * inherits them from tmpPoaService.
	 */
	private void saveOrUpdatePoaService(String id, String origin, String name, String description, Boolean stripVersionInPath, Boolean passAccessToken, PoaService tmpPoaService) {
		if (null == tmpPoaService) {
			ServiceCreateCmd serviceCreateCmd = new ServiceCreateCmd(id, origin, name, description, stripVersionInPath, passAccessToken);
			JSONObject poaJson = poaServicesRemoteClient.create(serviceCreateCmd);
			if (null == poaJson || 0 != poaJson.getInteger("code")) {
				// Compensation: deletes the just-created back-end record so that the two systems
				// do not disagree. If that delete itself gets no answer, its own exception is
				// thrown instead of the one below.
				compensationDeleteDevService(id);
				throw new DevServiceException().newInstance(-1,
						"DevServiceRemoteClient.create(request) poa request failed", new Object[0]);
			} 
			if (log.isDebugEnabled()) {
				log.debug("DevServiceRemoteClient.create poa {} ", JSON.toJSONString(poaJson));
			}
		} else {
			updatePoaServiceRemote(id, origin, name, description, stripVersionInPath, passAccessToken, tmpPoaService);
		}
	}

	/**
	 * Returns the back end's version of the new service, so ids and defaults assigned remotely
	 * override the request. A null response or a missing data object throws -1.
	 */
	private DevService createRemote(DevServiceCreateRequest object) {
		if(log.isDebugEnabled()) {
			log.debug("DevServiceRemoteClient create params:{}", JSON.toJSONString(object));
		}
		JSONObject json = devServiceRemoteClient.create(object);
		
		if (null == json) {
			log.error("DevServiceRemoteClient create request failed");
			throw new DevServiceException()
					.newInstance(-1, "DevServiceRemoteClient.create(request) request failed", new Object[0]);
		}
		JSONObject data = json.getJSONObject("data");
		if(null == data) {
			log.error("DevServiceRemoteClient.create() data is empty");
			throw new DevServiceException()
			.newInstance(-1, "DevServiceRemoteClient.create(request) data is empty", new Object[0]);
		}
		if(log.isDebugEnabled()) {
			log.debug("DevServiceRemoteClient create {}",JSON.toJSONString(json));
		}
		return JSONObject.toJavaObject(data, DevService.class);
	}
	
	/**
	 * Only a null answer counts as failure; a response with a non-zero code returns normally.
	 */
	public void compensationDeleteDevService(String serviceId) {
		JSONObject remove = devServiceRemoteClient.remove(serviceId);
		if(null == remove) {
			log.error("DevServiceRemoteClient compensationDeleteDevService() failed,serviceId:{}", serviceId);
			throw new DevServiceException()
					.newInstance(-1, "DevServiceRemoteClient compensationDeleteDevService() failed,serviceId:{}", new Object[] {serviceId});
		}
	}

	/**
	 * Same order as create: name check, back-end update, POA update, then the auth method. A POA
	 * failure throws after the back end has already been updated.
	 */
	public DevService update(String id, DevServiceUpdateRequest updateRequest, Boolean passAccessToken, DevServiceAuthMethodModel authMethod) {
		DevServicePage page = queryByName(updateRequest.getName(), updateRequest.getSystemId());
		if(!CollectionUtils.isEmpty(page.getItems())) {
			
			List<DevServiceModel> items = page.getItems();
			for(DevServiceModel item : items) {
				// Excludes the service being updated by id, so keeping its own name passes.
				// Another service in the same system with that exact name is rejected with 409.
				if(item.getName().equals(updateRequest.getName()) && !item.getId().equals(id)) {
					throw new DevServiceException().newInstance(409, "This object has been existed");
				}
			}
		}
		DevService devService = updateRemote(id, updateRequest);
		// When POA has no record, the update is still sent, with stripVersionInPath null and
		// passAccessToken exactly as given.
		PoaService tmpPoaService = getPoaService(id);
		updatePoaServiceRemote(id, updateRequest.getOrigin(), updateRequest.getName(), updateRequest.getDescription(), null, passAccessToken, tmpPoaService);
		
		
		// Any non-null authMethod is sent, even an empty one. setAuthMethodRemote turns missing
		// parts into empty strings.
		if(authMethod!=null) {
			setAuthMethodRemote(devService.getId(),authMethod);
		}
		return devService;
	}

	/**
	 * Null flags inherit from the existing POA record. For example, passAccessToken null with a
	 * stored value of true sends true. A null or non-zero response throws -1.
	 */
	private void updatePoaServiceRemote(String id, String origin, String name, String description, Boolean stripVersionInPath, Boolean passAccessToken, PoaService tmpPoaService) {
		if (null != tmpPoaService) {
			if (stripVersionInPath == null) {
				stripVersionInPath = tmpPoaService.getStripVersionInPath();
			}
			if (passAccessToken == null) {
				passAccessToken = tmpPoaService.getPassAccessToken();
			}
		}
		ServiceUpdateCmd serviceUpdateCmd = new ServiceUpdateCmd(origin, name, description, stripVersionInPath, passAccessToken);
		JSONObject poaJson = poaServicesRemoteClient.update(id,serviceUpdateCmd);
		if (null == poaJson || 0 != poaJson.getInteger("code")) {
			throw new DevServiceException().newInstance(-1,
					"DevServiceRemoteClient.update(request) poa request failed", new Object[0]);
		} 
		if (log.isDebugEnabled()) {
			log.debug("DevServiceRemoteClient.update poa {} ", JSON.toJSONString(poaJson));
		}
	}
	
	/**
	 * Returns the back end's view of the updated service. A null response or an absent data object
	 * throws -1.
	 */
	private DevService updateRemote(String id, DevServiceUpdateRequest remote) {
		JSONObject update = devServiceRemoteClient.update(id, remote);
		if (null == update) {
			log.error("DevService update request failed");
			throw new DevServiceException().newInstance(-1,
							"DevServiceRemoteClient.update(request) request failed", new Object[0]);
		}
		
		JSONObject data = update.getJSONObject("data");
		DevService object = JSONObject.toJavaObject(data, DevService.class);
		if(null == data) {
			log.error("DevServiceRemoteClient.update() data is empty");
			throw new DevServiceException()
			.newInstance(-1, "DevServiceRemoteClient.update(request) data is empty", new Object[0]);
		}
		if(log.isDebugEnabled()) {
			log.debug("DevServiceRemoteClient update {}",JSON.toJSONString(update));
		}
		return object;
	}
	
	/**
	 * Thin public wrapper; see getAuthMethodRemote for how the value is filled.
	 */
	public DevServiceAuthMethodModel getAuthMethod(String id) {
		return getAuthMethodRemote(id);
	}
	
	/**
	 * Thin public wrapper; missing parts are sent as empty strings.
	 */
	public void setAuthMethod(String id, DevServiceAuthMethodModel authMethod) {
		setAuthMethodRemote(id, authMethod);
	}
	
	/**
	 * Reads in, key and extInfo from POA's data object. The value part is never read from the
	 * response and is always returned as null. extInfo is null unless the key is present.
	 */
	private DevServiceAuthMethodModel getAuthMethodRemote(String serviceId) {
		JSONObject poaJson = poaServicesRemoteClient.getAuthMethod(serviceId);
		if (null == poaJson || 0 != poaJson.getInteger("code")) {
			throw new DevServiceException().newInstance(-1,
					"DevServiceRemoteClient.getAuthMethodRemote poa request failed", new Object[0]);
		} 
		if (log.isDebugEnabled()) {
			log.debug("DevServiceRemoteClient.getAuthMethodRemote poa {} ", JSON.toJSONString(poaJson));
		}
		JSONObject data = poaJson.getJSONObject("data");
		String in = data.getString("in");
		String key = data.getString("key");
		String value = null;
		String extInfo = data.containsKey("extInfo") ? data.getString("extInfo") : null;
		return DevServiceAuthMethodModel.newDevServcieAuthMethod(in, key, value, extInfo);
	} 
	
	/**
	 * Turns every null part into "", so POA always receives four strings. A null or non-zero
	 * response throws -1.
	 */
	private void setAuthMethodRemote(String serviceId, DevServiceAuthMethodModel authMethod) {
		String in = authMethod.getIn() == null ? "" : authMethod.getIn();
		String key = authMethod.getKey() == null ? "" : authMethod.getKey();
		String value = authMethod.getValue() == null ? "" : authMethod.getValue();
		String extInfo = authMethod.getExtInfo() == null ? "" : authMethod.getExtInfo();
		PostableAuthMethodCmd cmd = new PostableAuthMethodCmd(in, key, value, extInfo);
		JSONObject poaJson = poaServicesRemoteClient.setAuthMethod(serviceId, cmd);
		if (null == poaJson || 0 != poaJson.getInteger("code")) {
			throw new DevServiceException().newInstance(-1,
					"DevServiceRemoteClient.setAuthMethodRemote poa request failed", new Object[0]);
		} 
		if (log.isDebugEnabled()) {
			log.debug("DevServiceRemoteClient.setAuthMethodRemote poa {} ", JSON.toJSONString(poaJson));
		}
	}

	/**
	 * Removes the whole batch in the back end first, then deletes each id from the request's
	 * "list" in POA one at a time. A POA failure stops the loop and throws, so later ids stay in
	 * POA while the back end has already removed all of them.
	 */
	public void batchRemove(DevServiceBatchRemoveRequest request) {
		JSONObject batchRemove = devServiceRemoteClient.batchRemove(request);
		if (null == batchRemove) {
			log.error("DevService batchRemove request failed");
			throw new DevServiceException().newInstance(-1, "DevServiceRemoteClient.batchRemove(request) request failed", new Object[0]);
		}
		if(log.isDebugEnabled()) {
			log.debug("DevServiceRemoteClient remove {}",JSON.toJSONString(batchRemove));
		}
		// The ids come from the request's mapBean key "list", the same map that was sent to the
		// back end.
		String[] idList = MapBeanUtils.getStringValues(request.getMapBean(), "list");
		for( String id : idList) {
			JSONObject poaJson = poaServicesRemoteClient.delete(id);
			if (null == poaJson || 0 != poaJson.getInteger("code")) {
				throw new DevServiceException().newInstance(-1,
						"DevServiceRemoteClient.remove(request) poa request failed :{}", new Object[] {id});
			} 
			if (log.isDebugEnabled()) {
				log.debug("DevServiceRemoteClient.remove poa {} ,{}", JSON.toJSONString(poaJson), id);
			}
		}
	}

	/**
	 * Only a null answer counts as failure; the response body is not inspected.
	 */
	public void transfer(DevServiceTransferRequest request) {
		JSONObject json = devServiceRemoteClient.transfer(request);
		if (null == json) {
			log.error("DevServiceRemoteClient.transfer request failed");
			throw new DevServiceException().newInstance(-1, "DevServiceRemoteClient.transfer(request) request failed", new Object[0]);
		}
	}

	/**
	 * Copies every entry of data.items into a new HashMap, with values read as strings. A null
	 * response or missing data throws -1.
	 */
	public HashMap<String, String> getServiceAllNames() {
		JSONObject jsonObject = devServiceRemoteClient.queryServiceAllName();
		if (null == jsonObject) {
			log.error("DevServiceRemoteClient.getServiceAllNames request failed");
			throw new DevServiceException().newInstance(-1, "DevServiceRemoteClient.getServiceAllNames(request) request failed", new Object[0]);
		}
		
		JSONObject data = jsonObject.getJSONObject("data");
		if(null == data) {
			log.error("DevServiceRemoteClient.getServiceAllNames() data is empty");
			throw new DevServiceException()
			.newInstance(-1, "DevServiceRemoteClient.getServiceAllNames() data is empty", new Object[0]);
		}
		JSONObject items = data.getJSONObject("items");
		HashMap<String, String> serviceNames = new HashMap<>();
		for(String key : items.keySet()) {
			serviceNames.put(key, items.getString(key));
		}
		return serviceNames;
	}

	/**
	 * A null "available" value returns without any remote call. When disabling (0), every listed
	 * service is checked across all of its versions (apiVersion null). A scope in use throws 449
	 * before anything changes. Enabling goes straight to the back end.
	 */
	public void available(AvailableRequest request) {
		String[] list = MapBeanUtils.getStringValues(request.getMapBean(), "list");
		Integer available = MapBeanUtils.getInteger(request.getMapBean(), "available");
		if(null == available) {
			return;
		}
		if(0 == available) {
			for(String sId : list) {
				if(this.checkScopeUsed(sId, null)) {
					throw new DevServiceException().newInstance(449, "this entity has been used");
				}
			}
		}
		
		JSONObject json = devServiceRemoteClient.available(request);
		if (null == json) {
			log.error("DevServiceRemoteClient.available request failed");
			// This failure is reported as DevApplicationException, unlike the other methods here.
			throw new DevApplicationException().newInstance(-1, "DevServiceRemoteClient.available(request) request failed", new Object[0]);
		}
	}

	/**
	 * Builds the service page shown to administrators. It forces includeScope=true and orders by
	 * addTime descending, replacing any order the caller set, and it mutates the caller's request.
	 * Organization names are then filled in from the static id-to-name cache.
	 */
	public DevServicePage query(DevServiceQueryRequest request) {
		Map<String, String> orderBy = new HashMap<>();
		orderBy.put("addTime", "desc");
		Map<String, Object> mapBean = request.getMapBean();
		// CollectionUtils.isEmpty is true for null and for an empty map; either way a fresh map is
		// used before includeScope is added.
		if(CollectionUtils.isEmpty(mapBean)) {
			mapBean = new HashMap<>();
		}
		mapBean.put("includeScope", true);
		request.setMapBean(mapBean);
		request.setOrderBy(orderBy);
		JSONObject json = devServiceRemoteClient.query(request);
		if (null == json) {
			throw new DevServiceException().newInstance(-1, "DevServiceRemoteClient.query() request failed", new Object[0]);
		}
		
		JSONObject data = json.getJSONObject("data");
		if(null == data) {
			throw new DevServiceException().newInstance(-1, "DevServiceRemoteClient.query() data is empty", new Object[0]);
		}
		DevServicePage page = JSONObject.toJavaObject(data, DevServicePage.class);
		
		List<DevServiceModel> items = page.getItems();
		try {
			if (!CollectionUtils.isEmpty(items)) {
				// Services whose organization id is blank or absent from the cache keep no
				// organization name. Any exception during this enrichment is only logged, so the
				// page is still returned.
				Map<String, String> idNameMap = OrganizationRemoteService.mapIdName;
				items.forEach(model -> {
					if (StringUtils.isNotBlank(model.getOrganizationId())) {
						if (idNameMap.containsKey(model.getOrganizationId())) {
							model.setOrganizationName(idNameMap.get(model.getOrganizationId()));
						}
					}
				});
			}
		} catch (Exception e) {
			log.error(JSON.toJSONString(e));
		}
		
		return page;
	}

	/**
	 * Delegates to query, so results also carry scopes, are ordered by addTime and have
	 * organization names filled. A null systemId is put into the filter as null.
	 */
	public DevServicePage queryByName(String name, String systemId) {
		DevServiceQueryRequest qr = new DevServiceQueryRequest();
		Map<String, Object> mapBean = new HashMap<>();
		mapBean.put("name", name);
		mapBean.put("deleted", false);
		mapBean.put("systemId", systemId);
		qr.setMapBean(mapBean);
		return query(qr);
	}

	/**
	 * Unlike the existence check in create(), a null answer here is an error. A missing data
	 * object also throws -1.
	 */
	public DevServiceModel load(String id) {
		JSONObject load = devServiceRemoteClient.load(id);
		if(null == load) {
			log.error("DevServiceRemoteClient.load() request failed");
			throw new DevServiceException()
					.newInstance(-1, "DevServiceRemoteClient.load() request failed", new Object[0]);
		}
		JSONObject data = load.getJSONObject("data");
		if(null == data) {
			log.error("DevServiceRemoteClient.load() data is empty");
			throw new DevServiceException()
					.newInstance(-1, "DevServiceRemoteClient.load() data is empty", new Object[0]);
		}
		DevServiceModel object = JSONObject.toJavaObject(data, DevServiceModel.class);
		if(log.isDebugEnabled()) {
			log.debug("DevServiceRemoteClient.load():{}",object.toString());
		}
		return object;
	}
	
	// Spec Operation
	public DevServiceSpecModel createSpec(DevServiceSpecModel devServiceSpecModel, Boolean ignorePublishStageSettings) {
		return createSpecInternal(devServiceSpecModel, true, true, this.checkCase, ignorePublishStageSettings);
	}
	
	/**
	 * Steps in order: choose the publish stage, upload to POA, refresh the schema, read scopes and
	 * APIs back, save them in the back end, then either publish for internal testing or mark
	 * useStatus 0. saveSpecPoa sets editVersion on the model, and the later parse depends on it.
	 */
	private DevServiceSpecModel createSpecInternal(DevServiceSpecModel devServiceSpecModel, Boolean checkStyle, Boolean checkCompatibility, Boolean checkCase, Boolean ignorePublishStageSettings) {
		/**
		 * 未忽略发布阶段设置时，根据发布阶段设置决定默认发布阶段
		 */
		if(Boolean.TRUE.equals(ignorePublishStageSettings)) {
			// Ignoring the settings selects PUBLISHED directly. poaSpecCheck then treats diff
			// violations as fatal regardless of ignoreDiffViolationError.
			devServiceSpecModel.setPublishStage(DevServiceSpecModel.PUBLISHED_STAGE);
		}
		else {
			PublishStageSettings publishStageSettings = getPublishStageSettings();
			// internalTest wins when both flags are set. Neither flag set means PUBLISHED.
			if(publishStageSettings.isInternalTest()) {
				devServiceSpecModel.setPublishStage(DevServiceSpecModel.INTERNAL_TEST_STAGE);
			}
			else if(publishStageSettings.isPublicTest()) {
				devServiceSpecModel.setPublishStage(DevServiceSpecModel.PUBLIC_TEST_STAGE);
			}
			else {
				devServiceSpecModel.setPublishStage(DevServiceSpecModel.PUBLISHED_STAGE);
			}
		}
		
		log.debug(devServiceSpecModel.getOasSpec());
		String serviceId = devServiceSpecModel.getServiceId();
		String apiVersion = devServiceSpecModel.getApiVersion();
		// load throws if the service is unknown, so nothing reaches POA for a missing service. The
		// webhook URL stored on the service decides whether field-authorization data is fetched.
		DevServiceModel service = this.load(serviceId);
		String apiWebhookUrl = service.getApiFieldAuthzOrgWebhookUrl();
		
		saveSpecPoa(devServiceSpecModel, checkStyle, checkCompatibility, checkCase);
		// The schema is refreshed before metadata is listed, so loadScopeApiPoa reads metadata
		// after the new upload.
		refreshApiSchemaPoa(serviceId, apiVersion);
		
		String editVersion = devServiceSpecModel.getEditVersion();
		List<DevServiceScopeSaveDto> scopeDtos = new ArrayList<>();
		List<DevServiceApiSaveDto> apiDtos = new ArrayList<>();
		List<DevServiceTagDto> tagDtos = new ArrayList<>();
		List<DevServiceCategoryDto> categoryDtos = new ArrayList<>();
		// editVersion holds the Long returned by the upload, turned into a string, so parsing it
		// back to a long succeeds here.
		loadScopeApiPoa(serviceId, apiVersion, Long.parseLong(editVersion), apiWebhookUrl, scopeDtos, apiDtos, tagDtos, categoryDtos);

		saveSpecBackend(devServiceSpecModel, scopeDtos, apiDtos, tagDtos, categoryDtos);
		// Internal-test versions are published in POA at once and get their own POA client. Their
		// scope names are registered as a set, so duplicate names are sent once.
		if(DevServiceSpecModel.INTERNAL_TEST_STAGE.equals(devServiceSpecModel.getPublishStage())) {
			poaPublishRemote(serviceId, apiVersion);
			devServiceInternalTestService.createInternalTestPoaClient(serviceId, apiVersion);
			Set<String> scopeNames = scopeDtos.stream().map(DevServiceScopeSaveDto::getName).collect(Collectors.toSet());
			devServiceInternalTestService.savePoaScopes(serviceId, apiVersion, scopeNames);
		}
		else {
			// Non-internal stages only mark useStatus 0. POA publication waits for onlineSpec or
			// publishSpec.
			this.useStatus(serviceId,Arrays.asList(apiVersion), 0);
		}
		return devServiceSpecModel;
	}
	
	/**
	 * A null or empty parameter value parses to null. That becomes default settings with no stage
	 * flag set, which means PUBLISHED.
	 */
	private PublishStageSettings getPublishStageSettings() {
    	// publish_stage 表示api发布阶段设置
    	Parameter parameter = adminParameterService.getByCode("publish_stage");
    	String settingStr = parameter.getValue();
    	PublishStageSettings settings = JSON.parseObject(settingStr, PublishStageSettings.class);
    	if(settings==null) {
    		settings = new PublishStageSettings();
    	}
    	return settings;
	}

	/**
	 * Fills the four output lists from POA. Scopes and tags are keyed by name and APIs by
	 * PoaApi.Key in LinkedHashMaps, so first-seen order is kept while a later duplicate overwrites
	 * the earlier one. A scope listing that fails yields no scopes but does not stop the method. A
	 * metadata listing that fails yields no APIs, tags or categories and skips saveApiFieldAuthz.
	 */
	private void loadScopeApiPoa(String serviceId, String apiVersion, long lastEditVersion, String apiWebhookUrl, 
			List<DevServiceScopeSaveDto> scopeDtos, List<DevServiceApiSaveDto> apiDtos, List<DevServiceTagDto> tagDtos, List<DevServiceCategoryDto> categoryDtos) {
		try {
			Map<String, DevServiceScopeSaveDto> mapScopeSaveDtos = new LinkedHashMap<>();
			JSONObject jsonObjectScopes = poaApiSpecsRemoteClient.listScopes(serviceId, apiVersion, lastEditVersion);
			// containsKey guards getIntValue, which would read a missing code as 0.
			if (jsonObjectScopes != null && jsonObjectScopes.containsKey("code") && jsonObjectScopes.getIntValue("code") == 0) {
				JSONArray jsonArrayScopes = jsonObjectScopes.getJSONArray("data");
				for (int i = 0; i < jsonArrayScopes.size(); i++) {
					JSONObject jsonObjectScope = jsonArrayScopes.getJSONObject(i);
					String name = jsonObjectScope.getString("name");
					String description = jsonObjectScope.getString("description");
					DevServiceScopeSaveDto dto = new DevServiceScopeSaveDto();
					dto.setName(name);
					dto.setDescription(description);
					// With duplicate scope names, the last description wins.
					mapScopeSaveDtos.put(name, dto);
				}
			}
			
			Map<PoaApi.Key, DevServiceApiSaveDto> mapApiSaveDtos = new LinkedHashMap<>();
			Map<String, DevServiceTagDto> mapTagDtos = new LinkedHashMap<>();
			Map<String, DevServiceCategoryDto> mapCategoryDtos = new LinkedHashMap<>();
			JSONObject jsonObjectApiMetas = poaApiMetaRemoteClient.listLatest(serviceId, apiVersion);
			if (jsonObjectApiMetas != null && jsonObjectApiMetas.containsKey("code") && jsonObjectApiMetas.getIntValue("code") == 0) {
				JSONArray jsonArrayApiMetas = jsonObjectApiMetas.getJSONArray("data");
				List<PoaApiMeta> listPoaApiMetas = jsonArrayApiMetas.toJavaList(PoaApiMeta.class);
				
				// 外部接口数据
				Map<PoaApi.Key, JSONObject> mapApiExternalMeta = new LinkedHashMap<>();
				Map<PoaApi.Key, ApiCategory> mapApiCategory = new LinkedHashMap<>();
				
				// 确权字段清单
				Map<PoaApi.Key, Map<String, ApiFieldAuthzOrganization>> mapApiFieldAuthzOrganization = new LinkedHashMap<>();
				// Webhook data is fetched only when the service has a webhook URL. A single
				// request is built carrying one entry per API operation.
				if (StringUtils.isNotBlank(apiWebhookUrl)) {
					// 查确权接口数据
					List<ApiFieldOperationId> apiFieldOperationIds = new ArrayList<ApiFieldOperationId>();
					for (PoaApiMeta poaApiMeta : listPoaApiMetas) {
						String operationId = poaApiMeta.getOperationId();
						ApiFieldOperationId apiFieldOperationId = new ApiFieldOperationId();
						apiFieldOperationId.setServiceId(serviceId);
						apiFieldOperationId.setApiVersion(apiVersion);
						apiFieldOperationId.setOperationId(operationId);
						
						apiFieldOperationIds.add(apiFieldOperationId);
					}
					
					// Any webhook error is printed and swallowed, so the spec is still saved, just
					// without authorization, category or external metadata.
					try {
						JSONObject jsonObjectApiField = apiFieldAuthzOrganizationRemoteClient.queryApiFieldAuthzOrganization(apiWebhookUrl, apiFieldOperationIds);
						if (jsonObjectApiField != null) {
							if (jsonObjectApiField.containsKey("code") && jsonObjectApiField.getIntValue("code") == 0) {
								JSONArray data = jsonObjectApiField.getJSONArray("data");
								if (data != null && data.size() > 0 ) {
									for (int i = 0; i < data.size(); i++) {
										JSONObject item = data.getJSONObject(i);
										String keyServiceId = item.getString("serviceId");
										String keyApiVersion = item.getString("apiVersion");
										String keyOperationId = item.getString("operationId");
										// The key is built from the serviceId, apiVersion and
										// operationId echoed in the webhook response. Entries
										// whose echoed values differ from the local ones are never
										// matched by the lookup below.
										PoaApi.Key apiKey = new PoaApi.Key(keyServiceId, keyApiVersion, keyOperationId);
										mapApiExternalMeta.put(apiKey, item);
										
										String subsetCode = item.getString("subsetCode");
										String subsetName = item.getString("subsetName");
										String classCode = item.getString("classCode");
										String className = item.getString("className");
										// A category is recorded only when all four values are
										// non-blank. It yields a parent category named after the
										// subset and a child named after the class with the subset
										// as pname. For example, subset S and class C give {S:
										// name S, C: name C, pname S}. Because both go into one
										// map keyed by name, a class name equal to some subset
										// name overwrites that entry.
										if (StringUtils.isNotBlank(subsetCode) && StringUtils.isNotBlank(subsetName)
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
										
										Map<String, ApiFieldAuthzOrganization> map = new LinkedHashMap<>();
										// Fields are keyed by fieldId, so a repeated fieldId keeps
										// its last entry. parseSchemaNode matches these ids
										// against the last segment of each jsonpath.
										JSONArray fields = item.getJSONArray("fields");
										for (int j = 0; j < fields.size(); j++) {
											JSONObject field = fields.getJSONObject(j);
											ApiFieldAuthzOrganization apiFieldAuthzOrganization = field.toJavaObject(ApiFieldAuthzOrganization.class);
											map.put(apiFieldAuthzOrganization.getFieldId(), apiFieldAuthzOrganization);
										}
										mapApiFieldAuthzOrganization.put(apiKey, map);
									}
								}
							}
						}
					}
					catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				
				List<PoaApiFieldAuthz> listApiFieldAuthz = new ArrayList<>();
				
				for (PoaApiMeta poaApiMeta : listPoaApiMetas) {
					List<DevServiceTagDto> yamlTags = new ArrayList<>();
					// Tags from the spec are marked custom=false. The shared map keeps one tag per
					// name, with the last description seen.
					for (Tag tag : poaApiMeta.getTags()) {
						String name = tag.getName();
						String description = tag.getDescription();
						
						DevServiceTagDto tagDto = new DevServiceTagDto();
						tagDto.setName(name);
						tagDto.setDescription(description);
						tagDto.setCustom(false);
						yamlTags.add(tagDto);
						
						mapTagDtos.put(name, tagDto);
					}
					
					String scope = poaApiMeta.getScope();
					String operationId = poaApiMeta.getOperationId();
					String summary = poaApiMeta.getSummary();
					String description = poaApiMeta.getDescription();
					String method = poaApiMeta.getMethod();
					String path = poaApiMeta.getPath();
					
					DevServiceApiSaveDto dto = new DevServiceApiSaveDto();
					// The whole metadata object is kept as JSON alongside the extracted columns.
					dto.setApiMeta(JSONObject.toJSONString(poaApiMeta));
					dto.setScope(scope);
					dto.setOperationId(operationId);
					dto.setSummary(summary);
					dto.setDescription(description);
					dto.setMethod(method);
					dto.setPath(path);
					dto.setYamlTags(yamlTags);
					
					// 确权、分类等扩展字段数据
					JSONObject apiExternalInfo = new JSONObject();
					if (StringUtils.isNotBlank(apiWebhookUrl)) {
						apiExternalInfo.put("webhookUrl", apiWebhookUrl);
					}
					
					PoaApi.Key apiKey = new PoaApi.Key(serviceId, apiVersion, operationId);
					if (mapApiExternalMeta.containsKey(apiKey)) {
						JSONObject externalMeta = mapApiExternalMeta.get(apiKey);
						apiExternalInfo.put("externalMeta", externalMeta);
					}
					
					// Null means "not decided". The flag becomes true only when the webhook
					// returned at least one field for this API. An API with an empty field map
					// gets a fields entry but keeps null.
					dto.setApiFieldAuthzEnabled(null);
					Map<String, ApiFieldAuthzOrganization> mapFields = null;
					if (mapApiFieldAuthzOrganization.containsKey(apiKey)) {
						mapFields = mapApiFieldAuthzOrganization.get(apiKey);
						apiExternalInfo.put("fields", mapFields);
						if (mapFields != null && mapFields.size() > 0) {
							dto.setApiFieldAuthzEnabled(true);
						}
					}
					
					if (mapApiCategory.containsKey(apiKey)) {
						ApiCategory apiCategory = mapApiCategory.get(apiKey);
						apiExternalInfo.put("category", apiCategory);
						
						// The scope takes the class name of the last API in it that has a
						// category. Scopes with no categorised API keep a null categoryId.
						DevServiceScopeSaveDto scopeSaveDto = mapScopeSaveDtos.get(scope);
						if (apiCategory != null && scopeSaveDto != null) {
							scopeSaveDto.setCategoryId(apiCategory.getClassName());
						}
					}
					
					dto.setApiExternalInfo(apiExternalInfo.toJSONString());
					
					List<DevServiceApiParameterSaveDto> parameters = new ArrayList<>();
					List<QueryParameter> queryParameters = poaApiMeta.getResquestQuery();
					parseQueryParameters(queryParameters, parameters);
					dto.setParameters(parameters);
					
					List<DevServiceApiFieldSaveDto> fields = new ArrayList<>();
					// Only the "200" response schema contributes fields; other status codes are
					// ignored.
					SchemaNode schemaNode = poaApiMeta.getResponseSchema().get("200");
					parseSchemaNode(schemaNode, mapFields, fields);
					dto.setFields(fields);
					
					mapApiSaveDtos.put(apiKey, dto);
					
					// Only APIs whose flag was set to true get a record, so every record sent from
					// here enables authorization.
					if (dto.getApiFieldAuthzEnabled() != null) {
						PoaApiFieldAuthz e = new PoaApiFieldAuthz();
						e.setServiceId(serviceId);
						e.setApiVersion(apiVersion);
						e.setOperationId(operationId);
						e.setEnable(dto.getApiFieldAuthzEnabled());
						listApiFieldAuthz.add(e);
					}
				}
				
				// Called even with an empty list. A non-null POA answer with neither code 0 nor
				// data throws with POA's own code and message.
				saveApiFieldAuthz(listApiFieldAuthz);
			}
			// The caller's lists are filled only after all remote reads succeed.
			scopeDtos.addAll(mapScopeSaveDtos.values());
			apiDtos.addAll(mapApiSaveDtos.values());
			tagDtos.addAll(mapTagDtos.values());
			categoryDtos.addAll(mapCategoryDtos.values());
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	}

	/**
	 * Converts POA query parameters into save DTOs. Enum values become map keys with null labels,
	 * so [1, 2] becomes {"1": null, "2": null}. A default value is turned into text with
	 * String.valueOf. Parameters with a blank type are skipped with a warning.
	 */
	private void parseQueryParameters(List<QueryParameter> queryParameters, List<DevServiceApiParameterSaveDto> parameters) {
		if (queryParameters == null) {
			return;
		}
		
		for (QueryParameter queryParameter : queryParameters) {
			String parameter = queryParameter.getParameter();
			String title = queryParameter.getTitle();
			Boolean required = queryParameter.isRequired();
			String type = queryParameter.getType();
			String defaultVal = queryParameter.getDefault() == null ? null : String.valueOf(queryParameter.getDefault());
			LinkedHashMap<String, String> enumValMap = null;
			if (queryParameter.getEnum() != null) {
				enumValMap = new LinkedHashMap<>();
				for (Object enumVal : queryParameter.getEnum()) {
					enumValMap.put(String.valueOf(enumVal), null);
				}
			}
			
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
	 * Walks the schema depth-first. It emits the node itself, then its items node, then each
	 * property in the map's iteration order. A node with a blank type is not emitted, but its
	 * children are still visited.
	 */
	private void parseSchemaNode(SchemaNode schemaNode, Map<String, ApiFieldAuthzOrganization> mapFields, List<DevServiceApiFieldSaveDto> fields) {
		if (schemaNode == null) {
			return;
		}
		
		String jsonpath = schemaNode.getJsonpath();
		String title = schemaNode.getTitle();
		String type = schemaNode.getType();
		if(StringUtils.isBlank(type)) {
			log.warn("SchemaNode type is empty. [{}]", schemaNode);
		}
		else {
			DevServiceApiFieldSaveDto fieldDto = new DevServiceApiFieldSaveDto();
			fieldDto.setJsonpath(jsonpath);
			fieldDto.setTitle(title);
			fieldDto.setType(type);
			if (mapFields != null) {
				// The field id is the last dot-separated jsonpath segment, so "$.data.name" looks
				// up "name". Two paths ending in the same name therefore receive the same
				// organization data.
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
					
					// The organization id is resolved from the static code-to-organization cache;
					// unknown codes leave it unset.
					if (apiFieldAuthzOrganization.getOrganizationCode() != null && OrganizationRemoteService.mapCodeOrganization.containsKey(apiFieldAuthzOrganization.getOrganizationCode())) {
						String organizationId = OrganizationRemoteService.mapCodeOrganization.get(apiFieldAuthzOrganization.getOrganizationCode()).getId();
						fieldDto.setOrganizationId(organizationId);
					}
				}
			}
			fields.add(fieldDto);
		}
		
		if (schemaNode.getItems() != null) {
			parseSchemaNode(schemaNode.getItems(), mapFields, fields);
		}
		if (schemaNode.getProperties() != null) {
			for (SchemaNode schemaNodeOfProperties : schemaNode.getProperties().values()) {
				parseSchemaNode(schemaNodeOfProperties, mapFields, fields);
			}
		}
	}
	
	@Deprecated
	private List<DevServiceScopeModel> listScopePoa(String serviceId, String apiVersion, String editVersion) {
		//此处是根据业务服务id、服务版本及编辑版本获取scope列表
		
		JSONObject scopesResult = poaApiSpecsRemoteClient.listScopes(serviceId, apiVersion, Long.parseLong(editVersion));
		if (null == scopesResult) {
			log.error("DevServiceRemoteClient.createSpec() poaApiSpecsRemoteClient.listScopes request failed");
			throw new DevServiceException().newInstance(-1,
					"DevServiceRemoteClient.createSpec() request poaApiSpecsRemoteClient.listScopes failed",
					new Object[0]);
		}
		
		JSONArray scopesData = scopesResult.getJSONArray("data");
		if (null == scopesData) {
			log.error("DevServiceRemoteClient.createSpec() poaApiSpecsRemoteClient.listScopes data is empty");
			throw new DevServiceException().newInstance(-1,
					"DevServiceRemoteClient.createSpec() poaApiSpecsRemoteClient.listScopes data is empty",
					new Object[0]);
		}
		
		return scopesData.toJavaList(DevServiceScopeModel.class);
	}

	/**
	 * Creates the POA API version when get gives no answer, no data or a non-zero code. A null
	 * create answer throws. A non-success create code is not checked further, and the upload is
	 * still attempted.
	 */
	private void saveSpecPoa(DevServiceSpecModel devServiceSpecModel, Boolean checkStyle, Boolean checkCompatibility, Boolean checkCase) {
		//poa apiVersion Creates
		JSONObject apiVersionResult = poaApiVersionsRemoteClient.get(devServiceSpecModel.getServiceId(), devServiceSpecModel.getApiVersion());
		if(null == apiVersionResult || null == apiVersionResult.getJSONObject("data") || 0 != apiVersionResult.getInteger("code")) {
			JSONObject createApiVersionResult = poaApiVersionsRemoteClient.create(devServiceSpecModel.getServiceId(), devServiceSpecModel.getApiVersion());
			if (null == createApiVersionResult) {
				log.error("DevServiceRemoteClient.createSpec() poaApiVersionsRemoteClient.create request failed");
				throw new DevServiceException().newInstance(-1,
						"DevServiceRemoteClient.createSpec() request poaApiVersionsRemoteClient.create failed",
						new Object[0]);
			}
			Integer createCode = createApiVersionResult.getInteger("code");
			if (Codes.SUCCESS.equals(createCode) && log.isDebugEnabled()) {
				log.debug("api version create succeed:{}",JSON.toJSONString(devServiceSpecModel));
			}
		}
		
		// Any upload failure, including a spec check rejection, deletes the POA API version and
		// then rethrows the original exception. This delete runs whether or not this call created
		// the version.
		try {
			//poa serviceSpec Upload
			uploadPoaSpecRemote(devServiceSpecModel, checkStyle, checkCompatibility, checkCase);
		}
		catch(Exception e) {
			compensationDeletePoaApiVersion(devServiceSpecModel);
			throw e;
		}
	}

	/**
	 * Dry-run upload (the true argument) that gathers problems into three strings. Any code other
	 * than "-1" returns an empty result, meaning no errors. Each problem is written as ", [text]",
	 * so strings start with a comma and an empty string means none.
	 */
	private PoaSpecCheckResult poaSpecCheckRemote(DevServiceSpecModel devServiceSpecModel, Boolean checkStyle, Boolean checkCompatibility, Boolean checkCase) {
		JSONObject check = poaApiSpecsRemoteClient.upload(
				devServiceSpecModel.getServiceId(), devServiceSpecModel.getApiVersion(), checkStyle, checkCompatibility, checkCase, true, devServiceSpecModel.getOasSpec());
		if (null == check) {
			log.error("DevServiceRemoteClient.createSpec() poaApiSpecsRemoteClient.upload request failed");
			throw new DevServiceException().newInstance(-1,
					"DevServiceRemoteClient.createSpec() request poaApiSpecsRemoteClient.upload failed",
					new Object[0]);
		}
		if(!check.getString("code").equals("-1")) {
			return new PoaSpecCheckResult();
		}
		JSONObject data = check.getJSONObject("data");
		StringBuilder parseErrorsError = new StringBuilder();
		JSONArray parseErrors = data.getJSONArray("parseErrors");
		// A -1 answer without parseErrors is reported with the raw data JSON in the message.
		if(null == parseErrors) {
			throw new DevServiceException().newInstance(-1,
					"上传文档错误："+data.toJSONString(),
					new Object[0]);
		}
		for(int i=0 ; i < parseErrors.size() ; i++) {
			String parseError = parseErrors.getString(i);
			parseErrorsError.append(", ").append("[").append(parseError).append("]");
		}
		StringBuilder violationsError = new StringBuilder();
		JSONArray violations = data.getJSONArray("violations");
		for(int i=0 ; i < violations.size() ; i++) {
			JSONObject violation = violations.getJSONObject(i);
			StringBuilder path = new StringBuilder();
			JSONObject jsonLocation = violation.getJSONObject("location");
			if (jsonLocation != null) {
				JSONArray jsonPaths = jsonLocation.getJSONArray("path");
				// The path is built from each location segment's name. For example, segments paths
				// and /a with error E give ", [paths./a: E]".
				for (int j=0 ; j < jsonPaths.size() ; j++) {
					JSONObject jsonPath = jsonPaths.getJSONObject(j);
					path.append(".").append(jsonPath.getString("name"));
				}
			}
			String error = violation.getString("error");
			// Violations with no location path are left out, so they do not make violationErr true
			// in poaSpecCheck.
			if(StringUtils.isNotBlank(path.toString())) {
				violationsError.append(", ").append("[")
						.append(path.substring(1))
						.append(": ").append(error).append("]");
			}
		}
		StringBuilder diffViolationsError = new StringBuilder();
		JSONArray diffViolations = data.getJSONArray("diffViolations");
		for(int i=0 ; i < diffViolations.size() ; i++) {
			JSONObject diffViolation = diffViolations.getJSONObject(i);
			
			StringBuilder leftPath = new StringBuilder();
			JSONObject jsonLeftLocation = diffViolation.getJSONObject("leftLocation");
			if (jsonLeftLocation != null) {
				JSONArray jsonLeftPaths = jsonLeftLocation.getJSONArray("path");
				for (int j=0 ; j < jsonLeftPaths.size() ; j++) {
					JSONObject jsonLeftPath = jsonLeftPaths.getJSONObject(j);
					leftPath.append(".").append(jsonLeftPath.getString("name"));
				}
			}
			StringBuilder rightPath = new StringBuilder();
			JSONObject jsonRightLocation = diffViolation.getJSONObject("rightLocation");
			if (jsonRightLocation != null) {
				JSONArray jsonRightPaths = jsonRightLocation.getJSONArray("path");
				for (int j=0 ; j < jsonRightPaths.size() ; j++) {
					JSONObject jsonRightPath = jsonRightPaths.getJSONObject(j);
					rightPath.append(".").append(jsonRightPath.getString("name"));
				}
			}
			
			String error = diffViolation.getString("error");
			// Diffs are written as "[left => right: error]". A missing side is dropped, so a
			// right-only diff reads "[ => right: error]". A diff with neither side has no path and
			// is left out.
			if(StringUtils.isNotBlank(leftPath.toString()) || StringUtils.isNotBlank(rightPath.toString())) {
				diffViolationsError.append(", ").append("[")
				.append(StringUtils.isNotBlank(leftPath.toString()) ? leftPath.substring(1) : "")
				.append(StringUtils.isNotBlank(rightPath.toString()) ? " => " + rightPath.substring(1) : "")
				.append(": ").append(error).append("]");
			}
		}
		return new PoaSpecCheckResult(parseErrorsError.toString(), violationsError.toString(), diffViolationsError.toString());
	}
	
	/**
	 * Runs the dry-run check first, which may throw, then the real upload (false argument). The
	 * edit version returned by POA is stored on the model as a string for later parsing.
	 */
	private void uploadPoaSpecRemote(DevServiceSpecModel devServiceSpecModel, Boolean checkStyle, Boolean checkCompatibility, Boolean checkCase) {
		poaSpecCheck(devServiceSpecModel, checkStyle, checkCompatibility, checkCase);
		JSONObject upload = poaApiSpecsRemoteClient.upload(
				devServiceSpecModel.getServiceId(), devServiceSpecModel.getApiVersion(), checkStyle, checkCompatibility, checkCase, false, devServiceSpecModel.getOasSpec());
		if (null == upload) {
			log.error("DevServiceRemoteClient.createSpec() poaApiSpecsRemoteClient.upload request failed");
			throw new DevServiceException()
					.newInstance(-1, "DevServiceRemoteClient.createSpec() request poaApiSpecsRemoteClient.upload failed", new Object[0]);
		}
		JSONObject data = upload.getJSONObject("data");
		if(null == data) {
			log.error("DevServiceRemoteClient.createSpec() poaApiSpecsRemoteClient.upload data is empty");
			throw new DevServiceException()
					.newInstance(-1, "DevServiceRemoteClient.createSpec() poaApiSpecsRemoteClient.upload data is empty", new Object[0]);
		}
		Long editVersion = data.getLong("editVersion");
		if(null == editVersion) {
			log.error("DevServiceRemoteClient.createSpec() poaApiSpecsRemoteClient.upload editVersion is empty");
			throw new DevServiceException()
					.newInstance(-1, "DevServiceRemoteClient.createSpec() poaApiSpecsRemoteClient.upload editVersion is empty", new Object[0]);
		}
		if (log.isDebugEnabled()) {
			log.debug("DevServiceRemoteClient.createSpec() poaApiSpecsRemoteClient.upload data:{}",JSON.toJSONString(data));
		}
		devServiceSpecModel.setEditVersion(editVersion.toString());
	}
	
	/**
	 * Applies stage rules to the dry-run result. For internal and public test, parse or style
	 * violations are fatal, and diff violations are fatal unless ignoreDiffViolationError is TRUE.
	 * For PUBLISHED, all three kinds are fatal. Any other or null stage throws nothing.
	 */
	private void poaSpecCheck(DevServiceSpecModel devServiceSpecModel, Boolean checkStyle, Boolean checkCompatibility, Boolean checkCase) {
		//此处是检验服务规范
		//检查结果
		PoaSpecCheckResult checkResult = poaSpecCheckRemote(devServiceSpecModel, checkStyle, checkCompatibility, checkCase);
		
		//是否存在错误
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
		// The result is stored on the model before any exception, so the caller's model holds the
		// findings either way.
		String resultMessage = checkResult.getErrorMessage();
		devServiceSpecModel.setSpecCheckResult(checkResult);
		
		if(DevServiceSpecModel.PUBLIC_TEST_STAGE.equals(devServiceSpecModel.getPublishStage())
				|| DevServiceSpecModel.INTERNAL_TEST_STAGE.equals(devServiceSpecModel.getPublishStage())) {
			if(parseErr || violationErr) {
				throw new PoaSpecCheckException("您上传的yaml存在以下错误，"+resultMessage);
			}
			if(!Boolean.TRUE.equals(devServiceSpecModel.getIgnoreDiffViolationError())) {
				if(diffViolationErr) {
					throw new PoaSpecCheckException(resultMessage);
				}
			}
		}
		if(DevServiceSpecModel.PUBLISHED_STAGE.equals(devServiceSpecModel.getPublishStage())) {
			if(parseErr || violationErr || diffViolationErr) {
				throw new PoaSpecCheckException("您上传的yaml存在以下错误，"+resultMessage);
			}
		}
	}
	
	/**
	 * A null answer throws from inside saveSpecPoa's catch block, which replaces the upload error
	 * the caller would otherwise see.
	 */
	private void compensationDeletePoaApiVersion(DevServiceSpecModel devServiceSpecModel) {
		JSONObject deleteVersionResult = poaApiVersionsRemoteClient.delete(devServiceSpecModel.getServiceId(), devServiceSpecModel.getApiVersion());
		if (null == deleteVersionResult) {
			log.error("DevServiceRemoteClient.createSpec() poaApiVersionsRemoteClient.delete request failed");
			throw new DevServiceException().newInstance(-1,
					"DevServiceRemoteClient.createSpec() request poaApiVersionsRemoteClient.delete failed",
					new Object[0]);
		}
		Integer deleteCode = deleteVersionResult.getInteger("code");
		if (Codes.SUCCESS.equals(deleteCode) && log.isDebugEnabled()) {
			log.debug("api version delete succeed:{}",JSON.toJSONString(devServiceSpecModel));
		}
	}

	/**
	 * New spec records are always saved disabled. Internal-test specs are saved as published with
	 * useStatus 4; all other stages are saved unpublished with useStatus 0. The back end must
	 * answer Codes.SUCCESS, or the call throws with the returned code.
	 */
	private void saveSpecBackend(DevServiceSpecModel devServiceSpecModel, List<DevServiceScopeSaveDto> scopeDtos, List<DevServiceApiSaveDto> apiDtos, List<DevServiceTagDto> tagDtos, List<DevServiceCategoryDto> categoryDtos) {
		//backend create auxiliary data
		devServiceSpecModel.setEnabled(false);
		
		if(DevServiceSpecModel.INTERNAL_TEST_STAGE.equals(devServiceSpecModel.getPublishStage())) {
			devServiceSpecModel.setPublished(true);
			devServiceSpecModel.setUseStatus(4);
		}
		else {
			devServiceSpecModel.setPublished(false);
			devServiceSpecModel.setUseStatus(0);
		}
		DevServiceSpecCreateRequest remote = DevServiceSpecCreateRequest.of(devServiceSpecModel);
		remote.setScopeDtos(scopeDtos);
    	remote.setApiDtos(apiDtos);
    	remote.setTagDtos(tagDtos);
    	remote.setCategoryDtos(categoryDtos);
		JSONObject specCreateResult = devServiceSpecRemoteClient.create(remote);
		if(null == specCreateResult) {
			log.error("DevServiceRemoteClient.saveSpecBackend() devServiceSpecRemoteClient.create request failed");
			throw new DevServiceException()
					.newInstance(-1, "DevServiceRemoteClient.saveSpecBackend() devServiceSpecRemoteClient.create failed", new Object[0]);
		}
		Integer createCode = specCreateResult.getInteger("code");
		if (!Codes.SUCCESS.equals(createCode)) {
			if(log.isDebugEnabled()) {
				log.debug("DevServiceRemoteClient.saveSpecBackend() devServiceSpecRemoteClient.create request failed code:{}", createCode);
			}
			throw new DevServiceException()
					.newInstance(-1, "DevServiceRemoteClient.saveSpecBackend() devServiceSpecRemoteClient.create request failed code:{}",
							new Object[] {createCode});
		}
	}
	/**
	 * An empty or null list returns an empty list without remote calls. Enabling (1) first
	 * publishes in POA and in the back end through publishSpec, then sets enabled. Disabling (0)
	 * only clears enabled and leaves publication alone. The input list is returned as given.
	 */
	public List<String> enableSpec(String serviceId, List<String> apiVersions, int available) {
		if(CollectionUtils.isEmpty(apiVersions)) {
			return Collections.emptyList();
		}
		//backend enabled update
		if(1 == available) {
			publishSpec(serviceId, apiVersions, 1);
		}
		AvailableRequest availableRequest = new AvailableRequest();
    	Map<String, Object> map = new HashMap<>();
    	map.put("available", available);
    	map.put("list", apiVersions);
    	availableRequest.setMapBean(map);
    	JSONObject enabled = devServiceSpecRemoteClient.enabled(serviceId, availableRequest);
		if(null == enabled) {
			log.error("DevServiceRemoteClient.enableSpec() devServiceSpecRemoteClient.enabled request failed,serviceId:{},apiVersion:{}", serviceId, enabled);
			throw new DevServiceException()
					.newInstance(-1, "DevServiceRemoteClient.createSpec() request devServiceSpecRemoteClient.enabled failed", new Object[0]);
		}
		
		return apiVersions;
	}
	/**
	 * When unpublishing (0), every version is checked first and the call throws 449 if any scope
	 * is in use, before any change is made. Then each version is published for 1, or unpublished
	 * for any other value, in POA. Finally the back-end published flag is set for the whole list.
	 */
	public List<String> publishSpec(String serviceId, List<String> apiVersions, int available) {
		if(CollectionUtils.isEmpty(apiVersions)) {
			return Collections.emptyList();
		}
		//poa enabled update
		if(0 == available) {
			for(String apiVersion : apiVersions) {
				if (this.checkScopeUsed(serviceId, apiVersion)) {
					throw new DevServiceException().newInstance(449, "this entity has been used");
				}
			}
		}
		
		List<String> apiVersionsResult = new ArrayList<String>();
		if(1 == available) {
			for(String apiVersion : apiVersions) {
				poaPublishRemote(serviceId, apiVersion);
				apiVersionsResult.add(apiVersion);
			}
		}
		else {
			for(String apiVersion : apiVersions) {
				poaUnPublishRemote(serviceId, apiVersion);
				apiVersionsResult.add(apiVersion);
			}
		}
		
		//backend published update
		AvailableRequest availableRequest = new AvailableRequest();
    	Map<String, Object> map = new HashMap<>();
    	map.put("available", available);
    	map.put("list", apiVersions);
    	availableRequest.setMapBean(map);
    	JSONObject published = devServiceSpecRemoteClient.published(serviceId, availableRequest);
		if(null == published) {
			log.error("DevServiceRemoteClient.enableSpec() devServiceSpecRemoteClient.published request failed,serviceId:{},apiVersion:{}", serviceId, published);
			throw new DevServiceException()
					.newInstance(-1, "DevServiceRemoteClient.createSpec() request devServiceSpecRemoteClient.published failed", new Object[0]);
		}
		return apiVersionsResult;
	}

	/**
	 * Only a null answer fails; a non-success code is neither logged nor thrown.
	 */
	private void poaUnPublishRemote(String serviceId, String apiVersion) {
		JSONObject unPublish = poaApiVersionsRemoteClient.unPublish(serviceId, apiVersion);
		if (null == unPublish) {
			log.error("DevServiceRemoteClient.enableSpec() poaApiVersionsRemoteClient.unPublish request failed,serviceId:{},apiVersion:{}", serviceId, apiVersion);
			throw new DevServiceException().newInstance(-1, 
					"DevServiceRemoteClient.createSpec() request poaApiVersionsRemoteClient.unPublish failed", new Object[0]);
		}
		Integer code = unPublish.getInteger("code");
		if (Codes.SUCCESS.equals(code) && log.isDebugEnabled()) {
			log.debug("api version unPublish succeed,serviceId:{},apiVersion:{}", serviceId, apiVersion);
		}
	}

	/**
	 * Only a null answer fails; a non-success code is neither logged nor thrown.
	 */
	private void poaPublishRemote(String serviceId, String apiVersion) {
		JSONObject publish = poaApiVersionsRemoteClient.publish(serviceId, apiVersion);
		if (null == publish) {
			log.error("DevServiceRemoteClient.enableSpec() poaApiVersionsRemoteClient.publish request failed,serviceId:{},apiVersion:{}", serviceId, apiVersion);
			throw new DevServiceException().newInstance(-1, 
					"DevServiceRemoteClient.createSpec() request poaApiVersionsRemoteClient.publish failed", new Object[0]);
		}
		Integer code = publish.getInteger("code");
		if (Codes.SUCCESS.equals(code) && log.isDebugEnabled()) {
			log.debug("api version publish succeed,serviceId:{},apiVersion:{}", serviceId, apiVersion);
		}
	}
	
	/**
	 * Going online enables (which publishes) and then sets useStatus 1.
	 */
	public List<String> onlineSpec(String serviceId, List<String> apiVersions) {
		List<String> apiVersionsResult = this.enableSpec(serviceId, apiVersions, 1);
		this.useStatus(serviceId, apiVersions, 1);
		return apiVersionsResult;
	}
	
	/**
	 * Going offline clears enabled and sets useStatus 2. POA publication is untouched, because
	 * enableSpec with 0 does not call publishSpec.
	 */
	public List<String> offlineSpec(String serviceId, List<String> apiVersions) {
		List<String> apiVersionsResult = this.enableSpec(serviceId, apiVersions, 0);
		this.useStatus(serviceId, apiVersions, 2);
		return apiVersionsResult;
	}
	
	/**
	 * Unpublishes (which may throw 449 for versions in use), clears enabled and sets useStatus 3.
	 * An empty list makes all three steps return early.
	 */
	public List<String> disableSpec(String serviceId, List<String> apiVersions) {
		this.publishSpec(serviceId, apiVersions, 0);
		List<String> apiVersionsResult = this.enableSpec(serviceId, apiVersions, 0);
		this.useStatus(serviceId, apiVersions,3);
		return apiVersionsResult;
	}
	
	/**
	 * The status travels in the "available" key of an AvailableRequest. Values set in this class:
	 * 0 after save, 1 online, 2 offline, 3 disabled, 4 internal test.
	 */
	private void useStatus(String serviceId,List<String> apiVersions,int useStatus) {
		if(CollectionUtils.isEmpty(apiVersions)) {
			return;
		}
		//backend onlineOrOffline update
		AvailableRequest availableRequest = new AvailableRequest();
    	Map<String, Object> map = new HashMap<>();
    	map.put("available", useStatus);
    	map.put("list", apiVersions);
    	availableRequest.setMapBean(map);
    	JSONObject result = devServiceSpecRemoteClient.useStatus(serviceId, availableRequest);
		if(null == result) {
			log.error("DevServiceRemoteClient.useStatus() devServiceSpecRemoteClient.useStatus request failed,serviceId:{},useStatus:{}", serviceId, useStatus);
			throw new DevServiceException().newInstance(-1,
					"DevServiceRemoteClient.useStatus() request devServiceSpecRemoteClient.useStatus failed", new Object[0]);
		}
	}
	
	/**
	 * Same request shape as useStatus, with the stage constant carried in "available".
	 */
	private void publishStage(String serviceId,List<String> apiVersions,int publishStage) {
		if(CollectionUtils.isEmpty(apiVersions)) {
			return;
		}
		//backend publishStage update
		AvailableRequest availableRequest = new AvailableRequest();
    	Map<String, Object> map = new HashMap<>();
    	map.put("available", publishStage);
    	map.put("list", apiVersions);
    	availableRequest.setMapBean(map);
    	JSONObject result = devServiceSpecRemoteClient.publishStage(serviceId, availableRequest);
		if(null == result) {
			log.error("DevServiceRemoteClient.publishStage() devServiceSpecRemoteClient.publishStage request failed,serviceId:{},publishStage:{}", serviceId, publishStage);
			throw new DevServiceException().newInstance(-1,
					"DevServiceRemoteClient.publishStage() request devServiceSpecRemoteClient.publishStage failed", new Object[0]);
		}
	}
	
	/**
	 * Allowed only from the internal-test stage. It unpublishes in POA, deletes the internal-test
	 * client, sets PUBLIC_TEST and resets useStatus to 0. Any other stage throws -1 with the stage
	 * in the message.
	 */
	public String publicTest(String serviceId, String apiVersion) {
		DevServiceSpecDto dto = this.loadSpec(serviceId, apiVersion);
    	DevServiceSpecModel devServiceSpecModel = new DevServiceSpecModel();
    	// BeanUtils copies the same-named properties from the stored DTO, so the stage and ids
    	// come from the back end.
    	BeanUtils.copyProperties(dto, devServiceSpecModel);
    	
    	if(DevServiceSpecModel.INTERNAL_TEST_STAGE.equals(devServiceSpecModel.getPublishStage())) {
    		leaveInternalTestStage(devServiceSpecModel);
    		publishStage(serviceId,Collections.singletonList(apiVersion),DevServiceSpecModel.PUBLIC_TEST_STAGE);
    		useStatus(devServiceSpecModel.getServiceId(),Arrays.asList(devServiceSpecModel.getApiVersion()), 0);
    		return apiVersion;
    	}
    	else {
    		throw new DevServiceException().newInstance(-1, "Invalid Publish Stage: %s", devServiceSpecModel.getPublishStage());
    	}
	}
	
	/**
	 * From internal test, the spec text for the current edit version is fetched from POA into the
	 * model. The version then leaves internal test, becomes PUBLISHED and gets useStatus 0. From
	 * public test only the stage changes, and POA publication and useStatus stay as they were. Any
	 * other stage throws.
	 */
	public String officialRelease(String serviceId, String apiVersion) {
		DevServiceSpecDto dto = this.loadSpec(serviceId, apiVersion);
    	DevServiceSpecModel devServiceSpecModel = new DevServiceSpecModel();
    	BeanUtils.copyProperties(dto, devServiceSpecModel);
    	
    	if(DevServiceSpecModel.INTERNAL_TEST_STAGE.equals(devServiceSpecModel.getPublishStage())) {
    		String oasSpec = oasSpecFromPoa(devServiceSpecModel);
    		devServiceSpecModel.setOasSpec(oasSpec);
    		
    		leaveInternalTestStage(devServiceSpecModel);
    		publishStage(serviceId,Collections.singletonList(apiVersion),DevServiceSpecModel.PUBLISHED_STAGE);
    		useStatus(devServiceSpecModel.getServiceId(),Arrays.asList(devServiceSpecModel.getApiVersion()), 0);
    		return apiVersion;
    	}
    	else if(DevServiceSpecModel.PUBLIC_TEST_STAGE.equals(devServiceSpecModel.getPublishStage())) {
    		publishStage(serviceId,Collections.singletonList(apiVersion),DevServiceSpecModel.PUBLISHED_STAGE);
    		return apiVersion;
    	}
    	else {
    		throw new DevServiceException().newInstance(-1, "Invalid Publish Stage: %s", devServiceSpecModel.getPublishStage());
    	}
	}

	/**
	 * Starts from POA's version list and drops versions the back end does not know. The kept
	 * versions take the back end's times, description, flags and stage. Each kept version also
	 * gets a count of APIs with field authorization enabled, which costs a full scopeApis query
	 * per version.
	 */
	public List<DevServiceSpecModel> querySpec(String serviceId) {
		if(StringUtils.isBlank(serviceId)) {
			return Collections.emptyList();
		}
		List<DevServiceSpecModel>  poaDevServiceSpecModels = getPoaServiceSpecModels(serviceId);
		if(CollectionUtils.isEmpty(poaDevServiceSpecModels)) {
			return Collections.emptyList();
		}
		List<DevServiceSpecModel>  devServiceSpecModels = getDevServiceSpecModels(serviceId);
		Map<String, DevServiceSpecModel> devServiceSpecModelMap = new HashMap<>();
		for(DevServiceSpecModel devServiceSpecModel : devServiceSpecModels) {
			// Back-end records with a null apiVersion cannot match any POA version, so they are
			// left out of the map.
			if(null != devServiceSpecModel.getApiVersion()) {
				devServiceSpecModelMap.put(devServiceSpecModel.getApiVersion(), devServiceSpecModel);
			}
		}
		for(Iterator<DevServiceSpecModel> iterator = poaDevServiceSpecModels.iterator(); iterator.hasNext();) {
			DevServiceSpecModel devServiceSpecModel = iterator.next();
			DevServiceSpecModel mapModel = devServiceSpecModelMap.get(devServiceSpecModel.getApiVersion());
			if(null != mapModel) {
				devServiceSpecModel.setAddTime(mapModel.getAddTime());
				devServiceSpecModel.setEditTime(mapModel.getEditTime());
				devServiceSpecModel.setScopeCount(mapModel.getScopeCount());
				devServiceSpecModel.setDescription(mapModel.getDescription());
				devServiceSpecModel.setEnabled(mapModel.getEnabled());
				devServiceSpecModel.setPublished(mapModel.isPublished());
				devServiceSpecModel.setUseStatus(mapModel.getUseStatus());
				devServiceSpecModel.setPublishStage(mapModel.getPublishStage());
				
				int apiFieldAuthzEnableCount = 0;
				List<DevServiceScopeModel> scopeApis = scopeApis(devServiceSpecModel.getServiceId(), devServiceSpecModel.getApiVersion());
				for (DevServiceScopeModel scope : scopeApis) {
					if (scope != null && scope.getApiList() != null) {
						for (DevServiceApiMessage api : scope.getApiList()) {
							if (api.getApiFieldAuthzEnabled() != null && api.getApiFieldAuthzEnabled()) {
								apiFieldAuthzEnableCount++;
							}
						}
					}
				}
				
				devServiceSpecModel.setApiFieldAuthzEnableCount(apiFieldAuthzEnableCount);
			}
			else {
				iterator.remove();
			}
		}
		// Orders by descending String.hashCode of apiVersion, not by text comparison. The result
		// is stable for a given set of versions but follows hash values.
		poaDevServiceSpecModels.sort((o1, o2) -> {
			int hash1 = o1.getApiVersion().hashCode();
            int hash2 = o2.getApiVersion().hashCode();
            return Integer.compare(hash2, hash1); 
		});
		return poaDevServiceSpecModels;
	}

	/**
	 * POA's data array is converted directly. A null response or a missing array throws -1.
	 */
	private List<DevServiceSpecModel> getPoaServiceSpecModels(String serviceId) {
		JSONObject listResult = poaApiVersionsRemoteClient.list(serviceId);
		if (null == listResult) {
			throw new DevServiceException().newInstance(-1, 
					"DevServiceRemoteClient.query() poaApiVersionsRemoteClient.list request failed", new Object[0]);
		}
		
		JSONArray data = listResult.getJSONArray("data");
		if (null == data) {
			throw new DevServiceException().newInstance(-1, 
					"DevServiceRemoteClient.query() poaApiVersionsRemoteClient.list data is empty", new Object[0]);
		}
		
		return data.toJavaList(DevServiceSpecModel.class);
	}

	/**
	 * Asks for apiVersion descending. A missing items array yields an empty list, while a null
	 * response or missing data throws.
	 */
	private List<DevServiceSpecModel> getDevServiceSpecModels(String serviceId) {
		Map<String, String> orderBy = new HashMap<>();
		orderBy.put("apiVersion", "desc");
		DevServiceSpecQueryRequest devServiceSpecQueryRequest = new DevServiceSpecQueryRequest();
		devServiceSpecQueryRequest.setOrderBy(orderBy);
		JSONObject devListResult = devServiceSpecRemoteClient.selectListByServiceId(serviceId, devServiceSpecQueryRequest);
		if (null == devListResult) {
			throw new DevServiceException().newInstance(-1, 
					"DevServiceRemoteClient.query() devServiceSpecRemoteClient.selectListByServiceId request failed", new Object[0]);
		}
		
		JSONObject devData = devListResult.getJSONObject("data");
		if (null == devData) {
			throw new DevServiceException().newInstance(-1, 
					"DevServiceRemoteClient.query() devServiceSpecRemoteClient.selectListByServiceId data is empty", new Object[0]);
		}
		
		JSONArray items = devData.getJSONArray("items");
		if (null == items) {
			return Collections.emptyList();
		}
		
		return items.toJavaList(DevServiceSpecModel.class);
	}
	
    /**
     * Ignoring diff violations also turns off POA's compatibility check entirely for this upload,
     * not just the stage tolerance in poaSpecCheck.
     */
    public DevServiceSpecModel updateSpec(DevServiceSpecModel devServiceSpecModel) {
    	if(Boolean.TRUE.equals(devServiceSpecModel.getIgnoreDiffViolationError())) {
    		return updateSpecInternal(devServiceSpecModel, true, false, checkCase);
    	}
    	else {
    		return updateSpecInternal(devServiceSpecModel, true, true, checkCase);
    	}
	}
    
	/**
	 * Same pipeline as createSpecInternal, except that the stage is read from the stored back-end
	 * record and overrides whatever the caller sent; loadSpec throws if no record exists. No API
	 * version is created. An internal-test version is republished and its scope names
	 * re-registered, but its POA client is not recreated.
	 */
	private DevServiceSpecModel updateSpecInternal(DevServiceSpecModel devServiceSpecModel, Boolean checkStyle, Boolean checkCompatibility, Boolean checkCase) {
		log.debug(devServiceSpecModel.getOasSpec());
		String serviceId = devServiceSpecModel.getServiceId();
		String apiVersion = devServiceSpecModel.getApiVersion();
		DevServiceModel service = this.load(serviceId);
		String apiWebhookUrl = service.getApiFieldAuthzOrgWebhookUrl();
		
		DevServiceSpecDto devServiceSpecDto = this.loadSpec(serviceId, apiVersion);
		devServiceSpecModel.setPublishStage(devServiceSpecDto.getPublishStage());
		
		updateSpecPoa(devServiceSpecModel, serviceId, apiVersion, checkStyle, checkCompatibility, checkCase);
		refreshApiSchemaPoa(serviceId, apiVersion);
		
		String editVersion = devServiceSpecModel.getEditVersion();
		List<DevServiceScopeSaveDto> scopeDtos = new ArrayList<>();
		List<DevServiceApiSaveDto> apiDtos = new ArrayList<>();
		List<DevServiceTagDto> tagDtos = new ArrayList<>();
		List<DevServiceCategoryDto> categoryDtos = new ArrayList<>();
		loadScopeApiPoa(serviceId, apiVersion, Long.parseLong(editVersion), apiWebhookUrl, scopeDtos, apiDtos, tagDtos, categoryDtos);
		
		saveSpecBackend(devServiceSpecModel, scopeDtos, apiDtos, tagDtos, categoryDtos);

		if(DevServiceSpecModel.INTERNAL_TEST_STAGE.equals(devServiceSpecModel.getPublishStage())) {
			poaPublishRemote(serviceId, apiVersion);
			
			Set<String> scopeNames = scopeDtos.stream().map(DevServiceScopeSaveDto::getName).collect(Collectors.toSet());
			devServiceInternalTestService.savePoaScopes(serviceId, apiVersion, scopeNames);
		}
		else {
			this.useStatus(devServiceSpecModel.getServiceId(),Arrays.asList(devServiceSpecModel.getApiVersion()), 0);	
		}
		
		return devServiceSpecModel;
	}
	
	/**
	 * Unpublishes the version in POA first, then deletes its internal-test client.
	 */
	public void leaveInternalTestStage(DevServiceSpecModel spec) {
		poaUnPublishRemote(spec.getServiceId(), spec.getApiVersion());
		devServiceInternalTestService.deleteInternalTestPoaClient(spec.getServiceId(), spec.getApiVersion());
	}
	
	/**
	 * Returns null without a remote call when the service id, version or edit version is blank. A
	 * non-numeric edit version fails in Long.parseLong.
	 */
	private String oasSpecFromPoa(DevServiceSpecModel devServiceSpecModel) {
		//此处是根据业务服务id、服务版本、编辑版本获取服务规范
		if(StringUtils.isBlank(devServiceSpecModel.getServiceId()) 
				|| StringUtils.isBlank(devServiceSpecModel.getApiVersion()) 
				|| StringUtils.isBlank(devServiceSpecModel.getEditVersion())) {
			return null;
		}
		JSONObject json = poaApiSpecsRemoteClient.getByEditVersion(devServiceSpecModel.getServiceId(), devServiceSpecModel.getApiVersion(), Long.parseLong(devServiceSpecModel.getEditVersion()));
		if (null == json) {
			throw new DevServiceException().newInstance(-1, 
					"DevServiceRemoteClient.query() poaApiSpecsRemoteClient.getByEditVersion request failed", new Object[0]);
		}
		
		JSONObject data = json.getJSONObject("data");
		if (null == data) {
			throw new DevServiceException().newInstance(-1, 
					"DevServiceRemoteClient.query() poaApiSpecsRemoteClient.getByEditVersion data is empty", new Object[0]);
		}
		
		DevServiceSpecModel result = data.toJavaObject(DevServiceSpecModel.class);
		return result == null ? null : result.getOasSpec();
	}

	private void startApplySpec(DevServiceSpecModel devServiceSpecModel) {
		
	}

	/**
	 * Throws before any upload when POA's get returns Codes.ERROR. No version is created here, and
	 * an upload failure is not compensated as it is in saveSpecPoa.
	 */
	private void updateSpecPoa(DevServiceSpecModel devServiceSpecModel, String serviceId, String apiVersion, Boolean checkStyle, Boolean checkCompatibility, Boolean checkCase) {
		JSONObject apiVersionResult = poaApiVersionsRemoteClient.get(serviceId, apiVersion);
		if(null == apiVersionResult) {
			log.error("DevServiceRemoteClient.createSpec() poaApiVersionsRemoteClient.get request failed");
			throw new DevServiceException().newInstance(-1,
					"DevServiceRemoteClient.createSpec() poaApiVersionsRemoteClient.get request failed",
					new Object[0]);
		}
		Integer getCode = apiVersionResult.getInteger("code");
		if(Codes.ERROR.equals(getCode)) {
			throw new DevServiceException().newInstance(-1,"apiVersion already existed",new Object[0]);
		}
			
		uploadPoaSpecRemote(devServiceSpecModel, checkStyle, checkCompatibility, checkCase);
	}

	/**
	 * Reads from the back end only; see loadSpecDev for its failure rules.
	 */
	public DevServiceSpecDto loadSpec(String serviceId, String apiVersion) {
		DevServiceSpecDto specDto = loadSpecDev(serviceId, apiVersion);
		return specDto;
	}
	
	/**
	 * Rebuilds the full set of save DTOs from the stored spec and overlays the submitted settings,
	 * then refreshes the back end. Scopes without a setting are copied unchanged, and a scope
	 * setting only changes categoryId. APIs without a setting are copied unchanged and get no POA
	 * authorization or rule records. Both setting maps must be non-null, because containsKey is
	 * called on them for every scope and API.
	 */
	public void settingSpec(
			String serviceId, String apiVersion, 
			Map<String, DevServiceScopeSettingModel> scopeSettings, 
			Map<String, DevServiceApiSettingModel> apiSettings) {
		
		DevServiceSpecDto specDto = loadSpecDev(serviceId, apiVersion);
		
		Map<String, DevServiceTagDto> mapCustomTags = new LinkedHashMap<>();
		
		List<PoaApiFieldAuthz> listApiFieldAuthz = new ArrayList<>();
		List<PoaApiFieldModRules> listApiFieldModRules = new ArrayList<>();
		
		List<DevServiceScopeSaveDto> scopeSaveDtos = new ArrayList<>();
		List<DevServiceApiSaveDto> apiSaveDtos = new ArrayList<>();
		List<DevServiceTagDto> tagSaveDtos = new ArrayList<>();
		for(DevServiceScopeDto scopeDto : specDto.getScopes()) {
			String scope = scopeDto.getName();
			DevServiceScopeSaveDto scopeSaveDto = DevServiceScopeSaveDto.convert(scopeDto);
			if(!scopeSettings.containsKey(scope)) {
				scopeSaveDtos.add(scopeSaveDto);
			}
			else {
				DevServiceScopeSettingModel scopeSettingModel = scopeSettings.get(scope);
				scopeSaveDto.setCategoryId(scopeSettingModel.getCategoryId());
				scopeSaveDtos.add(scopeSaveDto);
			}
			for(DevServiceApiDto apiDto : scopeDto.getApis()) {
				String operationId = apiDto.getOperationId();
				DevServiceApiSaveDto apiSaveDto = DevServiceApiSaveDto.convert(apiDto);
				if(!apiSettings.containsKey(operationId)) {
					apiSaveDtos.add(apiSaveDto);
				}
				else {
					DevServiceApiSettingModel apiSettingModel = apiSettings.get(apiDto.getOperationId());
					
					// Custom tags are marked custom=true and their description is the map value.
					// They are also collected across all APIs into one map, where the last
					// description per name wins.
					List<DevServiceTagDto> customTags = new ArrayList<>();
					if(apiSettingModel.getCustomTags() != null && apiSettingModel.getCustomTags().size() > 0) {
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
					
					// The stored external info is replaced by the setting's map, or by an empty
					// object when the setting has none; it is not merged.
					JSONObject jsonObjApiExternalInfo = new JSONObject();
					if(apiSettingModel.getApiExternalInfo() != null && apiSettingModel.getApiExternalInfo().size() > 0) {
						jsonObjApiExternalInfo.putAll(apiSettingModel.getApiExternalInfo());
					}
					apiSaveDto.setApiExternalInfo(jsonObjApiExternalInfo.toJSONString());
					
					apiSaveDto.setApiFieldAuthzEnabled(apiSettingModel.getApiFieldAuthzEnabled());
					
					Map<String, DevServiceApiParameterSettingModel> parameterSettings = apiSettingModel.getParameterSettings();
					Map<String, DevServiceApiFieldSettingModel> fieldSettings = apiSettingModel.getFieldSettings();
					
					List<DevServiceApiParameterSaveDto> parameters = new ArrayList<>();
					// When the stored API has parameters, the setting's parameterSettings must be
					// non-null, since it is queried for each one.
					if(apiDto.getParameters() != null && apiDto.getParameters().size() > 0) {
						for(DevServiceApiParameterDto parameterDto : apiDto.getParameters()) {
							DevServiceApiParameterSaveDto parameter = DevServiceApiParameterSaveDto.convert(parameterDto);
							if(!parameterSettings.containsKey(parameterDto.getParameter())) {
								parameters.add(parameter);
							}
							else {
								DevServiceApiParameterSettingModel parameterSettingModel = parameterSettings.get(parameterDto.getParameter());
								// The override is the setting's enum map, or an empty map when it
								// is null. A setting without enums therefore clears them.
								LinkedHashMap<String, String> enumValMap = new LinkedHashMap<>();
								if(parameterSettingModel.getEnumVal() != null) {
									enumValMap = parameterSettingModel.getEnumVal();
								}
								parameter.setEnumVal(enumValMap);
								parameters.add(parameter);
							}
						}
					}
					apiSaveDto.setParameters(parameters);
					
					Map<String, String> jsonpathRules = new LinkedHashMap<>();
					
					List<DevServiceApiFieldSaveDto> fields = new ArrayList<>();
					if(apiDto.getFields() != null && apiDto.getFields().size() > 0) {
						for(DevServiceApiFieldDto fieldDto : apiDto.getFields()) {
							DevServiceApiFieldSaveDto field = DevServiceApiFieldSaveDto.convert(fieldDto);
							// Field settings are keyed by full jsonpath, unlike parseSchemaNode,
							// which matches on the last segment only.
							if(!fieldSettings.containsKey(fieldDto.getJsonpath())) {
								fields.add(field);
							}
							else {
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
								// When the organization code is in the static cache, id, code and
								// name are all taken from the cache, overriding the name given in
								// the setting.
								if (StringUtils.isNotBlank(fieldSettingModel.getOrganizationCode())) {
									if (OrganizationRemoteService.mapCodeOrganization.containsKey(fieldSettingModel.getOrganizationCode())) {
										Organization org1 = OrganizationRemoteService.mapCodeOrganization.get(fieldSettingModel.getOrganizationCode());
										String organizationId = org1.getId();
										field.setOrganizationId(organizationId);
										field.setOrganizationCode(org1.getCode());
										field.setOrganizationName(org1.getName());
									}
								}
								
								fields.add(field);
								
								// Only non-blank rules enter the map. Every API with a setting
								// still gets a rules record, possibly with an empty map, which is
								// sent to POA.
								if (StringUtils.isNotBlank(field.getModRule())) {
									jsonpathRules.put(field.getJsonpath(), field.getModRule());
								}
							}
						}
					}
					apiSaveDto.setFields(fields);
					
					apiSaveDtos.add(apiSaveDto);
					
					// One authorization record per API with a setting. Its enable value comes
					// straight from the setting and may be null.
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
		}
		
		// Both POA writes happen before the back-end refresh. If the refresh fails, POA already
		// holds the new flags and rules.
		saveApiFieldAuthz(listApiFieldAuthz);
		saveApiFieldModRules(listApiFieldModRules);
		
		// Only custom tags are sent in the refresh request; tags from the spec file and categories
		// are not included.
		tagSaveDtos.addAll(mapCustomTags.values());

		DevServiceSpecRefreshRequest refreshRequest = new DevServiceSpecRefreshRequest();
		refreshRequest.setScopeDtos(scopeSaveDtos);
		refreshRequest.setApiDtos(apiSaveDtos);
		refreshRequest.setTagDtos(tagSaveDtos);
		refreshSpecDev(serviceId, apiVersion, refreshRequest);
	}
	
	/**
	 * Needs a non-null answer with Codes.SUCCESS and a data object; otherwise it throws -1, with
	 * the returned code in the message when there is one.
	 */
	private DevServiceSpecDto loadSpecDev(String serviceId, String apiVersion) {
		JSONObject loadDev = devServiceSpecRemoteClient.loadSpec(serviceId, apiVersion);
		if(null == loadDev) {
			log.error("DevServiceSpecRemoteClient.loadSpec request failed");
			throw new DevServiceException().newInstance(-1, "DevServiceSpecRemoteClient.loadSpec failed", new Object[0]);
		}
		Integer loadCode = loadDev.getInteger("code");
		if(!Codes.SUCCESS.equals(loadCode)) {
			if(log.isDebugEnabled()) {
				log.debug("DevServiceSpecRemoteClient.loadSpec request code:{}",loadCode);
			}
			throw new DevServiceException().newInstance(-1, "DevServiceSpecRemoteClient.loadSpec request code:{}",
					new Object[] {loadCode});
		}
		
		JSONObject data = loadDev.getJSONObject("data");
		if(null == data) {
			throw new DevServiceException()
	                .newInstance(-1, "DevServiceSpecRemoteClient.loadSpec data is empty", new Object[0]);
		}
		
		DevServiceSpecDto result = data.toJavaObject(DevServiceSpecDto.class);
		return result;
	}
	
	/**
	 * Deletes a spec record by id in the back end. A null answer or a non-success code throws -1.
	 */
	private void deleteSpecDev(String id) {
		JSONObject deleteDev = devServiceSpecRemoteClient.delete(id);
		if (null == deleteDev) {
			log.error("DevServiceRemoteClient.deleteSpecDev() devServiceSpecRemoteClient.delete request failed");
			throw new DevServiceException()
					.newInstance(-1, "DevServiceRemoteClient.deleteSpecDev() devServiceSpecRemoteClient.delete failed", new Object[0]);
		}
		Integer deleteCode = deleteDev.getInteger("code");
		if (!Codes.SUCCESS.equals(deleteCode)) {
			if(log.isDebugEnabled()) {
				log.debug("DevServiceRemoteClient.deleteSpecDev() devServiceSpecRemoteClient.delete request code:{}",deleteCode);
			}
			throw new DevServiceException().newInstance(-1, 
					"DevServiceRemoteClient.deleteSpecDev() devServiceSpecRemoteClient.delete request code:{}",
							new Object[] {deleteCode});
		}
	}

	/**
	 * Sends the rebuilt scopes, APIs and tags. A null answer or a non-success code throws -1.
	 */
	private void refreshSpecDev(String serviceId, String apiVersion, DevServiceSpecRefreshRequest request) {
		JSONObject refreshDev = devServiceSpecRemoteClient.refreshSpec(serviceId, apiVersion, request);
		if (null == refreshDev) {
			log.error("DevServiceSpecRemoteClient.refreshSpec request failed");
			throw new DevServiceException().newInstance(-1, "DevServiceSpecRemoteClient.refreshSpec failed", new Object[0]);
		}
		Integer refreshCode = refreshDev.getInteger("code");
		if (!Codes.SUCCESS.equals(refreshCode)) {
			if(log.isDebugEnabled()) {
				log.debug("DevServiceSpecRemoteClient.refreshSpec request code:{}",refreshCode);
			}
			throw new DevServiceException().newInstance(-1, "DevServiceSpecRemoteClient.refreshSpec request code:{}",
					new Object[] {refreshCode});
		}
	}

	/**
	 * Deletes the POA API version first, then the back-end spec. A non-success POA code does not
	 * stop the back-end removal; only a null answer does. The returned object carries only the two
	 * ids.
	 */
	public DevServiceSpec removeSpec(String serviceId, String apiVersion) {
		DevServiceSpec devServiceSpec = new DevServiceSpec();
		devServiceSpec.setServiceId(serviceId);
		devServiceSpec.setApiVersion(apiVersion);
		
		removeSpecPoa(serviceId, apiVersion, devServiceSpec);
		
		removeSpecDev(serviceId, apiVersion);
		return devServiceSpec;
	}

	private void removeSpecDev(String serviceId, String apiVersion) {
		JSONObject removeDev = devServiceSpecRemoteClient.removeSpec(serviceId, apiVersion);
		if (null == removeDev) {
			log.error("DevServiceSpecRemoteClient.removeSpec request failed");
			throw new DevServiceException().newInstance(-1, "DevServiceSpecRemoteClient.removeSpec failed", new Object[0]);
		}
		Integer removeCode = removeDev.getInteger("code");
		if (!Codes.SUCCESS.equals(removeCode)) {
			if(log.isDebugEnabled()) {
				log.debug("DevServiceSpecRemoteClient.removeSpec request code:{}",removeCode);
			}
			throw new DevServiceException().newInstance(-1, "DevServiceSpecRemoteClient.removeSpec request code:{}",
					new Object[] {removeCode});
		}
	}
	
	/**
	 * Only a null answer fails; the code is used just to decide whether to log a debug message.
	 */
	private void removeSpecPoa(String serviceId, String apiVersion, DevServiceSpec devServiceSpec) {
		JSONObject removePoa = poaApiVersionsRemoteClient.delete(serviceId, apiVersion);
		if (null == removePoa) {
			log.error("PoaApiVersionsRemoteClient.delete request failed");
			throw new DevServiceException().newInstance(-1, "PoaApiVersionsRemoteClient.delete request failed", new Object[0]);
		}
		Integer deleteCode = removePoa.getInteger("code");
		if (Codes.SUCCESS.equals(deleteCode) && log.isDebugEnabled()) {
			log.debug("api version delete succeed:{}",JSON.toJSONString(devServiceSpec));
		}
	}
	
	// 查询服务规范编辑版本
	public List<DevServiceSpecModel> querySpecEditVersion(String serviceId, String apiVersion) {
		// Blank arguments give an empty list without a remote call.
		if (StringUtils.isBlank(serviceId) || StringUtils.isBlank(apiVersion)) {
			return Collections.emptyList();
		}
		
		Map<String, String> orderBy = new HashMap<>();
		orderBy.put("editVersion", "desc");
		DevServiceSpecQueryRequest devServiceSpecQueryRequest = new DevServiceSpecQueryRequest();
		devServiceSpecQueryRequest.setOrderBy(orderBy);
		JSONObject devListResult = devServiceSpecRemoteClient.selectListByServiceIdAndApiVersion(serviceId, apiVersion, devServiceSpecQueryRequest);
		if (null == devListResult) {
			throw new DevServiceException().newInstance(-1, 
					"DevServiceRemoteClient.query() devServiceSpecRemoteClient.selectListByServiceIdAndApiVersion request failed", new Object[0]);
		}
		
		JSONObject devData = devListResult.getJSONObject("data");
		if (null == devData) {
			throw new DevServiceException().newInstance(-1, 
					"DevServiceRemoteClient.query() devServiceSpecRemoteClient.selectListByServiceIdAndApiVersion data is empty", new Object[0]);
		}
		
		// A missing items array throws here, whereas getDevServiceSpecModels returns an empty list
		// in the same case.
		JSONArray items = devData.getJSONArray("items");
		if (null == items) {
			throw new DevServiceException().newInstance(-1, 
					"DevServiceRemoteClient.query() devServiceSpecRemoteClient.selectListByServiceIdAndApiVersion items is empty", new Object[0]);
		}
		
		List<DevServiceSpecModel> devServiceSpecModels = items.toJavaList(DevServiceSpecModel.class);
		
		return devServiceSpecModels;
	}
	
	public List<DevServiceScopeModel> serviceScopes(String serviceId) {
		if (StringUtils.isBlank(serviceId)) {
			return Collections.emptyList();
		}
		
		// 获取scope
		List<DevServiceScopeModel> devServiceScopeModels = getDevScopesByServiceIdAndApiVersion(serviceId, null);
		
		return devServiceScopeModels;
	}
	
	/**
	 * Same lookup as oasSpecFromPoa, exposed publicly. It returns null for blank ids or when data
	 * cannot be converted.
	 */
	public String apiSpec(DevServiceSpecModel devServiceSpecModel) {
		//此处是根据业务服务id、服务版本、编辑版本获取服务规范
		if(StringUtils.isBlank(devServiceSpecModel.getServiceId()) 
				|| StringUtils.isBlank(devServiceSpecModel.getApiVersion()) 
				|| StringUtils.isBlank(devServiceSpecModel.getEditVersion())) {
			return null;
		}
		JSONObject json = poaApiSpecsRemoteClient.getByEditVersion(devServiceSpecModel.getServiceId(), devServiceSpecModel.getApiVersion(), Long.parseLong(devServiceSpecModel.getEditVersion()));
		if (null == json) {
			throw new DevServiceException().newInstance(-1, 
					"DevServiceRemoteClient.query() devServiceScopeRemoteClient.getByEditVersion request failed", new Object[0]);
		}
		
		JSONObject data = json.getJSONObject("data");
		if (null == data) {
			throw new DevServiceException().newInstance(-1, 
					"DevServiceRemoteClient.query() devServiceScopeRemoteClient.getByEditVersion data is empty", new Object[0]);
		}
		
		DevServiceSpecModel result = data.toJavaObject(DevServiceSpecModel.class);
		return result == null ? null : result.getOasSpec();
	}
	
	/**
	 * Fetches every API and every field of the version in a single page each (page size
	 * Integer.MAX_VALUE). devServiceScopeService then attaches the matching APIs and fields to
	 * each scope.
	 */
	public List<DevServiceScopeModel> scopeApis(String serviceId, String apiVersion) {
		// 获取scope
		List<DevServiceScopeModel> devServiceScopeModels = getDevScopesByServiceIdAndApiVersion(serviceId, apiVersion);
		
		Map<String, Object> mapBeanApiQuery = new HashMap<>();
		mapBeanApiQuery.put("serviceId", serviceId);
		mapBeanApiQuery.put("apiVersion", apiVersion);
		DevApiQueryRequest devApiQueryRequest = new DevApiQueryRequest();
		devApiQueryRequest.setLoadAll(true);
		devApiQueryRequest.setMapBean(mapBeanApiQuery);
		devApiQueryRequest.setPageIndex(0);
		devApiQueryRequest.setPageSize(Integer.MAX_VALUE);
		DevApiPage devApiPage = devServiceApiService.queryApiList(devApiQueryRequest);
		
		Map<String, Object> mapBeanApiFieldQuery = new HashMap<>();
		mapBeanApiFieldQuery.put("serviceId", serviceId);
		mapBeanApiFieldQuery.put("apiVersion", apiVersion);
		DevApiFieldQueryRequest devApiFieldQueryRequest = new DevApiFieldQueryRequest();
		devApiFieldQueryRequest.setLoadAll(true);
		devApiFieldQueryRequest.setMapBean(mapBeanApiFieldQuery);
		devApiFieldQueryRequest.setPageIndex(0);
		devApiFieldQueryRequest.setPageSize(Integer.MAX_VALUE);
		DevApiFieldPage devApiFieldPage = devServiceApiService.queryApiFieldList(devApiFieldQueryRequest);
		
		// All fields share one group, because the query already fixed serviceId and apiVersion.
		// For example, service s1 and version v1 give the single key "s1#v1".
		Map<String, List<DevServiceApiField>> serviceApiFieldsMap = devApiFieldPage.getItems().stream().collect(Collectors.groupingBy(field -> field.getServiceId() + "#" + field.getApiVersion()));
		
		for(DevServiceScopeModel devServiceScopeModel : devServiceScopeModels) {
			devServiceScopeService.queryAndProcessApis(devServiceScopeModel, devApiPage, serviceApiFieldsMap);
		}
		return devServiceScopeModels;
	}


	/**
	 * Returns null, not an empty list, for a null serviceId. A null apiVersion queries across all
	 * versions. A missing items array gives an empty list.
	 */
	private List<DevServiceScopeModel> getDevScopesByServiceIdAndApiVersion(String serviceId, String apiVersion) {
		if (null == serviceId) {
			return null;
		}
		JSONObject json = null;
		if (null == apiVersion) {
			json = devServiceScopeRemoteClient.getScopesByServiceId(serviceId);
			if (null == json) {
				throw new DevServiceException().newInstance(-1, 
						"DevServiceRemoteClient.query() devServiceScopeRemoteClient.getScopesByServiceId request failed", new Object[0]);
			}
		}
		else {
			json = devServiceScopeRemoteClient.getScopesByServiceVersion(serviceId, apiVersion);
			if (null == json) {
				throw new DevServiceException().newInstance(-1, 
						"DevServiceRemoteClient.query() devServiceScopeRemoteClient.getScopes request failed", new Object[0]);
			}
		}
		
		JSONObject devData = json.getJSONObject("data");
		if (null == devData) {
			throw new DevServiceException().newInstance(-1, 
					"DevServiceRemoteClient.query() devServiceScopeRemoteClient.getScopesByServiceId data is empty", new Object[0]);
		}
		
		JSONArray items = devData.getJSONArray("items");
		if (null == items) {
			return Collections.emptyList();
		}

		List<DevServiceScopeModel> devServiceScopeModels = items.toJavaList(DevServiceScopeModel.class);
		
		return devServiceScopeModels;
	}
	
	/**
	 * 检查服务是否被应用使用。
	 * @param serviceId
	 * @param apiVersion
	 * @return
	 */
	public boolean checkScopeUsed(String serviceId, String apiVersion) {
		// Any true result from checkScopeUsed makes available() and publishSpec() throw 449 before
		// changing anything.
		List<DevServiceScopeModel> scopeModelList = this.getDevScopesByServiceIdAndApiVersion(serviceId, apiVersion);
		if (CollectionUtils.isEmpty(scopeModelList)) {
        	return false;
        }
        // A single page of size 1 over non-deleted usages of all the scope ids is enough, because
        // any item means the scopes are used.
        List<String> scopeIdList = scopeModelList.stream().map(scope -> scope.getId()).collect(Collectors.toList());

        Map<String, Object> mapBean = new HashMap<>();
        mapBean.put("deleted", false);
        mapBean.put("scopeIds", scopeIdList);
        DevApplicationScopeUsageQueryRequest request = new DevApplicationScopeUsageQueryRequest();
        request.setLoadAll(false);
        request.setPageIndex(0);
        request.setPageSize(1);
        request.setMapBean(mapBean);
        
        DevApplicationScopeUsagePage page = devApplicationService.getScopeUsageList(request);
        if (null != page && !CollectionUtils.isEmpty(page.getItems())) {
        	return true;
        }
        return false;
	}

	/**
	 * Only a null answer counts as failure.
	 */
	public void assignedOperatorRemote(String serviceId, String operatorId) {
		JSONObject assignedOperator = devServiceRemoteClient.assignedOperator(serviceId, operatorId);
		if (null == assignedOperator) {
			throw new DevServiceException().newInstance(-1, ".assignedOperatorRemote failed:{},{}", new Object[0]);
		}
	}

	/**
	 * Only a null answer counts as failure.
	 */
	public void assignedDeveloperRemote(String serviceId, String developerId) {
		JSONObject assignedOperator = devServiceRemoteClient.assignedDeveloper(serviceId, developerId);
		if (null == assignedOperator) {
			throw new DevServiceException().newInstance(-1, ".assignedOperatorRemote failed:{},{}", new Object[0]);
		}
	}
	
	// 查询服务的最新接口版本
	public String latestServiceApiVersion(String serviceId) {
		// 查询服务
		JSONObject load = devServiceRemoteClient.load(serviceId);
		// A null answer means the service does not exist and gives 404 service_not_found.
		boolean exist = null != load;
		if (!exist) {
			// 「服务不存在」
			throw new DevServiceException().newInstance(404, "service_not_found", new Object[0]);
		}

		// 查询最新版本
		Map<String, String> mapServiceNewVersion = mapServiceNewVersion(Arrays.asList(serviceId));
		// A service with no spec records gives 404 api_version_not_found.
		if (!mapServiceNewVersion.containsKey(serviceId)) {
			// 「版本不存在」
			throw new DevServiceException().newInstance(404, "api_version_not_found", new Object[0]);
		}

		String latestVersion = mapServiceNewVersion.get(serviceId);

		return latestVersion;
	}

	// 查询版本信息
	private Map<String, String> mapServiceNewVersion(List<String> serviceIds) {
		// Keeps, per service, the version with the greatest String.compareTo value. The comparison
		// is character by character, so "9" beats "10", because '9' sorts after '1'.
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
	 * Import path that creates or updates a service and its spec from an uploaded file. It
	 * resolves the business domain and system, upserts the service in the back end and POA, and
	 * dry-run checks the file with its own error reporting. It then creates or updates the spec,
	 * optionally sets which APIs have field authorization, and optionally takes the version
	 * online.
	 */
	public DevService saveOrUpdateServiceAndApi(DevServiceApiImportModel devServiceApiImportModel) {
		
		// validateSystem overwrites the model's systemId with the resolved or newly created
		// system, so a systemId supplied by the caller is replaced.
		validateSystem(devServiceApiImportModel);
		
		String systemId = devServiceApiImportModel.getSystemId();
		String serviceId = devServiceApiImportModel.getServiceId();
		String name = devServiceApiImportModel.getName();
		
		String apiFieldAuthzOrgWebhookUrl = devServiceApiImportModel.getApiFieldAuthzOrgWebhookUrl();
		String apiFieldAuthzOperationIds = devServiceApiImportModel.getApiFieldAuthzOperationIds();
		
		if(StringUtils.isBlank(serviceId) || StringUtils.isBlank(name)) {
			throw new DevServiceException().newInstance(400, "serviceId or name is null");
		}
		
		boolean create = false;
		
		//此处是新增或更新业务服务逻辑
		JSONObject load = devServiceRemoteClient.load(serviceId);
		// A null load means the service is created; any response object means it is updated.
		if(null == load) {
			create = true;
		}
		
		DevServicePage page = queryByName(name, systemId);
		if(!CollectionUtils.isEmpty(page.getItems())) {
			
			List<DevServiceModel> items = page.getItems();
			for(DevServiceModel item : items) {
				// On create, any exact name match in the system conflicts. On update, only a match
				// with a different id conflicts.
				if(name.equals(item.getName()) && (create || !serviceId.equals(item.getId()))) {
					throw new DevServiceException().newInstance(409, "name has been existed");
				}
			}
		}
		
		String operatorAccount = devServiceApiImportModel.getOperatorAccount();
		DevAccountModel operator = null;
		if (StringUtils.isNotBlank(operatorAccount)) {
			operator = devAccountService.getUniqueByUsername(operatorAccount);
		}
		
		String developerAccount = devServiceApiImportModel.getDeveloperAccount();
		DevAccountModel developer = null;
		if (StringUtils.isNotBlank(developerAccount)) {
			developer = devAccountService.getUniqueByUsername(developerAccount);
		}
		
		String icon = null;
		if (StringUtils.isNotBlank(devServiceApiImportModel.getIconImageUrl())) {
			// The image URL is appended to the icon path as given.
			icon = "/api/v1/admin/files/icon?imageUrl=" + devServiceApiImportModel.getIconImageUrl();
		}
		
		DevServiceAuthMethodModel authMethod = devServiceApiImportModel.getAuthMethod();
		Boolean passAccessToken = devServiceApiImportModel.getPassAccessToken();
		DevService devService = null;
		if(create) {
			// Without an operator account, the account named defaultOperator is used. It must
			// exist, since its id is read unconditionally below.
			if (operator == null) {
				operator = devAccountService.getUniqueByUsername("defaultOperator");
			}
			
			DevServiceCreateRequest devServiceCreateRequest = new DevServiceCreateRequest();
			devServiceCreateRequest.setId(serviceId);
			devServiceCreateRequest.setName(name);
			// The description defaults to the name only on create; the update path passes the
			// description as given, even when null.
			devServiceCreateRequest.setDescription(devServiceApiImportModel.getDescription() == null ? name : devServiceApiImportModel.getDescription());
			devServiceCreateRequest.setOrigin(devServiceApiImportModel.getOrigin());
			devServiceCreateRequest.setIcon(icon);
			devServiceCreateRequest.setApiFieldAuthzOrgWebhookUrl(apiFieldAuthzOrgWebhookUrl);
			devServiceCreateRequest.setSystemId(systemId);
			devServiceCreateRequest.setOperatorId(operator.getId());
			devServiceCreateRequest.setDeveloperId(null == developer ? null : developer.getId());
			devServiceCreateRequest.setEnabled(true);
			devServiceCreateRequest.setNeedExternalAudit(false);
			
			devService = this.createRemote(devServiceCreateRequest);
			
			PoaService tmpPoaService = getPoaService(devService.getId());
			saveOrUpdatePoaService(devService.getId(), devService.getOrigin(), devService.getName(), devService.getDescription(), null, passAccessToken, tmpPoaService);
			
			if(authMethod!=null&&authMethod.hasAuthMethod()) {
				setAuthMethodRemote(devService.getId(), authMethod);
			}
		}
		else {
			DevServiceUpdateRequest devServiceUpdateRequest = new DevServiceUpdateRequest();
			devServiceUpdateRequest.setId(serviceId);
			devServiceUpdateRequest.setName(name);
			devServiceUpdateRequest.setDescription(devServiceApiImportModel.getDescription());
			devServiceUpdateRequest.setOrigin(devServiceApiImportModel.getOrigin());
			devServiceUpdateRequest.setIcon(icon);
			devServiceUpdateRequest.setApiFieldAuthzOrgWebhookUrl(apiFieldAuthzOrgWebhookUrl);
			devServiceUpdateRequest.setSystemId(systemId);
			if (operator != null) {
				devServiceUpdateRequest.setOperatorId(operator.getId());
			}
			if (developer != null) {
				devServiceUpdateRequest.setDeveloperId(developer.getId());
			}
			
			devService = this.updateRemote(serviceId, devServiceUpdateRequest);
			
			PoaService tmpPoaService = getPoaService(serviceId);
			// The POA update uses the values the back end returned, not the raw import fields.
			updatePoaServiceRemote(serviceId, devService.getOrigin(), devService.getName(), devService.getDescription(), null, passAccessToken, tmpPoaService);
			
			if(authMethod!=null) {
				setAuthMethodRemote(devService.getId(),authMethod);
			}
		}
		
		//此处是新增或更新业务服务接口逻辑
		boolean apiVersionCreate = false;
		String apiVersion = devServiceApiImportModel.getApiVersion();
		// A missing apiVersion is rejected with 400, after the service has already been created or
		// updated.
		if(null == apiVersion) {
			throw new DevServiceException().newInstance(400, "apiVersion error");
		}
		
		//此处是业务服务接口版本检查逻辑
		JSONObject apiVersionResult = poaApiVersionsRemoteClient.get(serviceId, apiVersion);
		// Only a null answer selects creation; any error response body leads to the update path.
		if(null == apiVersionResult) {
			apiVersionCreate = true;
		}
		
		String spec = null;
		try {
			// An IOException is only logged. spec stays null and the dry run below runs with a
			// null spec.
			byte[] yamlBytes = devServiceApiImportModel.getFile().getBytes();
			spec = new String(yamlBytes, "UTF-8");
			
			// Replacement happens only when the first occurrence of the placeholder is past index
			// 0. When it does happen, every occurrence is replaced.
			if (spec.indexOf("${POA_SERVER_URL}") > 0) {
				spec = spec.replaceAll("\\$\\{POA_SERVER_URL\\}", POA_SERVER_URL);
			}
			
		} catch (IOException e) {
			log.error("file parameter acquisition failed,{}",JSON.toJSONString(e));
		}
		// 检查上传的文档
		JSONObject jsonObjectPoaApiSpecUploadResp =  poaApiSpecsRemoteClient.upload(serviceId,apiVersion,true,devServiceApiImportModel.getCheckCompatibility(),devServiceApiImportModel.getCheckCase(),true,spec);
		if (jsonObjectPoaApiSpecUploadResp == null || jsonObjectPoaApiSpecUploadResp.getInteger("code") == null) {
            throw new DevServiceException().newInstance(-1,"POA service apiSpec upload(dryRun) error",new Object[0]);
        }
		//此处是检查返回的规范内容逻辑
		if (jsonObjectPoaApiSpecUploadResp.getInteger("code") != 0 && jsonObjectPoaApiSpecUploadResp.containsKey("data")) {
            JSONObject jsonObjectPoaApiSpecUploadData = jsonObjectPoaApiSpecUploadResp.getJSONObject("data");
            List<String> parseErrorsError = new ArrayList<>();
            JSONArray parseErrors = jsonObjectPoaApiSpecUploadData.getJSONArray("parseErrors");
            for(int i=0 ; i < parseErrors.size() ; i++) {
                String parseError = parseErrors.getString(i);
                parseErrorsError.add(parseError);
            }
            List<JSONObject> violationsError = new ArrayList<>();
            JSONArray violations = jsonObjectPoaApiSpecUploadData.getJSONArray("violations");
            for(int i=0 ; i < violations.size() ; i++) {
                JSONObject violation = violations.getJSONObject(i);
                StringBuilder jsonPath = new StringBuilder();
                JSONObject location = violation.getJSONObject("location");
                JSONArray paths = location.getJSONArray("path");
                for (int i1=0 ; i1 < paths.size() ; i1++) {
                    JSONObject path = paths.getJSONObject(i1);
                    jsonPath.append(".").append(path.getString("name"));
                }
                String error = violation.getString("error");
                JSONObject violationError = new JSONObject();
                violationError.put("jsonPath", jsonPath.toString());
                violationError.put("error", error);
                violationsError.add(violationError);
            }
            List<JSONObject> diffViolationsError=new ArrayList<>();
            JSONArray diffViolations = jsonObjectPoaApiSpecUploadData.getJSONArray("diffViolations");
            for(int i=0 ; i < diffViolations.size() ; i++) {
                JSONObject diffViolation = diffViolations.getJSONObject(i);
                StringBuilder leftJsonPath = new StringBuilder();
                if (diffViolation.containsKey("leftLocation") && diffViolation.getJSONObject("leftLocation") != null) {
                    JSONObject leftLocation = diffViolation.getJSONObject("leftLocation");
                    JSONArray leftPaths = leftLocation.getJSONArray("path");
                    for (int i1 = 0 ; i1 < leftPaths.size() ; i1++) {
                        JSONObject leftPath = leftPaths.getJSONObject(i1);
                        leftJsonPath.append(".").append(leftPath.getString("name"));
                    }
                }
                StringBuilder rightJsonPath = new StringBuilder();
                if (diffViolation.containsKey("rightLocation") && diffViolation.getJSONObject("rightLocation") != null) {
                    JSONObject rightLocation = diffViolation.getJSONObject("rightLocation");
                    JSONArray rightPaths = rightLocation.getJSONArray("path");
                    for (int i1 = 0 ; i1 < rightPaths.size() ; i1++) {
                        JSONObject rightPath = rightPaths.getJSONObject(i1);
                        rightJsonPath.append(".").append(rightPath.getString("name"));
                    }
                }
                String error = diffViolation.getString("error");
                JSONObject diffViolationError = new JSONObject();
                diffViolationError.put("leftJsonPath", leftJsonPath.toString());
                diffViolationError.put("rightJsonPath", rightJsonPath.toString());
                diffViolationError.put("error", error);
                diffViolationsError.add(diffViolationError);
            }
            if (!parseErrorsError.isEmpty()) {
                throw new DevServiceException().newInstance(400, "parseErrors: " + JSONObject.toJSONString(parseErrorsError));
            }
            if (!violationsError.isEmpty()) {
                throw new DevServiceException().newInstance(400, "violations: " + JSONObject.toJSONString(violationsError));
            }
            if (!diffViolationsError.isEmpty()) {
                throw new DevServiceException().newInstance(400, "diffViolations: " + JSONObject.toJSONString(diffViolationsError));
            }
        }

        // 业务服务后端创建或更新规范
        DevServiceSpecModel devServiceSpecModel = new DevServiceSpecModel();
        devServiceSpecModel.setServiceId(serviceId);
        devServiceSpecModel.setApiVersion(apiVersion);
        devServiceSpecModel.setDescription(devServiceApiImportModel.getApiVersionDescription());
        devServiceSpecModel.setOasSpec(spec);
        // A new version ignores the publish stage settings and goes straight to PUBLISHED, so diff
        // violations are fatal in the spec check.
        if (apiVersionCreate) {
        	devServiceSpecModel = createSpecInternal(devServiceSpecModel, true, devServiceApiImportModel.getCheckCompatibility(), devServiceApiImportModel.getCheckCase(), true);
        } else {
        	devServiceSpecModel = updateSpecInternal(devServiceSpecModel, true, devServiceApiImportModel.getCheckCompatibility(), devServiceApiImportModel.getCheckCase());
        }

        // 设置确权API
		if (StringUtils.isNotBlank(apiFieldAuthzOrgWebhookUrl) && apiFieldAuthzOperationIds != null) {
			Set<String> apiFieldAuthzOperationIdSet = new HashSet<>();
			if (StringUtils.isNotBlank(apiFieldAuthzOperationIds)) {
				apiFieldAuthzOperationIdSet = new HashSet<String>(Arrays.asList(apiFieldAuthzOperationIds.split(",")));
			}
			
			JSONObject apiObject = poaApisRemoteClient.listLatest(serviceId, apiVersion);
	        if (null == apiObject) {
	            throw new DevServiceException().newInstance(-1,
	                            "poaApisRemoteClient.listLatest request failed", new Object[0]);
	        }
	        JSONArray apiData = apiObject.getJSONArray("data");
	        List<PoaApi> poaApis = apiData.toJavaList(PoaApi.class);
	        List<DevServiceApiFieldAuthzEnableModel> apiFieldAuthzEnableModels = new ArrayList<>();
	        for (PoaApi poaApi : poaApis) {
	        	DevServiceApiFieldAuthzEnableModel apiFieldAuthzEnableModel = new DevServiceApiFieldAuthzEnableModel();
	        	apiFieldAuthzEnableModel.setOperationId(poaApi.getOperationId());
	        	apiFieldAuthzEnableModel.setEnable(apiFieldAuthzOperationIdSet.contains(poaApi.getOperationId()));
	        	
	        	apiFieldAuthzEnableModels.add(apiFieldAuthzEnableModel);
	        }
	        // enableApiFieldAuthz reloads the service and silently returns when its webhook URL is
	        // blank.
	        this.enableApiFieldAuthz(serviceId, apiVersion, apiFieldAuthzEnableModels);
		}
		
		//申请上线
		if(devServiceApiImportModel.getOnlineSpec() != null && devServiceApiImportModel.getOnlineSpec().booleanValue() == true) {
			this.onlineSpec(serviceId, Arrays.asList(apiVersion));
		}
		return devService;
	}
	
	/**
	 * Resolves the business domain by exact name, creating it when the query returns nothing. It
	 * then resolves the system by exact name within that domain, creating it when no exact match
	 * exists. With several exact matches the last one wins. If the domain query returns only
	 * non-exact matches, the domain id stays null and the system query uses a list containing
	 * null.
	 */
	private void validateSystem(DevServiceApiImportModel devServiceApiImportModel) {
	    String systemName = devServiceApiImportModel.getSystemName();
	    String businessDomainName = devServiceApiImportModel.getBusinessDomainName();
		if (StringUtils.isBlank(systemName) || StringUtils.isBlank(businessDomainName)) {
            throw new DevServiceException().newInstance(400, "validateSystem , systemName or businessDomainName is null");
        }
        String systemId = null;
        String businessDomainId = null;
        DevBusinessDomainPage page = devBusinessDomainService.queryByName(businessDomainName);
        List<DevBusinessDomain> businessDomainList = page.getItems();
        if (CollectionUtils.isEmpty(businessDomainList)) {
            DevBusinessDomain devBusinessDomain = new DevBusinessDomain();
            devBusinessDomain.setName(businessDomainName);
            devBusinessDomain.setDescription(businessDomainName);
            devBusinessDomain.setEnabled(true);
            DevBusinessDomain res = devBusinessDomainService.create(devBusinessDomain);
            businessDomainId = res.getId();
        } else {
            for (DevBusinessDomain devBusinessDomain : businessDomainList
            ) {
                if (devBusinessDomain.getName().equals(businessDomainName)) {
                    businessDomainId = devBusinessDomain.getId();
                }
            }
        }
        DevSystemPage devSystemPage = devSystemService.queryByName(systemName,Arrays.asList(businessDomainId));
        if (!CollectionUtils.isEmpty(devSystemPage.getItems())) {
            List<DevSystemModel> items = devSystemPage.getItems();
            for (DevSystemModel item : items) {
                if (item.getName().equals(systemName)) {
                    systemId = item.getId();
                }
            }
        }
        if (StringUtils.isBlank(systemId)) {
            DevSystem insert = new DevSystem();
            insert.setName(systemName);
            insert.setDescription(systemName);
            insert.setBusinessDomainIdList(Arrays.asList(businessDomainId));
            insert.setEnabled(true);
            
            DevSystem devSystem = devSystemService.create(insert);
			systemId = devSystem.getId();
        }
        
        devServiceApiImportModel.setSystemId(systemId);
	}
	
	/**
	 * Only a null answer from POA counts as failure.
	 */
	private void refreshApiSchemaPoa(String serviceId, String apiVersion) {
		//此处是POA刷新 Api schema 逻辑
		JSONObject jsonObject = poaApisService.refreshApiSchema(serviceId, apiVersion);
		if (jsonObject == null) {
			throw new DevServiceException().newInstance(-1, ".refreshApiSchema failed:{},{}", new Object[0]);
		}
	}

	public void refreshApiSchema(String serviceId, String apiVersion) {
		this.refreshApiSchemaPoa(serviceId, apiVersion);
	}

	/**
	 * Skips with a warning when the stored service has no webhook URL. Otherwise it sends one
	 * enable record per model; the list may be empty.
	 */
	public void enableApiFieldAuthz(String serviceId, String apiVersion, List<DevServiceApiFieldAuthzEnableModel> apiFieldAuthzEnableModels) {
		//此处是POA打开Api确权 逻辑
		
		DevServiceModel devServiceModel = this.load(serviceId);
		if (StringUtils.isBlank(devServiceModel.getApiFieldAuthzOrgWebhookUrl())) {
			log.warn("DevServiceModel [{}] 的确权部门接口为空，不允许设置 确权API", serviceId);
			return;
		}
		
		List<PoaApiFieldAuthz> listApiFieldAuthz = new ArrayList<>();
		for (DevServiceApiFieldAuthzEnableModel apiFieldAuthzEnableModel : apiFieldAuthzEnableModels) {
			PoaApiFieldAuthz apiFieldAuthz = new PoaApiFieldAuthz();
			apiFieldAuthz.setServiceId(serviceId);
			apiFieldAuthz.setApiVersion(apiVersion);
			apiFieldAuthz.setOperationId(apiFieldAuthzEnableModel.getOperationId());
			apiFieldAuthz.setEnable(apiFieldAuthzEnableModel.isEnable());
			listApiFieldAuthz.add(apiFieldAuthz);
		}
		
		JSONObject jsonObject = poaApisService.enableApiFieldAuthz(listApiFieldAuthz);
		if (jsonObject == null) {
			throw new DevServiceException().newInstance(-1, ".enableApiFieldAuthz failed:{},{}", new Object[0]);
		}
	}
	
	/**
	 * Unlike enableApiFieldAuthz, this does not require a webhook URL. Only a null answer fails.
	 */
	public void setApiFieldModRules(String serviceId, String apiVersion, List<DevServiceApiFieldModRulesModel> apiFieldModRulesModels) {
		//此处是POA设置字段脱敏规则 逻辑
		List<PoaApiFieldModRules> listApiFieldModRules = new ArrayList<>();
		for (DevServiceApiFieldModRulesModel apiFieldModRulesModel : apiFieldModRulesModels) {
			PoaApiFieldModRules apiFieldModRules = new PoaApiFieldModRules();
			apiFieldModRules.setServiceId(serviceId);
			apiFieldModRules.setApiVersion(apiVersion);
			apiFieldModRules.setOperationId(apiFieldModRulesModel.getOperationId());
			apiFieldModRules.setJsonpathRules(apiFieldModRulesModel.getJsonpathRules());
			listApiFieldModRules.add(apiFieldModRules);
		}
		
		JSONObject jsonObject = poaApisService.setApiFieldModRules(listApiFieldModRules);
		if (jsonObject == null) {
			throw new DevServiceException().newInstance(-1, ".setApiFieldModRules failed:{},{}", new Object[0]);
		}
	}

	/**
	 * Null, or a response with neither code 0 nor data, fails. In the null case the generic error
	 * below is thrown; otherwise parseRemoteResult throws first with POA's code and message.
	 */
	private void saveApiFieldAuthz(List<PoaApiFieldAuthz> listApiFieldAuthz) {
		//此处是POA规范中 Api确权 列表修改调用接口 逻辑
		JSONObject jsonObject = poaApiFieldAuthzRemoteClient.saveApiFieldAuthz(listApiFieldAuthz);
		boolean success = parseRemoteResult(jsonObject, true);
		if (!success) {
			throw new DevServiceException().newInstance(-1, "未知异常", new Object[0]);
		}
	}

	/**
	 * Same failure handling as saveApiFieldAuthz.
	 */
	private void saveApiFieldModRules(List<PoaApiFieldModRules> listApiFieldModRules) {
		//此处是POA规范中 Api脱敏规则 列表修改调用接口 逻辑
		JSONObject jsonObject = poaApiFieldModRulesRemoteClient.saveApiFieldModRules(listApiFieldModRules);
		boolean success = parseRemoteResult(jsonObject, true);
		if (!success) {
			throw new DevServiceException().newInstance(-1, "未知异常", new Object[0]);
		}
	}

	/**
	 * 解析逻辑
	 * @param jsonObject
	 * @param throwEx
	 * @return
	 */
	private boolean parseRemoteResult(JSONObject jsonObject, boolean throwEx) {
		// Returns false only for null. A response with code 0 or any data key is true. With
		// throwEx false, every other non-null response also counts as success. For example,
		// {"code":5,"message":"m"} with throwEx true throws code 5 with message "m".
		if (jsonObject == null) {
			return false;
		}
		log.debug("jsonObject is {}", jsonObject.toJSONString());
		if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
			return true;
		}
		
		if (jsonObject.containsKey("data")) {
			return true;
		}
		
		if (throwEx) {
			int code = jsonObject.getIntValue("code");
			String message = jsonObject.getString("message");
			throw new DevServiceException().newInstance(code, message, new Object[0]);
		}
		
		return true;
	}

	/** POA 缓存设置 */
	private static final String DEFAULT_ZONE_ID = "default";
	
	/** 获取指定业务服务、服务版本页面API缓存条目*/
	public DevServiceApiCacheModel getApiCache(String serviceId, String apiVersion) {
		// 查询缓存区域参数、缓存条目。
		PoaApiCacheZone apiCacheZone = poaServiceGetApiCacheZoneByZoneId(serviceId, apiVersion, DEFAULT_ZONE_ID);
		// A missing zone or a missing entry list returns null rather than an empty model.
		if (apiCacheZone == null) {
			return null;
		}
		
		List<PoaApiCache> listApiCache = poaServiceListApiCacheByZoneId(serviceId, apiVersion, DEFAULT_ZONE_ID);
		if (listApiCache == null) {
			return null;
		}
		
		List<DevServiceApiCacheModel.CacheModel> listCacheModel = new ArrayList<>();
		for (PoaApiCache apiCache : listApiCache) {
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

	/** 设置指定业务服务、服务版本页面API缓存条目*/
	public void setApiCache(String serviceId, String apiVersion, DevServiceApiCacheModel apiCacheModel) {
		// 设置缓存区域参数
		PoaApiCacheZone apiCacheZone = new PoaApiCacheZone();
		// The zone is written first, so a capacity change applies even when no entries change.
		apiCacheZone.setServiceId(serviceId);
		apiCacheZone.setApiVersion(apiVersion);
		apiCacheZone.setZoneId(DEFAULT_ZONE_ID);
		apiCacheZone.setCapacity(apiCacheModel.getCapacity());
		
		poaServiceSetApiCacheZone(apiCacheZone);
		
		// 查询现有缓存条目
		List<PoaApiCache> listApiCache = poaServiceListApiCacheByZoneId(serviceId, apiVersion, DEFAULT_ZONE_ID);
		// Existing entries are indexed by PoaApi.Key so that each submitted entry can be matched
		// and crossed off.
		Map<PoaApi.Key, PoaApiCache> mapApiCache = new HashMap<PoaApi.Key, PoaApiCache>();
		for (PoaApiCache apiCache : listApiCache) {
			mapApiCache.put(apiCache.key(), apiCache);
		}
		
		// 设置/修改/删除缓存条目
		for (DevServiceApiCacheModel.CacheModel cacheModel : apiCacheModel.getListCacheModel()) {
			String operationId = cacheModel.getOperationId();
			
			PoaApiCache apiCache = new PoaApiCache();
			apiCache.setServiceId(serviceId);
			apiCache.setApiVersion(apiVersion);
			apiCache.setOperationId(operationId);
			apiCache.setZoneId(DEFAULT_ZONE_ID);
			apiCache.setTtl(cacheModel.getTtl());
			apiCache.setCacheStatusCode(cacheModel.getCacheStatusCode());
			apiCache.setCacheKey(cacheModel.getCacheKey());
			
			// An entry needs a non-blank ttl and non-empty status codes and cache keys to be
			// stored. An incomplete submission deletes an existing entry and is ignored for a new
			// one.
			if (mapApiCache.containsKey(apiCache.key())) {
				if (StringUtils.isNotBlank(apiCache.getTtl())
						&& apiCache.getCacheStatusCode() != null && apiCache.getCacheStatusCode().size() > 0
						&& apiCache.getCacheKey() != null && apiCache.getCacheKey().size() > 0) {
					poaServiceSetApiCache(apiCache);
				} else {
					poaServiceDeleteApiCache(serviceId, apiVersion, operationId);
				}
				mapApiCache.remove(apiCache.key());
			} else {
				if (StringUtils.isNotBlank(apiCache.getTtl())
						&& apiCache.getCacheStatusCode() != null && apiCache.getCacheStatusCode().size() > 0
						&& apiCache.getCacheKey() != null && apiCache.getCacheKey().size() > 0) {
					poaServiceSetApiCache(apiCache);
				}
			}
		}
		
		// 删除未提交的剩余缓存条目
		for (PoaApiCache apiCache : mapApiCache.values()) {
			String operationId = apiCache.getOperationId();
			poaServiceDeleteApiCache(serviceId, apiVersion, operationId);
		}
		
		// The refresh event is published once, after all POA changes.
		applicationEventPublisher.publishEvent(new RefreshServiceApiCacheEvent(serviceId, apiVersion));
	}
	
	// 删除指定业务服务、服务版本的API缓存条目，条目全部删除后同时删除缓存区域
	public void deleteApiCache(String serviceId, String apiVersion, List<ApiKey> apiKeys) {
		// 查询现有缓存条目
		List<PoaApiCache> listApiCache = poaServiceListApiCacheByZoneId(serviceId, apiVersion, DEFAULT_ZONE_ID);
		Map<PoaApi.Key, PoaApiCache> mapApiCache = new HashMap<PoaApi.Key, PoaApiCache>();
		for (PoaApiCache apiCache : listApiCache) {
			mapApiCache.put(apiCache.key(), apiCache);
		}
		
		// 删除缓存条目
		for (ApiKey apiKey : apiKeys) {
			// Keys without a current entry are skipped without a remote call.
			if (!mapApiCache.containsKey(apiKey.key())) {
				continue;
			}
			
			String operationId = apiKey.getOperationId();
			poaServiceDeleteApiCache(serviceId, apiVersion, operationId);
			mapApiCache.remove(apiKey.key());
		}
		
		// The zone is removed only when no entry remains. For example, existing {A, B} with [A]
		// keeps the zone, while [A, B] deletes it.
		if (mapApiCache.isEmpty()) {
			poaServiceDeleteApiCacheZone(serviceId, apiVersion, DEFAULT_ZONE_ID);
		}
		
		applicationEventPublisher.publishEvent(new RefreshServiceApiCacheEvent(serviceId, apiVersion));
	}

	/**
	 * Lists every cache zone of a version. A null answer throws; a missing data array returns
	 * null.
	 */
	private List<PoaApiCacheZone> poaServiceListApiCacheZoneByApiVersion(String serviceId, String apiVersion) {
		//此处是POA列出指定业务服务、API版本下不同缓存区域 逻辑
		JSONObject jsonObject = poaApiCacheZoneRemoteClient.listByApiVersion(serviceId, apiVersion);
		if (null == jsonObject) {
			log.error("DevServiceRemoteClient.listByApiVersion() poaApiCacheZoneRemoteClient.listByApiVersion request failed");
			throw new DevServiceException()
					.newInstance(-1, "DevServiceRemoteClient.listByApiVersion() request poaApiCacheZoneRemoteClient.listByApiVersion failed", new Object[0]);
		}
		
		JSONArray jsonData = jsonObject.getJSONArray("data");
		if (null == jsonData) {
			return null;
		}
		
		return jsonData.toJavaList(PoaApiCacheZone.class);
	}

	/**
	 * A null answer throws; a missing data object means the zone does not exist and returns null.
	 */
	private PoaApiCacheZone poaServiceGetApiCacheZoneByZoneId(String serviceId, String apiVersion, String zoneId) {
		//此处是POA获取指定业务服务、API版本、缓存区域逻辑
		JSONObject jsonObject = poaApiCacheZoneRemoteClient.get(serviceId, apiVersion, zoneId);
		if (null == jsonObject) {
			log.error("DevServiceRemoteClient.getByZoneId() poaApiCacheZoneRemoteClient.get request failed");
			throw new DevServiceException()
					.newInstance(-1, "DevServiceRemoteClient.getByZoneId() request poaApiCacheZoneRemoteClient.get failed", new Object[0]);
		}
		
		JSONObject jsonData = jsonObject.getJSONObject("data");
		if (null == jsonData) {
			return null;
		}
		
		return jsonData.toJavaObject(PoaApiCacheZone.class);
	}
	
	/**
	 * Only a null answer fails; a non-zero code is neither logged nor thrown.
	 */
	private void poaServiceSetApiCacheZone(PoaApiCacheZone apiCacheZone) {
		//此处是POA设置指定业务服务、接口版本、缓存区域逻辑
		JSONObject jsonObject = poaApiCacheZoneRemoteClient.set(apiCacheZone);
		if (null == jsonObject) {
			log.error("DevServiceRemoteClient.setZone() poaApiCacheZoneRemoteClient.set request failed");
			throw new DevServiceException()
					.newInstance(-1, "DevServiceRemoteClient.setZone() request poaApiCacheZoneRemoteClient.set failed", new Object[0]);
		}
		
	    if (jsonObject != null && jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
	        if (log.isDebugEnabled()) {
	            log.debug("poaApiCacheZoneRemoteClient.set succeed");
	        }
	    }
	}
	
	/**
	 * Only a null answer fails; a non-zero code is neither logged nor thrown.
	 */
	private void poaServiceDeleteApiCacheZone(String serviceId, String apiVersion, String zoneId) {
		// 此处是POA删除指定业务服务、接口版本、缓存区域逻辑
		JSONObject jsonObject = poaApiCacheZoneRemoteClient.delete(serviceId, apiVersion, zoneId);
		if (null == jsonObject) {
			log.error("DevServiceRemoteClient.setZone() poaApiCacheZoneRemoteClient.set request failed");
			throw new DevServiceException()
					.newInstance(-1, "DevServiceRemoteClient.setZone() request poaApiCacheZoneRemoteClient.set failed", new Object[0]);
		}
		
	    if (jsonObject != null && jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
	        if (log.isDebugEnabled()) {
	            log.debug("poaApiCacheZoneRemoteClient.delete succeed");
	        }
	    }
	}

	/**
	 * A null answer throws; a missing data array returns null, which getApiCache passes on as
	 * null.
	 */
	private List<PoaApiCache> poaServiceListApiCacheByZoneId(String serviceId, String apiVersion, String zoneId) {
		// 此处是POA列出指定业务服务、接口版本、缓存区域下的页面缓存条目逻辑
		JSONObject jsonObject = poaApiCacheRemoteClient.listByZoneId(serviceId, apiVersion, zoneId);
		if (null == jsonObject) {
			log.error("DevServiceRemoteClient.listApiCacheByZoneId() poaApiCacheRemoteClient.listByZoneId request failed");
			throw new DevServiceException()
					.newInstance(-1, "DevServiceRemoteClient.listApiCacheByZoneId() request poaApiCacheRemoteClient.listByZoneId failed", new Object[0]);
		}
		
		JSONArray jsonData = jsonObject.getJSONArray("data");
		if (null == jsonData) {
			return null;
		}
		
		return jsonData.toJavaList(PoaApiCache.class);
	}

	/**
	 * Only a null answer fails; a non-zero code is neither logged nor thrown.
	 */
	private void poaServiceSetApiCache(PoaApiCache apiCache) {
		// 此处是 POA 设置指定业务服务、接口版本、缓存区域下的页面缓存条目逻辑
		JSONObject jsonObject = poaApiCacheRemoteClient.set(apiCache);
		if (null == jsonObject) {
			log.error("DevServiceRemoteClient.setApiCache() poaApiCacheRemoteClient.set request failed");
			throw new DevServiceException()
					.newInstance(-1, "DevServiceRemoteClient.setApiCache() request poaApiCacheRemoteClient.set failed", new Object[0]);
		}
		
	    if (jsonObject != null && jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
	        if (log.isDebugEnabled()) {
	            log.debug("poaApiCacheRemoteClient.set succeed");
	        }
	    }
	}
	
	/**
	 * Only a null answer fails; a non-zero code is neither logged nor thrown.
	 */
	private void poaServiceDeleteApiCache(String serviceId, String apiVersion, String operationId) {
		// 此处是POA删除指定业务服务、接口版本、接口的页面缓存条目逻辑
		JSONObject jsonObject = poaApiCacheRemoteClient.delete(serviceId, apiVersion, operationId);
		if (null == jsonObject) {
			log.error("DevServiceRemoteClient.deleteApiCache() poaApiCacheZoneRemoteClient.set request failed");
			throw new DevServiceException()
					.newInstance(-1, "DevServiceRemoteClient.deleteApiCache() request poaApiCacheZoneRemoteClient.set failed", new Object[0]);
		}
		
	    if (jsonObject != null && jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
	        if (log.isDebugEnabled()) {
	            log.debug("poaApiCacheRemoteClient.delete succeed");
	        }
	    }
	}
	
}
