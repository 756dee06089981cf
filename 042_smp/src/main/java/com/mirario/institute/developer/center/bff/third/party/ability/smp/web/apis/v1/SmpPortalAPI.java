/*
 * Serves the developer-portal REST endpoints under /api/v1/portal/smp for one ability whose id is
 * fixed to "smp". The endpoints cover querying APIs, applying or reapplying for them, listing
 * apply records and granted usages, deleting usages and records, cancelling an application and
 * granting authority for a record. Most handlers first check their path values and throw
 * SmpPortalException with code -1 when a value is blank. They then copy the request fields into a
 * remote request or model with BeanUtils, delegate to SmpOpenPortalService, and wrap the outcome
 * in DefaultApiDataResponse. No state is kept between calls apart from the two injected services.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1;

import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationModel;
import com.mirario.institute.developer.center.bff.portal.domain.service.ApplicationService;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationScopeUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.SmpApplicationApiApplyQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.SmpApplicationApiUsageQueryRequest;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.common.exception.SmpPortalException;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.common.vo.request.SmpApplicationApi;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.common.vo.request.SmpApplicationApiUsage;
import com.mirario.institute.developer.center.backend.common.vo.response.DefaultApiDataResponse;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.domain.service.SmpOpenPortalService;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpAdminPage;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.portal.SmpApplicationApiApplyModel;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.portal.SmpApplicationApiApplyPage;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.portal.SmpApplicationApiUsagePage;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request.ApiQueryRequest;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request.BackSmpAdminQueryRequest;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request.FrontSmpApplicationCancelApiRequest;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request.FrontSmpApplyApplicationApisRequest;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.response.ApplyMessageResponseData;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.response.SmpAdminQueryResponseData;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.response.SmpApplicationApiUsageDeleteResponseData;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.response.SmpApplicationCancelApiResponseData;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.response.SmpPortalApplicationApiApplyModelQueryResponseData;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.response.SmpPortalApplicationApiUsageQueryResponseData;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.response.SmpPortalApplyRecordResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every handler below hardcodes the ability id as "smp" instead of reading it from the path, so
 * this controller only ever addresses that single ability.
 */
@Deprecated
@Api(value = "开放能力，天威电子签章，开发者中心接口",
	tags = "开放能力，天威电子签章，开发者中心接口")
@RestController
@RequestMapping("/api/v1/portal/smp")
public class SmpPortalAPI {
	
/**
 * Only queryApi writes to this logger, and only at debug level.
 */
private static final Logger log = LoggerFactory.getLogger(SmpPortalAPI.class);
	
	/**
	 * Performs every query, apply, delete, cancel and grant operation; this controller only
	 * validates input and shapes requests and responses.
	 */
	@Autowired
	private SmpOpenPortalService smpOpenPortalService;
	
	/**
	 * Used to load the application remotely so that apply and usage-list calls fail early when the
	 * application id does not resolve.
	 */
	@Autowired
	private ApplicationService applicationService;
	
	/**
	 * Query parameters are bound into BackSmpAdminQueryRequest by Spring's data binding, not by
	 * annotated method arguments.
	 */
	@ApiOperation(value= "查询api列表", notes = "查询api表",
        nickname="v1SmpAdminQueryApi")
	@ApiImplicitParams({
        // Keys of the form mapBean[x] bind into the request's map property, so for example
        // ?mapBean[name]=abc becomes the entry "name" -> "abc" returned by getMapBean().
        @ApiImplicitParam(name="loadAll", value="是否加载全部", required = true, dataType="boolean", paramType="query", defaultValue = "false"),
        @ApiImplicitParam(name="pageIndex", value="分页 - 页码", required = true, dataType="int", paramType="query", defaultValue = "0", example = "0"),
        @ApiImplicitParam(name="pageSize", value="分页 - 每页记录数", required = true, dataType="int", paramType="query", defaultValue = "20", example = "20"),
        @ApiImplicitParam(name="mapBean[applyed]", value="查询条件 - 是否已经被申请", required = true, dataType="boolean", paramType="query"),
        @ApiImplicitParam(name="mapBean[type]", value="查询条件 - 分类", required = false, dataType="String", paramType="query"),
        @ApiImplicitParam(name="mapBean[name]", value="查询条件 - 名称（模糊查询）", required = false, dataType="String", paramType="query"),
        @ApiImplicitParam(name="mapBean[timeBegin]", value="查询条件 - 创建时间（开始）[yyyy-MM-dd]", required = false, dataType="String", paramType="query"),
        @ApiImplicitParam(name="mapBean[timeEnd]", value="查询条件 - 创建时间（结束）[yyyy-MM-dd]", required = false, dataType="String", paramType="query")
	})
	@GetMapping(path = "/{applicationId}/ability/query", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<SmpAdminQueryResponseData> queryApi(@PathVariable("applicationId") String applicationId, BackSmpAdminQueryRequest request) {
		// The guard skips building request.toString() when debug logging is off.
		if (log.isDebugEnabled()) {
			log.debug("query(FrontDevServiceQueryRequest request) params: {}", request.toString());
		}
		// The criteria map is handed to the service separately, alongside the whole request that
		// still holds the paging fields.
		Map<String, Object> mapBean = request.getMapBean();
		
		String abilityId = "smp";
		
		// applicationId comes straight from the path and is not checked for blankness or existence
		// here, unlike the apply and usage-list handlers.
		SmpAdminPage page = smpOpenPortalService.queryApi(request, mapBean, applicationId, abilityId);
		// The response builder is seeded with the request first, then filled from the page that
		// the service returned.
		SmpAdminQueryResponseData data = SmpAdminQueryResponseData.of(request).build(page);

		return new DefaultApiDataResponse<>(data);
	}
	
	/**
	 * Creates an apply for a list of APIs on an application and answers with HTTP 201 and a fixed
	 * success message.
	 */
	@ApiOperation(value= "申请添加应用的API",
	        notes = "申请添加应用的API",
	        nickname="v1PortalDevelopmentDevApplicationScopeUsageApply")
		@ApiImplicitParams({
		    })
	@PostMapping(
	        path = "/{applicationId}/{appkey}/ability/smp/apis/apply",
	        produces = MediaType.APPLICATION_JSON_VALUE)
	    @ResponseStatus(HttpStatus.CREATED)
	    public DefaultApiDataResponse<SmpPortalApplyRecordResponseData> applyApplicationApis(@PathVariable("applicationId") String applicationId, @PathVariable("appkey") String appkey, @RequestBody FrontSmpApplyApplicationApisRequest request) {
		// isBlank rejects null, empty and whitespace-only ids, so "  " fails here before any
		// remote call is made.
		if (StringUtils.isBlank(applicationId)) {
			throw new SmpPortalException().newInstance(-1, "params error");
		}

		// 应用
		DevApplicationModel tmp = applicationService.loadRemote(applicationId);
		if (tmp == null) {
			throw new SmpPortalException().newInstance(-1, "exception.addAbilityUsage.application.not.exist");
		}
		// The reason and the API list are passed on without checks, so empty or null values are
		// left for the service to handle.
		String applyReason = request.getApplyReason();
		List<SmpApplicationApi> apis = request.getApis();

		// appkey comes straight from the path and is passed through unvalidated.
		smpOpenPortalService.applyApplicationApis(tmp, applyReason, apis, appkey);

		SmpPortalApplyRecordResponseData data = new SmpPortalApplyRecordResponseData();
		data.setMessage("申请成功");

		return DefaultApiDataResponse.build(data);
	    }
	
	/**
	 * Follows the same steps and makes the same service call as applyApplicationApis; only the
	 * returned message differs.
	 */
	@ApiOperation(value= "重新申请添加应用的API",
	        notes = "重新申请添加应用的API",
	        nickname="v1PortalDevelopmentDevApplicationScopeUsageApply")
		@ApiImplicitParams({
		    })
	@PostMapping(
	        path = "/{applicationId}/{appkey}/ability/smp/apis/reapply",
	        produces = MediaType.APPLICATION_JSON_VALUE)
	    @ResponseStatus(HttpStatus.CREATED)
	    public DefaultApiDataResponse<SmpPortalApplyRecordResponseData> reApplyApplicationApis(@PathVariable("applicationId") String applicationId, @PathVariable("appkey") String appkey, @RequestBody FrontSmpApplyApplicationApisRequest request) {
		// Same blank check as the first apply: null, empty or whitespace-only ids are rejected.
		if (StringUtils.isBlank(applicationId)) {
			throw new SmpPortalException().newInstance(-1, "params error");
		}

		// 应用
		DevApplicationModel tmp = applicationService.loadRemote(applicationId);
		if (tmp == null) {
			throw new SmpPortalException().newInstance(-1, "exception.addAbilityUsage.application.not.exist");
		}
		String applyReason = request.getApplyReason();
		List<SmpApplicationApi> apis = request.getApis();

		// Reapplying reuses applyApplicationApis on the service, so whatever that call does for
		// duplicates also holds here.
		smpOpenPortalService.applyApplicationApis(tmp, applyReason, apis, appkey);

		SmpPortalApplyRecordResponseData data = new SmpPortalApplyRecordResponseData();
		// This message is the only output that tells a reapply apart from a first apply.
		data.setMessage("重新申请成功");

		return DefaultApiDataResponse.build(data);
	    }
	
	/**
	 * Lists the apply records of one application, filtered by keyword, creation date range and
	 * status.
	 */
	@ApiOperation(value= "获取Api申请记录列表", notes = "获取已经添加的Api列表",
	        nickname="v1PortalDevelopmentDevApplicationApiAppliedQuery")
	@ApiImplicitParams({
  // For mapBean[status], the documented values are 1 for applying, 2 for in use and 3 for
  // rejected.
  @ApiImplicitParam(name="loadAll", value="是否加载全部", required = true, dataType="boolean", paramType="query", defaultValue = "false"),
  @ApiImplicitParam(name="pageIndex", value="分页 - 页码", required = true, dataType="int", paramType="query", defaultValue = "0", example = "0"),
  @ApiImplicitParam(name="pageSize", value="分页 - 每页记录数", required = true, dataType="int", paramType="query", defaultValue = "20", example = "20"),
  @ApiImplicitParam(name="mapBean[keyword]", value="查询条件 - 关键字（名称、描述，模糊查询）", required = false, dataType="String", paramType="query"),
  @ApiImplicitParam(name="mapBean[timeBegin]", value="查询条件 - 创建时间（开始）[yyyy-MM-dd]", required = false, dataType="String", paramType="query"),
  @ApiImplicitParam(name="mapBean[timeEnd]", value="查询条件 - 创建时间（结束）[yyyy-MM-dd]", required = false, dataType="String", paramType="query"),
  @ApiImplicitParam(name="mapBean[status]", value="查询条件 - 状态，申请中：1，使用中：2，已驳回：3", dataType="String", paramType="query")
	})
	@GetMapping(path = "/{applicationId}/ability/smp/Apis/applied",
	        produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<SmpPortalApplicationApiApplyModelQueryResponseData> getApiApplyList(@PathVariable("applicationId") String applicationId, ApiQueryRequest request) {
		// criteria
		Map<String, Object> mapBean = request.getMapBean();
		// Writes the path id into the criteria map so the filter always targets this application,
		// overriding any applicationId query value; the map must be non-null at this point.
		mapBean.put("applicationId", applicationId);

		
		// BeanUtils.copyProperties does a shallow copy of same-named, type-compatible properties,
		// so the map with the added entry reaches the remote request only if it declares a
		// matching property.
		SmpApplicationApiApplyQueryRequest  remote = new SmpApplicationApiApplyQueryRequest();
		BeanUtils.copyProperties(request, remote);
		
		// query
		SmpApplicationApiApplyPage page = smpOpenPortalService.getApiApplyList(applicationId, remote);

		// Paging echoed in the response comes from the original request, while the records come
		// from the page.
		SmpPortalApplicationApiApplyModelQueryResponseData data = SmpPortalApplicationApiApplyModelQueryResponseData.of(request).build(page);

		return new DefaultApiDataResponse<>(data);
	}
	
	
	/**
	 * Lists the APIs already granted to an application, filtered by name, type, enabled flag and
	 * creation date range.
	 */
	@ApiOperation(value= "获取已经添加的API列表", notes = "获取已经添加的API列表",
        nickname="v1PortalDevelopmentDevApplicationApiQuery")
	@ApiImplicitParams({
  @ApiImplicitParam(name="loadAll", value="是否加载全部", required = true, dataType="boolean", paramType="query", defaultValue = "false"),
  @ApiImplicitParam(name="pageIndex", value="分页 - 页码", required = true, dataType="int", paramType="query", defaultValue = "0", example = "0"),
  @ApiImplicitParam(name="pageSize", value="分页 - 每页记录数", required = true, dataType="int", paramType="query", defaultValue = "20", example = "20"),
  @ApiImplicitParam(name="mapBean[name]", value="查询条件 - 关键字（名称、描述，模糊查询）", required = false, dataType="String", paramType="query"),
  @ApiImplicitParam(name="mapBean[type]", value="查询条件 - 关键字（名称、描述，模糊查询）", required = false, dataType="String", paramType="query"),
  @ApiImplicitParam(name="mapBean[enabled]", value="查询条件 - 是否可用 (精确)", required = false, dataType="boolean", paramType="query"),
  @ApiImplicitParam(name="mapBean[timeBegin]", value="查询条件 - 创建时间（开始）[yyyy-MM-dd]", required = false, dataType="String", paramType="query"),
  @ApiImplicitParam(name="mapBean[timeEnd]", value="查询条件 - 创建时间（结束）[yyyy-MM-dd]", required = false, dataType="String", paramType="query")
	})
	@GetMapping(path = "/{applicationId}/ability/smp/apis",
	        produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<SmpPortalApplicationApiUsageQueryResponseData> getApiUsageList(@PathVariable("applicationId") String applicationId, ApiQueryRequest request) {
		// Blank ids are rejected before the remote application lookup so that no remote call is
		// made for them.
		if (StringUtils.isBlank(applicationId)) {
			throw new SmpPortalException().newInstance(-1, "params error");
		}

		// 应用
		DevApplicationModel app = applicationService.loadRemote(applicationId);
		if (app == null) {
			throw new SmpPortalException().newInstance(-1, "exception.addAbilityUsage.application.not.exist");
		}

		// Unlike getApiApplyList, this query passes the ability id to the service explicitly.
		String abilityId = "smp";

		// Copies paging and criteria from the request by matching property names; the path id is
		// not added to the map here.
		SmpApplicationApiUsageQueryRequest remote = new SmpApplicationApiUsageQueryRequest();
		BeanUtils.copyProperties(request, remote);

		// query
		SmpApplicationApiUsagePage page = smpOpenPortalService.getApiUsageList(applicationId, abilityId, remote);

		SmpPortalApplicationApiUsageQueryResponseData data = SmpPortalApplicationApiUsageQueryResponseData.of(request).build(page);

		return new DefaultApiDataResponse<>(data);
	}
	
	/**
	 * Removes one granted API from an application, keyed by application, ability, API and app key.
	 */
	@ApiOperation(value= "删除应用已经申请的API",
	        notes = "删除应用已经申请的API",
	        nickname="v1AdministratorSmpApplicationApiUsageDelete")
	@ApiImplicitParams({
	    })
	@DeleteMapping(
	        path = "/{applicationId}/ability/smp/apis/{apiId}/appKey/{appKey}",
	        produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<SmpApplicationApiUsageDeleteResponseData> deleteScopeUsage(@PathVariable("applicationId") String applicationId, @PathVariable("apiId") String apiId, @PathVariable("appKey") String appKey) {
		String abilityId = "smp";
		// abilityId is a non-blank constant, so in practice this checks that the three path values
		// are not blank.
		if (!StringUtils.isBlank(applicationId) && !StringUtils.isBlank(abilityId) && !StringUtils.isBlank(apiId)
				&& !StringUtils.isBlank(appKey)) {
			new DevApplicationScopeUsage();
			// Gathers the four identifying values into the object the service uses to locate the
			// usage.
			SmpApplicationApiUsage apiUsage = new SmpApplicationApiUsage();
			apiUsage.setApplicationId(applicationId);
			apiUsage.setAbilityId(abilityId);
			apiUsage.setApiId(apiId);
			apiUsage.setAppKey(appKey);

			// The service returns text that is prefixed to a fixed suffix, so a result "X" yields
			// the message "X并删除成功".
			String result = smpOpenPortalService.deleteApiUsage(apiUsage);
			String message = result + "并删除成功";

			SmpApplicationApiUsageDeleteResponseData data = SmpApplicationApiUsageDeleteResponseData.of().build(message);

			return DefaultApiDataResponse.build(data);
		}
		// Reached when any of the path values is blank.
		throw new SmpPortalException().newInstance(-1, "params error");
	}
	
	/**
	 * Deletes one apply record of an application, identified by its record id.
	 */
	@ApiOperation(value= "删除应用的APi的申请记录",
	        notes = "删除应用的APi的申请记录",
	        nickname="v1AdministratorDevelopmentDevApplicationScopeUsageDelete")
	@ApiImplicitParams({
	    })
	@DeleteMapping(
	        path = "/{applicationId}/ability/smp/apiRecordId/{apiRecordId}",
	        produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<SmpApplicationApiUsageDeleteResponseData> deleteApiApplyRecord(@PathVariable("applicationId") String applicationId, @PathVariable("apiRecordId") String apiRecordId) {
		String abilityId = "smp";
		// As in deleteScopeUsage, only applicationId and apiRecordId can actually fail this check.
		if (!StringUtils.isBlank(applicationId) && !StringUtils.isBlank(abilityId) && !StringUtils.isBlank(apiRecordId)) {
			// The service returns nothing here, so the success message is fixed and only a thrown
			// exception signals failure.
			smpOpenPortalService.deleteApiApplyRecord(applicationId, apiRecordId);
			String message = "删除成功";

			SmpApplicationApiUsageDeleteResponseData data = SmpApplicationApiUsageDeleteResponseData.of().build(message);

			return DefaultApiDataResponse.build(data);
		}
		// Reached when applicationId or apiRecordId is blank.
		throw new SmpPortalException().newInstance(-1, "params error");
	}
	
	/**
	 * Cancels a pending API apply, identified by the record id in the request body.
	 */
	@ApiOperation(value= "撤销APi的申请",
	        notes = "撤销APi的申请",
	        nickname="v1PortalDevelopmentDevApplicationScopeUsageCancel")
	@ApiImplicitParams({
	    })
	@PostMapping(
	        path = "/{applicationId}/ability/smp/api/{apiId}",
	        produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<SmpApplicationCancelApiResponseData> cancelApiUsageApply(@PathVariable("applicationId") String applicationId, @RequestBody FrontSmpApplicationCancelApiRequest request) {
		// isEmpty only rejects null or "", so a whitespace-only id such as " " passes here, unlike
		// the isBlank checks used elsewhere.
		if (!StringUtils.isEmpty(applicationId) && !StringUtils.isEmpty(request.getRecordId())) {
			SmpApplicationApiApplyModel applicationApiApplyModel = new SmpApplicationApiApplyModel();
			// Copies the body fields with matching names, including the record id, into the model
			// that the service acts on.
			BeanUtils.copyProperties(request, applicationApiApplyModel);

			smpOpenPortalService.cancelApiUsage(applicationApiApplyModel);

			SmpApplicationCancelApiResponseData data = new SmpApplicationCancelApiResponseData();
			// The response is copied from the model after the service call, so it reflects
			// whatever the model holds once the cancel has run.
			BeanUtils.copyProperties(applicationApiApplyModel, data);

			return DefaultApiDataResponse.build(data);
		}
		throw new SmpPortalException().newInstance(-1, "params error");
	}
	
	/**
	 * Grants the APIs of one apply record to its application; the record id in the path is the
	 * only input this signature binds.
	 */
	@ApiOperation(value= "赋予应用APi权限", notes = "赋予应用APi权限",
	        nickname="v1PortalDevelopmentDevApplicationApiGrantAuthority")
	@ApiImplicitParams({
  @ApiImplicitParam(name="loadAll", value="是否加载全部", required = true, dataType="boolean", paramType="query", defaultValue = "false"),
  @ApiImplicitParam(name="pageIndex", value="分页 - 页码", required = true, dataType="int", paramType="query", defaultValue = "0", example = "0"),
  @ApiImplicitParam(name="pageSize", value="分页 - 每页记录数", required = true, dataType="int", paramType="query", defaultValue = "20", example = "20"),
  @ApiImplicitParam(name="mapBean[keyword]", value="查询条件 - 关键字（名称、描述，模糊查询）", required = false, dataType="String", paramType="query"),
  @ApiImplicitParam(name="mapBean[timeBegin]", value="查询条件 - 创建时间（开始）[yyyy-MM-dd]", required = false, dataType="String", paramType="query"),
  @ApiImplicitParam(name="mapBean[timeEnd]", value="查询条件 - 创建时间（结束）[yyyy-MM-dd]", required = false, dataType="String", paramType="query"),
  @ApiImplicitParam(name="mapBean[status]", value="查询条件 - 状态，申请中：1，使用中：2，已驳回：3", dataType="String", paramType="query")
	})
	@GetMapping(path = "/recordId/{recordId}/grant/smp/Apis",
	        produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<ApplyMessageResponseData> grantAppSmpApiAuthority(@PathVariable("recordId") String recordId) {
		// An empty query request is passed, so any criteria come from the service's own handling
		// of recordId.
		SmpApplicationApiApplyQueryRequest remote = new SmpApplicationApiApplyQueryRequest();
		String messsage = smpOpenPortalService.grantAppApiAuthority(recordId, remote);

		ApplyMessageResponseData applyMessageResponseData = new ApplyMessageResponseData();
		// The service's returned text is passed through unchanged as the response message.
		applyMessageResponseData.setMessage(messsage);

		return DefaultApiDataResponse.build(applyMessageResponseData);
	}
}
