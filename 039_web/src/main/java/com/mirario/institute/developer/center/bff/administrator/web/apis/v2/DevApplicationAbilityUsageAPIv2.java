/*
 * Serves REST endpoints that read, create, edit, delete, enable and disable the link between a
 * developer application and an ability, each addressed by applicationId and abilityId path
 * segments under one base path. Every handler first rejects blank IDs by throwing
 * DevApplicationException with code -1, then delegates to DevApplicationAbilityUsageService and
 * wraps the result in DefaultApiDataResponse. Create and edit also load the application through
 * DevApplicationService and hand the loaded model, not the raw ID, to the usage service. Load,
 * delete, enable and disable pass the raw IDs, and enable and disable share one service method
 * told apart by a numeric flag.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v2;

import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevApplicationException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationModel;
import com.mirario.institute.developer.center.bff.administrator.domain.service.DevApplicationAbilityUsageService;
import com.mirario.institute.developer.center.bff.administrator.domain.service.DevApplicationService;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v2.request.FrontDevApplicationAbilityUsageRenewRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v2.request.FrontDevApplicationAbilityUsageSaveRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v2.request.FrontDevApplicationAbilityUsageStatusRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.AvailableResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v2.response.DevApplicationAbilityUsageCreateResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v2.response.DevApplicationAbilityUsageDeleteResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v2.response.DevApplicationAbilityUsageLoadResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v2.response.DevApplicationAbilityUsageUpdateResponseData;
import com.mirario.institute.developer.center.backend.common.vo.response.DefaultApiDataResponse;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationAbilityUsage;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every route below starts from this base path and is grouped under the same Swagger tag in the
 * generated API docs.
 */
@Api(value = "后台管理接口，应用基础能力管理接口", tags = {"后台管理接口，应用基础能力管理接口"})
@RestController
@RequestMapping(value = "/api/v2/admin/development/devApplicationAbilityUsage", method = {}, produces = {}, consumes = {})
public class DevApplicationAbilityUsageAPIv2 {
	private final static Logger log = LoggerFactory.getLogger(DevApplicationAbilityUsageAPIv2.class);

	// Used only by the create and edit handlers, to turn an applicationId into a model and to
	// confirm that the application exists.
	@Autowired
	private DevApplicationService devApplicationService;

	// Does the actual persistence work for every endpoint here; this controller only validates
	// input and shapes responses.
	@Autowired
	private DevApplicationAbilityUsageService devApplicationAbilityUsageService;

	// Suppresses the static-access warning for the chained calls made on fresh objects, such as
	// new DevApplicationException() and of().
	@SuppressWarnings("static-access")
	@ApiOperation(value = "获取应用的基础能力关系", notes = "获取应用的基础能力关系", nickname="v2AdministratorDevelopmentDevApplicationAbilityUsageLoad")
	@ApiImplicitParams({
		@ApiImplicitParam(name = "applicationId", value = "应用ID", required = true, dataType = "string", paramType = "path"),
		@ApiImplicitParam(name = "abilityId", value = "基础能力ID", required = true, dataType = "string", paramType = "path")
	})
	@GetMapping(path = { "/{applicationId}/ability/{abilityId}" }, produces = { MediaType.APPLICATION_JSON_VALUE })
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<DevApplicationAbilityUsageLoadResponseData> loadAbilityUsage(
			@PathVariable(value = "applicationId") String applicationId,
			@PathVariable(value = "abilityId") String abilityId
			) {
		
		// isBlank treats null, "" and whitespace-only values such as "  " alike, so each of these
		// is rejected.
		if (StringUtils.isBlank(applicationId)) {
			// The exception is thrown, not returned; the second argument is a dotted string naming
			// the method and the failing field.
			throw new DevApplicationException().newInstance(-1, "exception.loadAbilityUsage.applicationId.must.not.empty");
		}

		if (StringUtils.isBlank(abilityId)) {
			throw new DevApplicationException().newInstance(-1, "exception.loadAbilityUsage.abilityId.must.not.empty");
		}

		// Unlike create and edit, load does not check that the application exists before querying
		// the usage.
		DevApplicationAbilityUsage model = devApplicationAbilityUsageService.loadAbilityUsage(applicationId, abilityId);

		// Whatever the service returns, including a null, goes straight to the response builder
		// without further checks.
		DevApplicationAbilityUsageLoadResponseData data = DevApplicationAbilityUsageLoadResponseData.of().build(model);

		return DefaultApiDataResponse.build(data);
	}

	// Creation answers with HTTP 201, and the body must carry the settings plus a reason in one of
	// two fields.
	@SuppressWarnings("static-access")
	@ApiOperation(value = "添加应用的基础能力", notes = "添加应用的基础能力", nickname="v2AdministratorDevelopmentDevApplicationAbilityUsageAdd")
	@ApiImplicitParams({ @ApiImplicitParam(name = "applicationId", value = "应用ID", required = true, dataType = "string", paramType = "path"),
		@ApiImplicitParam(name = "abilityId", value = "基础能力ID", required = true, dataType = "string", paramType = "path"),
		@ApiImplicitParam(name = "request", value = "基础能力的配置信息", required = true, dataType = "FrontDevApplicationAbilityUsageSaveRequest", paramType = "body")
	})
	@PostMapping(path = { "/{applicationId}/ability/{abilityId}" }, produces = { MediaType.APPLICATION_JSON_VALUE })
	@ResponseStatus(HttpStatus.CREATED)
	public DefaultApiDataResponse<DevApplicationAbilityUsageCreateResponseData> addAbilityUsage(
			@PathVariable(value = "applicationId") String applicationId,
			@PathVariable(value = "abilityId") String abilityId,

			@RequestBody FrontDevApplicationAbilityUsageSaveRequest request) {

		if (StringUtils.isBlank(applicationId)) {
			throw new DevApplicationException().newInstance(-1, "exception.addAbilityUsage.applicationId.must.not.empty");
		}

		if (StringUtils.isBlank(abilityId)) {
			throw new DevApplicationException().newInstance(-1, "exception.addAbilityUsage.abilityId.must.not.empty");
		}

		// The application is loaded before anything is written, so an unknown applicationId aborts
		// the request with no usage created.
		DevApplicationModel tmp = devApplicationService.load(applicationId);
		// A null from load is taken to mean that the applicationId matches no stored application.
		if (tmp == null) {
			throw new DevApplicationException().newInstance(-1, "exception.addAbilityUsage.application.not.exist");
		}

		// The reason comes from addReason first and falls back to applyReason when addReason is
		// blank. For example, addReason "  " with applyReason "trial" sends "trial". If both are
		// blank, the applyReason value, possibly null, is passed on.
		String reason = request.getAddReason();
		if (StringUtils.isBlank(reason)) {
			reason = request.getApplyReason();
		}
		

		// The service receives the whole application model, so it works from the loaded record
		// rather than looking up the ID again.
		DevApplicationAbilityUsage ret = devApplicationAbilityUsageService.addAbilityUsage(
				tmp, abilityId, request.getAbilitySettings(), reason);

		// The response is built from the usage entity that the service returns.
		DevApplicationAbilityUsageCreateResponseData data = DevApplicationAbilityUsageCreateResponseData.of().build(ret);

		return DefaultApiDataResponse.build(data);
	}

	// Edit is a PUT that also answers 201, and it repeats the add handler's blank-ID and existence
	// checks.
	@SuppressWarnings("static-access")
	@ApiOperation(value = "添加应用的基础能力", notes = "添加应用的基础能力", nickname="v2AdministratorDevelopmentDevApplicationAbilityUsageEdit")
	@ApiImplicitParams({ @ApiImplicitParam(name = "applicationId", value = "应用ID", required = true, dataType = "string", paramType = "path"),
		@ApiImplicitParam(name = "abilityId", value = "基础能力ID", required = true, dataType = "string", paramType = "path"),
		@ApiImplicitParam(name = "request", value = "基础能力的配置信息", required = true, dataType = "FrontDevApplicationAbilityUsageRenewRequest", paramType = "body")
	})
	@PutMapping(path = { "/{applicationId}/ability/{abilityId}" }, produces = { MediaType.APPLICATION_JSON_VALUE })
	@ResponseStatus(HttpStatus.CREATED)
	public DefaultApiDataResponse<DevApplicationAbilityUsageUpdateResponseData> editAbilityUsage(
			@PathVariable(value = "applicationId") String applicationId,
			@PathVariable(value = "abilityId") String abilityId,
			@RequestBody FrontDevApplicationAbilityUsageRenewRequest request) {

		// These checks reuse the addAbilityUsage message strings, so a client sees identical error
		// texts for add and edit failures.
		if (StringUtils.isBlank(applicationId)) {
			throw new DevApplicationException().newInstance(-1, "exception.addAbilityUsage.applicationId.must.not.empty");
		}

		if (StringUtils.isBlank(abilityId)) {
			throw new DevApplicationException().newInstance(-1, "exception.addAbilityUsage.abilityId.must.not.empty");
		}

		// Existence is checked just as in create, before the service is asked to change anything.
		DevApplicationModel tmp = devApplicationService.load(applicationId);
		if (tmp == null) {
			throw new DevApplicationException().newInstance(-1, "exception.addAbilityUsage.application.not.exist");
		}

		// The settings, renewReason and refreshSecret pass straight through; unlike create, there
		// is no fallback between reason fields.
		DevApplicationAbilityUsage ret = devApplicationAbilityUsageService.editAbilityUsage(
				tmp, abilityId,
				request.getAbilitySettings(), request.getRenewReason(), request.getRefreshSecret());

		// The updated entity that the service returns becomes the response payload.
		DevApplicationAbilityUsageUpdateResponseData data = DevApplicationAbilityUsageUpdateResponseData.of().build(ret);

		return DefaultApiDataResponse.build(data);
	}

	// Delete needs only the two IDs; it takes no body and does not load the application first.
	@SuppressWarnings("static-access")
	@ApiOperation(value = "删除应用的基础能力", notes = "删除应用的基础能力", nickname="v2AdministratorDevelopmentDevApplicationAbilityUsageDelete")
	@ApiImplicitParams({ 
		@ApiImplicitParam(name = "applicationId", value = "应用ID", required = true, dataType = "string", paramType = "path"),
		@ApiImplicitParam(name = "abilityId", value = "基础能力ID", required = true, dataType = "string", paramType = "path")
	})
	@DeleteMapping(path = { "/{applicationId}/ability/{abilityId}" }, produces = { MediaType.APPLICATION_JSON_VALUE })
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<DevApplicationAbilityUsageDeleteResponseData> deleteAbilityUsage(
			@PathVariable(value = "applicationId") String applicationId,
			@PathVariable(value = "abilityId") String abilityId) {

		// The shared helper applies only the blank checks, so a missing application is left for
		// the service to handle.
		validateApplication(applicationId, abilityId);

		// Any return value of the delete call is ignored; reaching the next line means the service
		// raised no exception.
		devApplicationAbilityUsageService.deleteAbilityUsage(applicationId, abilityId);

		// The response carries a fixed message instead of anything from the service, so success is
		// shown by the normal return alone.
		String message = "";
		DevApplicationAbilityUsageDeleteResponseData data = DevApplicationAbilityUsageDeleteResponseData.of().build(message);
		return DefaultApiDataResponse.build(data);
	}

	// Enable and disable differ only in their path suffix and the flag they pass; both accept new
	// settings with the status change.
	@SuppressWarnings("static-access")
	@ApiOperation(value = "启用应用的基础能力", notes = "启用应用的基础能力", nickname="v2AdministratorDevelopmentDevApplicationAbilityUsageEnable")
	@ApiImplicitParams({ 
		@ApiImplicitParam(name = "applicationId", value = "应用ID", required = true, dataType = "string", paramType = "path"),
		@ApiImplicitParam(name = "abilityId", value = "基础能力ID", required = true, dataType = "string", paramType = "path"),
		@ApiImplicitParam(name = "request", value = "基础能力的配置信息", required = true, dataType = "FrontDevApplicationAbilityUsageStatusRequest", paramType = "body")
	})
	@PutMapping(path = { "/{applicationId}/ability/{abilityId}/enable" }, produces = { MediaType.APPLICATION_JSON_VALUE })
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<AvailableResponseData> enableAbilityUsage(
			@PathVariable(value = "applicationId") String applicationId,
			@PathVariable(value = "abilityId") String abilityId,
			@RequestBody FrontDevApplicationAbilityUsageStatusRequest request) {

		// Only the blank checks apply here; the application's existence is not verified by this
		// controller.
		validateApplication(applicationId, abilityId);

		// The leading 1 selects enabling in the shared service method, which disable calls with 0.
		devApplicationAbilityUsageService.enableAbilityUsage(1, applicationId, abilityId, request.getAbilitySettings());

		// The response echoes the path IDs in order, e.g. applicationId "app1" and abilityId "ab9"
		// give ["app1", "ab9"].
		AvailableResponseData data = AvailableResponseData.of().build(Arrays.asList(applicationId, abilityId));

		return DefaultApiDataResponse.build(data);
	}

	// This mirrors enable exactly, except for the /disable suffix and the status flag it sends.
	@SuppressWarnings("static-access")
	@ApiOperation(value = "禁用应用的基础能力", notes = "禁用应用的基础能力", nickname="v2AdministratorDevelopmentDevApplicationAbilityUsageDisable")
	@ApiImplicitParams({ 
		@ApiImplicitParam(name = "applicationId", value = "应用ID", required = true, dataType = "string", paramType = "path"),
		@ApiImplicitParam(name = "abilityId", value = "基础能力ID", required = true, dataType = "string", paramType = "path"),
		@ApiImplicitParam(name = "request", value = "基础能力的配置信息", required = true, dataType = "FrontDevApplicationAbilityUsageStatusRequest", paramType = "body")
	})
	@PutMapping(path = { "/{applicationId}/ability/{abilityId}/disable" }, produces = { MediaType.APPLICATION_JSON_VALUE })
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<AvailableResponseData> disableAbilityUsage(
			@PathVariable(value = "applicationId") String applicationId,
			@PathVariable(value = "abilityId") String abilityId,
			@RequestBody FrontDevApplicationAbilityUsageStatusRequest request) {
		
		validateApplication(applicationId, abilityId);

		// The flag 0 switches the same service method to disabling, and the request's settings are
		// still passed along.
		devApplicationAbilityUsageService.enableAbilityUsage(0, applicationId, abilityId, request.getAbilitySettings());

		// The response has the same shape as enable's, so a client can tell the two apart only by
		// which endpoint it called.
		AvailableResponseData data = AvailableResponseData.of().build(Arrays.asList(applicationId, abilityId));

		return DefaultApiDataResponse.build(data);
	}

	// The @PathVariable annotations on this private helper do no binding; the values come from the
	// calling handlers.
	private void validateApplication(@PathVariable(value = "applicationId") String applicationId,
			@PathVariable(value = "abilityId") String abilityId) {

		// The message strings here name validateApplication, not the endpoint, so delete, enable
		// and disable report identical errors.
		if (StringUtils.isBlank(applicationId)) {
			throw new DevApplicationException().newInstance(-1, "exception.validateApplication.applicationId.must.not.empty");
		}

		if (StringUtils.isBlank(abilityId)) {
			throw new DevApplicationException().newInstance(-1, "exception.validateApplication.abilityId.must.not.empty");
		}
	}

}
