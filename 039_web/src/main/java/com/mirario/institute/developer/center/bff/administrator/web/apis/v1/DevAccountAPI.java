/*
 * Serves the administrator REST endpoints for developer accounts. Each handler checks or copies
 * the incoming front-end request into a service-level request or model, then calls the shared
 * DevAccountService. Responses are wrapped in DefaultApiDataResponse; read endpoints first mask
 * certificate, credit-code, mobile, email and contact fields and clear the password. Bad input is
 * rejected by throwing DevAccountException, with code -1 in most handlers. Batch endpoints read
 * their ids from the request's mapBean under the key "list". The user-lookup endpoint also
 * compares the account's identity type against two configured codes.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1;

import com.alibaba.fastjson.JSON;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevAccountException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAccountModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAccountModelPage;
import com.mirario.institute.developer.center.bff.administrator.domain.service.DevAccountService;
import com.mirario.institute.developer.center.bff.administrator.domain.utils.EncodeUtils;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontBatchUpdateRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevAccountBatchRemoveRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevAccountCreateRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevAccountExpirationRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevAccountQueryRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevAccountResetPasswordRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevAccountUpdateRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.BatchUpdateResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevAccountBatchRemoveResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevAccountQueryResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevAccountQueryUserResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevAccountResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevAccountTransferAuthResponseData;
import com.mirario.institute.developer.center.backend.common.transmit.user.User;
import com.mirario.institute.developer.center.backend.common.transmit.user.UserContext;
import com.mirario.institute.developer.center.bff.common.utils.CreditCodeUtil;
import com.mirario.institute.developer.center.backend.common.utils.MapBeanUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.DefaultApiDataResponse;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAccountBatchRemoveRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAccountQueryRequest;
import com.mirario.institute.developer.center.bff.remote.user.sa.account.domain.entity.Account;
import com.mirario.institute.developer.center.bff.remote.user.sa.account.domain.entity.IdentityType;
import com.mirario.institute.developer.center.bff.remote.user.sa.orginazation.domain.entity.Organization;
import com.mirario.institute.developer.center.bff.remote.user.sa.orginazation.service.OrganizationRemoteService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every route below is relative to api/v1/admin/development/devAccounts, so /freeze resolves to
 * api/v1/admin/development/devAccounts/freeze.
 */
@Api(value = "后台管理接口，帐号管理接口", tags = {
		"后台管理接口，帐号管理接口"
})
@RestController
@RequestMapping(path = { "api/v1/admin/development/devAccounts" })
public class DevAccountAPI {

	private static final Logger log = LoggerFactory.getLogger(DevAccountAPI.class);

	// The one collaborator that every account handler calls; the controller holds no account state
	// of its own between requests.
	@Autowired
	private DevAccountService devAccountService;

	// Configured identity-type code for external individuals. queryUserByUserName compares it, and
	// the enterprise code below, with the looked-up account's identity type code to refuse
	// external users.
	@Value("${user.identity_type_developer_individual}")
	private String identityTypeIndividual;

	@Value("${user.identity_type_developer_enterprise}")
	private String identityTypeEnterprise;

	/**
	 * <pre>
	 * 查询帐号列表
	 * </pre>
	 */
	@ApiOperation(value = "查询帐号列表", notes = "查询帐号列表", nickname = "v1SADevelopmentDevAccountQuery")
	@ApiImplicitParams({
			// The mapBean[...] entries document query keys that are bound into the request's
			// mapBean map rather than into dedicated fields; pageIndex starts at 0 and pageSize
			// defaults to 20.
			@ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
			@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
			@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
			@ApiImplicitParam(name = "mapBean[ids]", value = "IDs", required = false, dataType = "String", paramType = "query", allowMultiple = true),
			@ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[isDeveloper]", value = "查询条件 - 是否为开发者 (精确)", required = false, dataType = "boolean", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[isOperator]", value = "查询条件 - 是否为业务管理员 (精确)", required = false, dataType = "boolean", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[isScopeAudit]", value = "查询条件 - 是否为Scope审核员 (精确)", required = false, dataType = "boolean", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[isAdministrator]", value = "查询条件 - 是否为开放平台管理员 (精确)", required = false, dataType = "boolean", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[status]", value = "查询条件 - 状态（1 正常，2 冻结，3 注销）", required = false, dataType = "String", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 关键字（用户名、姓名，模糊查询）", required = false, dataType = "String", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[username]", value = "查询条件 - 用户名（模糊查询）", required = false, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 姓名（模糊查询）", required = false, dataType = "String", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[mobile]", value = "查询条件 - 手机号（模糊查询）", required = false, dataType = "String", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[type]", value = "查询条件 - 类型，individual 校外个人、enterprise 校外企业、teacher 校内教师、student 校内学生", required = false, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[expiryDateBegin]", value = "查询条件 - 创建时间（开始）[yyyy-MM-dd]", required = false,
					dataType = "String", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[expiryDateEnd]", value = "查询条件 - 创建时间（结束）[yyyy-MM-dd]", required = false,
					dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[isExpiry]", value = "账号是否过期", required = false, dataType = "boolean", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[includeSystem]", value = "是否包含系统信息", required = false, dataType = "boolean", paramType = "query"),
	})
	@GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<DevAccountQueryResponseData> query(FrontDevAccountQueryRequest request) {
		// The debug guard skips the JSON serialization of the request entirely when debug logging
		// is off.
		if (log.isDebugEnabled()) {
			log.debug("FrontDevAccountQueryRequest request params :{}", JSON.toJSONString(request));
		}

		// Spring's BeanUtils.copyProperties copies only properties whose names and types match on
		// both classes; anything else on the remote request keeps its default value.
		DevAccountQueryRequest remote = new DevAccountQueryRequest();
		BeanUtils.copyProperties(request, remote);

		// The service returns a page whose items are modified in place below, so the masking
		// affects only this response's objects.
		DevAccountModelPage page = this.devAccountService.getPageList(remote);

		// 加密数据
		for (DevAccountModel model : page.getItems()) {
			// Each sensitive field goes through its own EncodeUtils encoder, and the contact phone
			// reuses the mobile encoder.
			model.setCertificateNumber(EncodeUtils.encodeCertificateNumber(model.getCertificateNumber()));
			model.setUniformSocialCreditCode(EncodeUtils.encodeSocialCreditCode(model.getUniformSocialCreditCode()));
			model.setMobile(EncodeUtils.encodeMobile(model.getMobile()));
			model.setEmail(EncodeUtils.encodeEmailAddress(model.getEmail()));
			model.setContactPhone(EncodeUtils.encodeMobile(model.getContactPhone()));

			// Clearing the password after masking keeps it out of the serialized list response.
			model.setPassword(null);
		}

		// The response data is built from both the original front-end request and the result page.
		DevAccountQueryResponseData data = DevAccountQueryResponseData.of(request).build(page);

		return new DefaultApiDataResponse<DevAccountQueryResponseData>(data);
	}

	/**
	 * <pre>
	 * 根据ID获取开发者帐号
	 * </pre>
	 * @param id
	 *            ID
	 */
	@ApiOperation(value = "根据ID获取开发者帐号", notes = "根据ID获取开发者帐号", nickname = "v1DevelopmentDevAccountDeveloper")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "String", paramType = "path") })
	@GetMapping(path = "/{id}/developer", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<DevAccountResponseData> loadDeveloper(@PathVariable("id") String id) {
		// An empty or null path id is rejected before any service call, with a message key
		// specific to the developer lookup.
		if (StringUtils.isEmpty(id)) {
			throw new DevAccountException().newInstance(-1, "exception.load.developer.id.must.not.empty");
		}

		// getDetail is called with true here, and with the same flag in loadOperator, so both
		// lookups fetch identical detail data.
		DevAccountModel model = this.devAccountService.getDetail(id, true);

        // 加密数据
        model.setCertificateNumber(EncodeUtils.encodeCertificateNumber(model.getCertificateNumber()));
        model.setUniformSocialCreditCode(EncodeUtils.encodeSocialCreditCode(model.getUniformSocialCreditCode()));
        model.setMobile(EncodeUtils.encodeMobile(model.getMobile()));
        model.setEmail(EncodeUtils.encodeEmailAddress(model.getEmail()));
        model.setContactPhone(EncodeUtils.encodeMobile(model.getContactPhone()));

        model.setPassword(null);

		// The model passed to the builder is the masked copy with its password already cleared.
		DevAccountResponseData data = DevAccountResponseData.of().build(model);

		return new DefaultApiDataResponse<DevAccountResponseData>(data);
	}

	/**
	 * <pre>
	 * 根据ID获取业务管理员帐号
	 * </pre>
	 * @param id
	 *            ID
	 */
	@ApiOperation(value = "根据ID获取业务管理员帐号", notes = "根据ID获取业务管理员帐号", nickname = "v1DevelopmentDevAccountOperator")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "String", paramType = "path") })
	@GetMapping(path = "/{id}/operator", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<DevAccountResponseData> loadOperator(@PathVariable("id") String id) {
		// Same flow as loadDeveloper; only the route and the error message key differ.
		if (StringUtils.isEmpty(id)) {
			throw new DevAccountException().newInstance(-1, "exception.load.operator.id.must.not.empty");
		}

		// The model returned here is masked and has its password cleared before it is wrapped,
		// just as in loadDeveloper.
		DevAccountModel model = this.devAccountService.getDetail(id, true);

        // 加密数据
        model.setCertificateNumber(EncodeUtils.encodeCertificateNumber(model.getCertificateNumber()));
        model.setUniformSocialCreditCode(EncodeUtils.encodeSocialCreditCode(model.getUniformSocialCreditCode()));
        model.setMobile(EncodeUtils.encodeMobile(model.getMobile()));
        model.setEmail(EncodeUtils.encodeEmailAddress(model.getEmail()));
        model.setContactPhone(EncodeUtils.encodeMobile(model.getContactPhone()));
        model.setPassword(null);

		DevAccountResponseData data = DevAccountResponseData.of().build(model);

		return new DefaultApiDataResponse<DevAccountResponseData>(data);
	}

	/**
	 * <pre>
	 * 创建账号
	 * </pre>
	 * @param request
	 *            请求信息
	 */
	@ApiOperation(value = "创建帐号", notes = "创建帐号", nickname = "v1DevelopmentDevAccountCreate")
	@ApiImplicitParams({ @ApiImplicitParam(name = "request", value = "角色", required = true, dataType = "FrontDevAccountCreateRequest", paramType = "body") })
	@PostMapping(produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.CREATED)
	public DefaultApiDataResponse<DevAccountResponseData> create(@RequestBody FrontDevAccountCreateRequest request) {
		// The request's own validate() decides acceptance; a false result becomes a generic
		// "params error" exception before any processing.
		if (!request.validate()) {
			throw new DevAccountException().newInstance(-1, "params error");
		}

		// The credit-code check runs only when a code was supplied, and its boolean result is
		// discarded.
		if (!StringUtils.isEmpty(request.getUniformSocialCreditCode())) {
			String uniformSocialCreditCode = request.getUniformSocialCreditCode();
			// 校验结果不影响创建
			CreditCodeUtil.isCreditCode(uniformSocialCreditCode);
		}
		// createInitParam runs before buildEntity, the same order transferAuthority uses with this
		// request type.
		request.createInitParam();
		DevAccountModel devAccountModel = request.buildEntity();
		// The built response comes from the service's returned model, not from the submitted
		// model, so fields the service sets appear in it.
		DevAccountModel result = this.devAccountService.create(devAccountModel);
		DevAccountResponseData data = DevAccountResponseData.of().build(result);
		return new DefaultApiDataResponse<DevAccountResponseData>(data);
	}

	/**
	 * <pre>
	 * 更新帐号
	 * </pre>
	 * @param id
	 *            ID
	 * @param request
	 *            人员信息
	 */
	@ApiOperation(value = "更新帐号", notes = "更新帐号", nickname = "v1DevelopmentDevAccountUpdate")
	@ApiImplicitParams({ @ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path"),
			@ApiImplicitParam(name = "request", value = "人员信息", required = true, dataType = "DevAccountUpdateRequest", paramType = "body"), })
	@PutMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<DevAccountResponseData> update(@PathVariable("id") String id, @RequestBody FrontDevAccountUpdateRequest request) {
		// Only the path id is checked; unlike create, the request body's validate() is not called
		// before the update.
		if (StringUtils.isEmpty(id)) {
			throw new DevAccountException().newInstance(-1, "exception.update.id.must.not.empty");
		}

		// The id travels separately from the entity, so the service receives the target id even if
		// the body does not carry one.
		DevAccountModel devAccountModel = request.buildEntity();
		DevAccountModel result = this.devAccountService.update(id, devAccountModel);
		DevAccountResponseData data = DevAccountResponseData.of().build(result);

		return new DefaultApiDataResponse<DevAccountResponseData>(data);
	}

	/**
	 * <pre>
	 * 批量删除账号
	 * </pre>
	 */
	@ApiOperation(value = "批量删除账号", notes = "批量删除账号", nickname = "v1DevelopmentDevAccountUpdateBatchRemove")
	@ApiImplicitParams({ @ApiImplicitParam(name = "mapBean[list]", value = "ids",
			required = true, allowMultiple = true, dataType = "String", paramType = "query") })
	@PostMapping(path = "/batchRemove", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<DevAccountBatchRemoveResponseData> batchRemove(FrontDevAccountBatchRemoveRequest request) {
		// Validation precedes the debug log, so rejected requests are not logged here.
		if (!request.validate()) {
			throw new DevAccountException().newInstance(-1, "params error");
		}

		if (log.isDebugEnabled()) {
			log.debug("v1DevelopmentDevAccountUpdateBatchRemove params:{}", JSON.toJSONString(request));
		}

		// Property names shared by the front-end and remote batch-remove requests are copied; the
		// request's data is handed to the service only through this copy.
		DevAccountBatchRemoveRequest remote = new DevAccountBatchRemoveRequest();
		BeanUtils.copyProperties(request, remote);

		// The ids in the response are whatever the service returns, which may differ from the ids
		// that were submitted.
		List<String> relationIds = this.devAccountService.batchRemove(remote);

		DevAccountBatchRemoveResponseData data = DevAccountBatchRemoveResponseData.of().build(relationIds);

		return new DefaultApiDataResponse<DevAccountBatchRemoveResponseData>(data);
	}

	/**
	 * <pre>
	 * 冻结账号
	 * </pre>
	 */
	@ApiOperation(value = "冻结账号", notes = "冻结账号", nickname = "v1DevelopmentDevAccountUpdateBatchFreeze")
	@ApiImplicitParams({ @ApiImplicitParam(name = "mapBean[list]", value = "ids",
			required = true, allowMultiple = true, dataType = "String", paramType = "query") })
	@GetMapping(path = "/freeze", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<BatchUpdateResponseData> freeze(FrontBatchUpdateRequest request) {
		// Freeze, unFreeze and cancel all follow the same path: validate, log, extract ids, call
		// the service, then echo the ids.
		if (!request.validate()) {
			throw new DevAccountException().newInstance(-1, "params error");
		}

		if (log.isDebugEnabled()) {
			log.debug("v1DevelopmentDevAccountUpdateBatchFreeze params:{}", JSON.toJSONString(request));
		}

		// MapBeanUtils reads the "list" entry of mapBean as a String array, matching the
		// mapBean[list] query parameter documented above.
		String[] list = MapBeanUtils.getStringValues(request.getMapBean(), "list");

		// The whole array goes to the service in one call rather than one call per id.
		devAccountService.freeze(list);

		// The response echoes the requested ids; it is not filtered by what the service actually
		// changed.
		BatchUpdateResponseData data = BatchUpdateResponseData.of().build(Arrays.asList(list));

		return new DefaultApiDataResponse<BatchUpdateResponseData>(data);
	}

	/**
	 * <pre>
	 * 解冻账号
	 * </pre>
	 */
	@ApiOperation(value = "解冻账号", notes = "解冻账号", nickname = "v1DevelopmentDevAccountUpdateBatchUnFreeze")
	@ApiImplicitParams({ @ApiImplicitParam(name = "mapBean[list]", value = "ids",
			required = true, allowMultiple = true, dataType = "String", paramType = "query") })
	@GetMapping(path = "/unFreeze", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<BatchUpdateResponseData> unFreeze(FrontBatchUpdateRequest request) {
		// Same validation and "params error" handling as freeze.
		if (!request.validate()) {
			throw new DevAccountException().newInstance(-1, "params error");
		}

		if (log.isDebugEnabled()) {
			log.debug("v1DevelopmentDevAccountUpdateBatchUnFreeze params:{}", JSON.toJSONString(request));
		}

		String[] list = MapBeanUtils.getStringValues(request.getMapBean(), "list");

		// Like freeze, the ids are passed to the service as one array.
		devAccountService.unFreeze(list);

		BatchUpdateResponseData data = BatchUpdateResponseData.of().build(Arrays.asList(list));

		return new DefaultApiDataResponse<BatchUpdateResponseData>(data);
	}

	/**
	 * <pre>
	 * 注销账号
	 * </pre>
	 */
	@ApiOperation(value = "注销账号", notes = "注销账号", nickname = "v1DevelopmentDevAccountUpdateBatchCancel")
	@ApiImplicitParams({ @ApiImplicitParam(name = "mapBean[list]", value = "ids",
			required = true, allowMultiple = true, dataType = "String", paramType = "query") })
	@GetMapping(path = "/cancel", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<BatchUpdateResponseData> cancel(FrontBatchUpdateRequest request) {
		// Same validation and "params error" handling as freeze and unFreeze.
		if (!request.validate()) {
			throw new DevAccountException().newInstance(-1, "params error");
		}

		if (log.isDebugEnabled()) {
			log.debug("v1DevelopmentDevAccountUpdateBatchCancel params:{}", JSON.toJSONString(request));
		}

		String[] list = MapBeanUtils.getStringValues(request.getMapBean(), "list");

		// The service's cancel receives the full id array in a single call.
		devAccountService.cancel(list);

		BatchUpdateResponseData data = BatchUpdateResponseData.of().build(Arrays.asList(list));

		return new DefaultApiDataResponse<BatchUpdateResponseData>(data);
	}

	/**
	 * <pre>
	 * 延期账号
	 * </pre>
	 */
	@ApiOperation(value = "延期账号", notes = "延期账号", nickname = "v1DevelopmentDevAccountExpiration")
	@ApiImplicitParams({
	})
	@PostMapping(path = "/expiration", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<BatchUpdateResponseData> expiration(@RequestBody FrontDevAccountExpirationRequest request) {
		// The body is validated by the request itself before ids are read; the expiration type and
		// date fields come from the same request.
		if (!request.validate()) {
			throw new DevAccountException().newInstance(-1, "params error");
		}

		if (log.isDebugEnabled()) {
			log.debug("v1DevelopmentDevAccountExpiration params:{}", JSON.toJSONString(request));
		}

		// The account ids come straight from the JSON body here, not from a mapBean entry as in
		// the other batch endpoints.
		List<String> accountIds = request.getAccountIds();

		// A null or empty id list skips the service entirely, yet the response is still built from
		// that same list.
		if (!CollectionUtils.isEmpty(accountIds)) {
			for (String accountId : accountIds) {
				// Each account gets its own service call with the shared type and data values; an
				// exception from one call ends the loop, and accounts handled earlier stay
				// processed.
				devAccountService.expiration(request.getExpirationType(), request.getExpirationData(), accountId);
			}
		}

		// The response lists the ids that were requested, including after a partial loop is
		// impossible to tell apart from here.
		BatchUpdateResponseData data = BatchUpdateResponseData.of().build(accountIds);

		return new DefaultApiDataResponse<BatchUpdateResponseData>(data);
	}

	/**
	 * <pre>
	 * 重置密码
	 * </pre>
	 */
	@ApiOperation(value = "重置密码", notes = "重置密码", nickname = "v1SADevelopmentDevAccountResetPassword")
	@ApiImplicitParams({
	})
	@PostMapping(path = "/resetPassword", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<DevAccountResponseData> resetPassword(@RequestBody FrontDevAccountResetPasswordRequest request) {
		// Validation is done by the request object, and failure yields the generic "params error"
		// exception.
		if (!request.validate()) {
			throw new DevAccountException().newInstance(-1, "params error");
		}

		if (log.isDebugEnabled()) {
			log.debug("v1SADevelopmentDevAccountResetPassword params:{}", JSON.toJSONString(request));
		}
		// The request is converted to a model first; the service receives only the model, never
		// the raw request.
		DevAccountModel model = request.buildEntity();

		// Unlike the read endpoints, the model returned by the service is passed to the response
		// builder without masking or clearing the password.
		DevAccountModel resetPassword = this.devAccountService.resetPassword(model);
		DevAccountResponseData data = DevAccountResponseData.of().build(resetPassword);

		return new DefaultApiDataResponse<DevAccountResponseData>(data);
	}

	/**
	 * <pre>
	 * 权限转交
	 * </pre>
	 */
	@ApiOperation(value = "权限转交", notes = "权限转交", nickname = "v1SADevelopmentDevAccountTransferAuthority")
	@ApiImplicitParams({
	})
	@PostMapping(path = "/{id}/translateAuthority", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<DevAccountTransferAuthResponseData> transferAuthority(@PathVariable("id") String id,@RequestBody FrontDevAccountCreateRequest request) {
		// This handler logs the request object through its toString rather than JSON, and does so
		// before validation, so invalid requests are logged too.
		if (log.isDebugEnabled()) {
			log.debug("v1SADevelopmentDevAccountTranslateAuthority params:{}", request);
		}
		// The transfer reuses the create-request type and its validate() rules.
		if (!request.validate()) {
			throw new DevAccountException().newInstance(-1, "params error");
		}
		// As in create, createInitParam is called before buildEntity produces the model sent to
		// the service.
		request.createInitParam();
		DevAccountModel devAccountModel = request.buildEntity();
		// The path id identifies the source account; the service returns a separate id for the
		// transfer result.
		String transferId = this.devAccountService.transferAuthority(id, devAccountModel);

		// Both ids are placed in the response so the caller sees the source id alongside the
		// returned id.
		DevAccountTransferAuthResponseData data = DevAccountTransferAuthResponseData.of().build(id, transferId);

		return new DefaultApiDataResponse<DevAccountTransferAuthResponseData>(data);
	}

	/**
	 * <pre>
	 * 通过用户名查询用户信息
	 * </pre>
	 * @param userName
	 *            用户名
	 */
	@ApiOperation(value = "查询用户信息", notes = "查询用户信息", nickname = "v1SADevelopmentDevAccountQueryUser")
	@ApiImplicitParams({
	})
	@GetMapping(path = "/queryUser", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<DevAccountQueryUserResponseData> queryUserByUserName(@RequestParam("userName") String userName,
																					   @RequestParam(value = "isOperator", required = false) boolean isOperator) {
		// An empty user name is refused before any remote lookup.
		if(StringUtils.isEmpty(userName)){
			throw new DevAccountException().newInstance(-1, "userName can not be null");
		}
		if (log.isDebugEnabled()) {
			log.debug("v1SADevelopmentDevAccountQueryUser:{}", userName);
		}
		// The service returns the account and the handler dereferences it straight away; no null
		// check is done here.
		Account account = this.devAccountService.queryUserByUserName(userName);

		// The identity type's code is what gets compared with the two configured external-user
		// codes below.
		IdentityType identityType = account.getIdentityType();

		// 校外不能查询
		if (identityTypeIndividual.equals(identityType.getCode()) || identityTypeEnterprise.equals(identityType.getCode())) {
			// External users are reported with HTTP 404 as the exception code rather than the -1
			// used elsewhere.
			throw new DevAccountException().newInstance(HttpStatus.NOT_FOUND.value(), "该用户名不是校内用户账号");
		}

		// When the optional isOperator parameter is absent, Spring binds the primitive boolean as
		// false, so the developer branch is taken.
		if (isOperator) {
			// In operator mode the account is checked by certificate number and also by account
			// name, both with the flag pair false, true; the return values are discarded here.
			this.devAccountService.existDevAccountByCert(false, true, account.getCertificateNumber());

			this.devAccountService.existDevAccountByUsername(false, true, account.getAccountName());
		} else {
			// In developer mode only the certificate number is checked, with the flag pair
			// reversed to true, false.
			this.devAccountService.existDevAccountByCert(true, false, account.getCertificateNumber());
		}

		// The nested user carries its own copies of the certificate, phone and email, so those are
		// masked separately from the account-level fields.
		account.getUser().setCertificateNumber(EncodeUtils.encodeCertificateNumber(account.getUser().getCertificateNumber()));
		account.getUser().setPhoneNumber(EncodeUtils.encodeMobile(account.getUser().getPhoneNumber()));
		account.getUser().setEmail(EncodeUtils.encodeEmailAddress(account.getUser().getEmail()));

		// The account-level certificate, phone and email are masked as well, so neither level of
		// the response carries the raw values.
		account.setCertificateNumber(EncodeUtils.encodeCertificateNumber(account.getCertificateNumber()));
		account.setPhoneNumber(EncodeUtils.encodeMobile(account.getPhoneNumber()));
		account.setEmail(EncodeUtils.encodeEmailAddress(account.getEmail()));


		// The response is built from the account after both levels have been masked.
		DevAccountQueryUserResponseData data = DevAccountQueryUserResponseData.of().build(account);

		return new DefaultApiDataResponse<DevAccountQueryUserResponseData>(data);
	}

	// Resolves the account for the user bound to the current request context instead of taking an
	// id, then masks it like the other read endpoints.
	@ApiOperation(value = "查询帐号信息", notes = "查询帐号信息", nickname = "v1PortalDevelopmentDevAccountInfo")
	@ApiImplicitParams({
	})
	@GetMapping(path = "/accountInfo", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<DevAccountResponseData> accountInfo() {

		// UserContext supplies the current username, which is then compared with the anonymous
		// user's name.
		String username = UserContext.getUsername();

		// Anonymous callers are rejected with a NullPointerException before the account lookup is
		// attempted.
		if (User.ANONYMOUS.getUsername().equals(username)) {
			throw new NullPointerException("username is null");
		}

		// The account is looked up by username, which has to resolve to a single account.
		DevAccountModel model = this.devAccountService.getUniqueByUsername(username);

		// 加密数据
		model.setCertificateNumber(EncodeUtils.encodeCertificateNumber(model.getCertificateNumber()));
		model.setUniformSocialCreditCode(EncodeUtils.encodeSocialCreditCode(model.getUniformSocialCreditCode()));
		model.setMobile(EncodeUtils.encodeMobile(model.getMobile()));
		model.setEmail(EncodeUtils.encodeEmailAddress(model.getEmail()));
		model.setContactPhone(EncodeUtils.encodeMobile(model.getContactPhone()));
		// Password is cleared last, after masking, so the caller's own account info never returns
		// it.
		model.setPassword(null);

		DevAccountResponseData data = DevAccountResponseData.of().build(model);

		return new DefaultApiDataResponse<DevAccountResponseData>(data);
	}

	// Returns the organization map held by OrganizationRemoteService as the raw JSON body, without
	// the DefaultApiDataResponse wrapper used by the other endpoints.
	@ApiOperation(value = "查询组织机构信息", notes = "查询组织机构信息", nickname = "v1PortalDevelopmentDevQueryOrganizationInfo")
	@ApiImplicitParams({
	})
	@GetMapping(path = "/organizationInfo", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public Map<String, Organization> queryOrganizationInfo() {
		// The static map itself is returned, so the controller does no lookup of its own and the
		// content is whatever that map holds at call time.
		Map<String, Organization> mapCodeOrganization = OrganizationRemoteService.mapCodeOrganization;
		return mapCodeOrganization;
	}
}
