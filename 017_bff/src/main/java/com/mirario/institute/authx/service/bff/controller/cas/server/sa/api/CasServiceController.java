/*
 * Exposes admin REST endpoints for authentication service registrations (CAS, OAuth2, OIDC, SAML2)
 * and for access delegations, and hands every operation to CasServiceService. Full create and
 * update requests are checked for the fields their protocol needs before being forwarded; create
 * also fills in defaults. The groupAccess and secEnabled endpoints build partial
 * ServiceUpdateRequest objects and send them straight to the service update. The delegation query
 * fetches one page and then enriches each row through three private helpers, which batch-look up
 * accounts, users and services by the ids collected from that page. The only state the handlers
 * share is the injected services.
 */
package com.mirario.institute.authx.service.bff.controller.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.authx.service.bff.authx.log.enums.DataType;
import com.mirario.institute.authx.service.bff.authx.log.enums.Level;
import com.mirario.institute.authx.service.bff.authx.log.enums.OperateDataType;
import com.mirario.institute.authx.service.bff.authx.log.enums.OperateType;
import com.mirario.institute.authx.service.bff.base.exception.BaseException;
import com.mirario.institute.authx.service.bff.base.utils.MapBeanUtils;
import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.dto.cas.server.sa.api.AccountListItem;
import com.mirario.institute.authx.service.bff.dto.cas.server.sa.api.ServiceAccessDelegationModel;
import com.mirario.institute.authx.service.bff.dto.cas.server.sa.api.ServiceAccessDelegationPage;
import com.mirario.institute.authx.service.bff.dto.cas.server.sa.api.ServiceSecAccount;
import com.mirario.institute.authx.service.bff.dto.cas.server.sa.api.UserListItem;
import com.mirario.institute.authx.service.bff.entity.cas.server.sa.api.Service;
import com.mirario.institute.authx.service.bff.service.cas.server.sa.api.CasServiceService;
import com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.account.AccountService;
import com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.user.UserService;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ServiceCreateRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ServiceQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ServiceSecEnabledRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ServiceUpdateRequest;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.ServiceAccessDelegationCreateRequest;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.ServiceAccessDelegationQueryRequest;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.ServiceAccessDelegationUpdateRequest;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.ServiceCreateResponse;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.ServiceLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.ServiceQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.ServiceRemoveResponse;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.ServiceUpdateResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.ServiceAccessDelegationCreateResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.ServiceAccessDelegationDeleteResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.ServiceAccessDelegationQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.ServiceAccessDelegationUpdateResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user.UserQueryResponse;
import com.mirario.institute.license.LicenseControlSwitch;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every handler below is mapped under /api/v2/admin/services, and the class-level license switch
 * annotation applies to all of them.
 */
@LicenseControlSwitch(funcs = "A-04-01")
@RestController
@RequestMapping(value = "/api/v2/admin/services")
@Api(value = "认证服务 - service管理", tags = {"认证服务 - service管理"})
public class CasServiceController {
	// Used only for debug traces that mark entry into some of the handlers.
	private static final Logger log = LoggerFactory.getLogger(CasServiceController.class);
	// Backend for every service and delegation operation; every handler and fillMapService call
	// it.
	@Autowired
	private CasServiceService casServiceService;
	// Used only by update, to send an audit entry before validation.
	@Autowired
	private AuthxLogCallback authxLogCallback;

	// Used only by fillMapAccount to resolve delegation usernames into account details.
	@Autowired
	private AccountService accountService;
	// Used only by fillMapUser, which runs once for access users and once for delegate users.
	@Autowired
	private UserService userService;

	// Spring binds pageIndex, pageSize and the mapBean[...] query parameters into
	// ServiceQueryRequest because there is no @RequestBody; the request goes to the service
	// unchanged, with no defaults or checks here.
	@RequestMapping(method = RequestMethod.GET)
	@ApiOperation(value = "获取Service pageList", notes = "获取Service pageList", nickname = "v1AdminServiceQuery")
	@ApiImplicitParams({
		@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
		@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
		@ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 关键字(名称、描述模糊)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 名称(模糊)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[description]", value = "查询条件 - 描述(模糊)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[secEnabled]", value = "查询条件 - 是否开启二次认证 (精确)", required = false, dataType = "boolean", paramType = "query")
	})
	public ServiceQueryResponse query(ServiceQueryRequest serviceQueryRequest) {
		ServiceQueryResponse serviceQueryResponse = casServiceService.query(serviceQueryRequest);
		return serviceQueryResponse;
	}

	// Answers 201 Created. Order matters: protocol is defaulted first, then applicationDomain and
	// the protocol-specific fields are checked, then the remaining defaults are applied, then the
	// service is called.
	@PostMapping(produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.CREATED)
	@ResponseBody
	@ApiOperation(value = "创建Service", notes = "创建Service", nickname = "v1AdminServiceCreate")
	@ApiImplicitParams({
		@ApiImplicitParam(name = "serviceCreateRequest", value = "Service", required = true, dataType = "ServiceCreateRequest", paramType = "body")
	})
	public ServiceCreateResponse create(@RequestBody ServiceCreateRequest serviceCreateRequest) {
		// Defaulting before validation means a request without a protocol is treated as CAS and
		// must therefore carry a serviceId; for example, {applicationDomain:"d"} with nothing else
		// is rejected for the missing serviceId.
		if (serviceCreateRequest.getProtocol() == null) {
			serviceCreateRequest.setProtocol("CAS");
		}

		// applicationDomain is required for every protocol; BaseException carries code -1 and a
		// message naming the missing field.
		if (StringUtils.isBlank(serviceCreateRequest.getApplicationDomain())) {
			throw new BaseException(-1, "必须填写【应用域 applicationDomain】");
		}

		// Protocol comparison is exact and case-sensitive, so a value such as "cas" or any name
		// outside CAS, OAuth2, OIDC and SAML2 matches no branch, and only applicationDomain is
		// checked.
		if ("CAS".equals(serviceCreateRequest.getProtocol())) {
			if (StringUtils.isBlank(serviceCreateRequest.getServiceId())) {
				throw new BaseException(-1, "认证协议 CAS，必须填写【匹配标识 serviceId】");
			}
		} else if ("OAuth2".equals(serviceCreateRequest.getProtocol())
				|| "OIDC".equals(serviceCreateRequest.getProtocol())) {
			// For OAuth2 and OIDC, grantTypes is one string that must not be blank; the message
			// lists the four accepted grant names.
			if (StringUtils.isBlank(serviceCreateRequest.getGrantTypes())) {
				throw new BaseException(-1, "认证协议 " + serviceCreateRequest.getProtocol()
						+ "，必须选择【授权模式 grantTypes】。"
						+ "AuthorizationCodeGrant 授权码、PasswordGrant 密码式、ImplicitGrant 隐藏式、ClientCredentialsGrant 客户端凭证");
			}
			// Grant types are found by substring, so "AuthorizationCodeGrant,PasswordGrant"
			// requires a callback, while "PasswordGrant" or "ClientCredentialsGrant" alone does
			// not. The blank check above guarantees grantTypes is non-null here.
			if (serviceCreateRequest.getGrantTypes().contains("AuthorizationCodeGrant")
					|| serviceCreateRequest.getGrantTypes().contains("ImplicitGrant")) {
				if (StringUtils.isBlank(serviceCreateRequest.getCallback())) {
					throw new BaseException(-1, "认证协议 " + serviceCreateRequest.getProtocol()
							+ "，必须填写【回调地址 callback】");
				}
			}
		} else if ("SAML2".equals(serviceCreateRequest.getProtocol())) {
			// SAML2 needs both entityId and metadataLocation; the first one missing is the one
			// reported.
			if (StringUtils.isBlank(serviceCreateRequest.getEntityId())) {
				throw new BaseException(-1, "认证协议 SAML2，必须填写【SP EntityID entityId】");
			}
			if (StringUtils.isBlank(serviceCreateRequest.getMetadataLocation())) {
				throw new BaseException(-1, "认证协议 SAML2，必须填写【SP Metadata的下载地址 metadataLocation】");
			}
		}

		log.debug("CasServiceController.create");
		// These defaults are applied only when the field is null, after validation, so an empty
		// string sent by the client is kept as given.
		if (serviceCreateRequest.getResponseType() == null) {
			serviceCreateRequest.setResponseType("REDIRECT");
		}
		if (serviceCreateRequest.getLogoutType() == null) {
			serviceCreateRequest.setLogoutType("FRONT_CHANNEL");
		}
		if (serviceCreateRequest.getSecEnabled() == null) {
			serviceCreateRequest.setSecEnabled(false);
		}
		// The service's response is returned as is; persistence and any further checks happen
		// there.
		ServiceCreateResponse createResult = casServiceService.create(serviceCreateRequest);
		return createResult;
	}

	// Unlike create, no protocol default is set, so a null protocol skips every protocol-specific
	// check and only applicationDomain is enforced.
	@RequestMapping(method = RequestMethod.PUT)
	@ApiOperation(value = "根据配置ID修改Service", notes = "根据配置ID修改Service", nickname = "v1AdminServiceUpdate")
	@ApiImplicitParams({
		@ApiImplicitParam(name = "serviceUpdateRequest", value = "Service", required = true, dataType = "ServiceUpdateRequest", paramType = "body")
	})
	public ServiceUpdateResponse update(@RequestBody ServiceUpdateRequest serviceUpdateRequest) {

		// The audit entry is sent before any validation, so an update rejected below still leaves
		// a log record. getStackTrace()[1] is the frame of this update method, because index 0 is
		// getStackTrace itself.
		String logContent = "修改认证对接应用";
		// 发送日志（通过callback）
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(),
				DataType.CONFIG.name(), OperateDataType.OTHER.name(), serviceUpdateRequest.getId(),
				Thread.currentThread().getStackTrace()[1]);

		// applicationDomain is required on every full update, even when the client only means to
		// change another field.
		if (StringUtils.isBlank(serviceUpdateRequest.getApplicationDomain())) {
			throw new BaseException(-1, "必须填写【应用域 applicationDomain】");
		}

		// Same protocol rules as create: CAS needs serviceId, OAuth2 or OIDC need grantTypes plus
		// a callback for code or implicit grants, and SAML2 needs entityId and metadataLocation.
		if ("CAS".equals(serviceUpdateRequest.getProtocol())) {
			if (StringUtils.isBlank(serviceUpdateRequest.getServiceId())) {
				throw new BaseException(-1, "认证协议 CAS，必须填写【匹配标识 serviceId】");
			}
		} else if ("OAuth2".equals(serviceUpdateRequest.getProtocol())
				|| "OIDC".equals(serviceUpdateRequest.getProtocol())) {
			if (StringUtils.isBlank(serviceUpdateRequest.getGrantTypes())) {
				throw new BaseException(-1, "认证协议 " + serviceUpdateRequest.getProtocol()
						+ "，必须选择【授权模式 grantTypes】。"
						+ "AuthorizationCodeGrant 授权码、PasswordGrant 密码式、ImplicitGrant 隐藏式、ClientCredentialsGrant 客户端凭证");
			}
			if (serviceUpdateRequest.getGrantTypes().contains("AuthorizationCodeGrant")
					|| serviceUpdateRequest.getGrantTypes().contains("ImplicitGrant")) {
				if (StringUtils.isBlank(serviceUpdateRequest.getCallback())) {
					throw new BaseException(-1, "认证协议 " + serviceUpdateRequest.getProtocol()
							+ "，必须填写【回调地址 callback】");
				}
			}
		} else if ("SAML2".equals(serviceUpdateRequest.getProtocol())) {
			if (StringUtils.isBlank(serviceUpdateRequest.getEntityId())) {
				throw new BaseException(-1, "认证协议 SAML2，必须填写【SP EntityID entityId】");
			}
			if (StringUtils.isBlank(serviceUpdateRequest.getMetadataLocation())) {
				throw new BaseException(-1, "认证协议 SAML2，必须填写【SP Metadata的下载地址 metadataLocation】");
			}
		}

		// The validated request is forwarded whole; the service decides how its fields replace the
		// stored record.
		ServiceUpdateResponse serviceUpdateResponse = casServiceService.update(serviceUpdateRequest);
		return serviceUpdateResponse;
	}

	/**
	 * 查询：service单记录信息
	 *
	 * @param id service ID
	 * @return
	 */
	@GetMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	@ApiOperation(value = "根据 ID 获取Service", notes = "根据 ID 获取Service", nickname = "v1AdminServiceGet")
	@ApiImplicitParams({
		@ApiImplicitParam(name = "id", value = "查询条件 - Service ID", required = true, dataType = "string", paramType = "path")
	})
	public ServiceLoadResponse get(@PathVariable("id") String id) {
		// The path id is passed through without a blank check; what an unknown id yields is
		// decided by the service.
		log.debug("CasServiceController.get");
		ServiceLoadResponse serviceLoadResponse = casServiceService.get(id);
		return serviceLoadResponse;
	}

	/**
	 * 删除：service
	 *
	 * @param id service ID
	 * @return
	 */
	@DeleteMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	@ApiOperation(value = "根据 ID 删除Service", notes = "根据 ID 删除Service", nickname = "v1AdminServiceDelete")
	@ApiImplicitParams({
		@ApiImplicitParam(name = "id", value = "查询条件 - Service ID", required = true, dataType = "string", paramType = "path")
	})
	public ServiceRemoveResponse delete(@PathVariable("id") String id) {
		// Deletion is by path id only, and the service's remove response is returned unchanged.
		log.debug("CasServiceController.delete");
		ServiceRemoveResponse serviceRemoveResponse = casServiceService.delete(id);
		return serviceRemoveResponse;
	}

	/**
	 * 修改：userGroups
	 *
	 * @param id       service ID
	 * @param groupIds userGroup IDs
	 * @return
	 */
	@PutMapping(path = "/groupAccess/{id}", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	@ApiOperation(value = "根据 ID设置 服务-用户组 访问权限", notes = "根据 ID设置 服务-用户组 访问权限", nickname = "v1AdminServiceGroupAccess")
	@ApiImplicitParams({
		@ApiImplicitParam(name = "id", value = "Service ID", required = true, dataType = "string", paramType = "path"),
		@ApiImplicitParam(name = "groupIds", value = "用户组IDs", dataType = "String[]", paramType = "body")
	})
	public ServiceUpdateResponse groupAccess(@PathVariable("id") String id, @RequestBody String[] groupIds) {
		// This endpoint sets only id and groupIds on a fresh request and calls the service update
		// directly, so it skips the validation and the audit log that the full update handler
		// performs.
		log.debug("CasServiceController.groupAccess");
		// All other fields of this request stay at their defaults; only the group list is meant to
		// change here.
		ServiceUpdateRequest serviceUpdateRequest = new ServiceUpdateRequest();
		serviceUpdateRequest.setId(id);
		serviceUpdateRequest.setGroupIds(groupIds);
		ServiceUpdateResponse serviceUpdateResponse = casServiceService.update(serviceUpdateRequest);
		return serviceUpdateResponse;
	}

	/**
	 * 修改：是否开启二次认证及二次认证账号
	 *
	 * @param id service ID
	 * @return
	 */
	@PutMapping(path = "/secEnabled/{id}", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	@ApiOperation(value = "根据 ID设置 服务 是否开启二次认证", notes = "根据 ID设置 服务 是否开启二次认证", nickname = "v1AdminServiceSecEnabled")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "id", value = "Service ID", required = true, dataType = "string", paramType = "path")
	})
	public ServiceUpdateResponse secEnabled(@PathVariable("id") String id,
			@RequestBody ServiceSecEnabledRequest request) {
		// A primitive boolean read from the body; it decides both the flag and whether any
		// accounts are kept.
		boolean secEnabled = request.isSecEnabled();
		log.debug("CasServiceController.secEnabled");
		// Accounts are collected only when enabling. When disabling, the list stays empty and the
		// joined string below becomes "", so the stored accounts are replaced by an empty value.
		List<String> secAccounts = new ArrayList<>();
		if (secEnabled) {
			List<ServiceSecAccount> serviceSecAccountList = request.getSecAccounts();
			// A null or empty account list while enabling also gives "", so enabling does not
			// require accounts here.
			if (serviceSecAccountList != null && serviceSecAccountList.size() > 0) {
				for (ServiceSecAccount serviceSecAccount : serviceSecAccountList) {
					// Each entry is turned into its string form by toSecAccount; with two entries
					// rendering as A and B, the stored value is "A,B".
					secAccounts.add(serviceSecAccount.toSecAccount());
				}
			}
		}

		// Like groupAccess, this partial update goes straight to the service and bypasses the full
		// update handler's checks and audit log.
		ServiceUpdateRequest serviceUpdateRequest = new ServiceUpdateRequest();
		serviceUpdateRequest.setId(id);
		serviceUpdateRequest.setSecEnabled(secEnabled);
		serviceUpdateRequest.setSecAccounts(StringUtils.join(secAccounts, ","));
		ServiceUpdateResponse serviceUpdateResponse = casServiceService.update(serviceUpdateRequest);
		return serviceUpdateResponse;
	}

	/**
	 *
	 * @param mapService applicationId -> Service
	 */
	private void fillMapService(Map<String, Service> mapService) {
		// Callers pass a map whose keys are application ids and whose values are null
		// placeholders; matching services found by the query are written back into the same map in
		// place.
		List<String> applicationIds = new ArrayList<>(mapService.keySet());
		Map<String, Object> mapBean = new HashMap<>();
		mapBean.put("applicationIds", applicationIds);
		ServiceQueryRequest serviceQueryRequest = new ServiceQueryRequest();
		serviceQueryRequest.setPageIndex(0);
		// The page size equals the number of distinct ids, so one page at index 0 has room for one
		// service per id; an empty map asks for a page of size 0.
		serviceQueryRequest.setPageSize(applicationIds.size());
		serviceQueryRequest.setMapBean(mapBean);
		ServiceQueryResponse response = casServiceService.query(serviceQueryRequest);
		for (Service item : response.getData().getItems()) {
			// The guard keeps services the caller did not ask for out of the map; ids with no
			// match keep their null value, which the caller reads as "not found".
			if (mapService.containsKey(item.getApplicationId())) {
				mapService.put(item.getApplicationId(), item);
			}
		}
	}

	/**
	 *
	 * @param mapAccount username -> AccountListItem
	 */
	private void fillMapAccount(Map<String, AccountListItem> mapAccount) {
		// Keys are usernames, sent as one comma-joined accountNames value; for example, keys u1
		// and u2 become "u1,u2" with page size 2.
		List<String> accountNames = new ArrayList<>(mapAccount.keySet());
		Map<String, Object> querys = new HashMap<>();
		querys.put("accountNames", StringUtils.join(accountNames, ","));
		AccountQueryResponse response = accountService.getAccountPage(querys, 0, accountNames.size());
		List<Map> accounts = response.getData().getMapList();
		accounts.stream().forEach(map -> {
			AccountListItem item = new AccountListItem();
			// Each row is a raw map converted into AccountListItem. A conversion error is only
			// printed, and the loop goes on with whatever the item holds, so one bad row does not
			// stop the rest.
			try {
				MapBeanUtils.convert2Bean(item, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Matching is by accountName, so the account service must return the same name string
			// that the delegation row holds.
			if (mapAccount.containsKey(item.getAccountName())) {
				mapAccount.put(item.getAccountName(), item);
			}
		});
	}

	/**
	 *
	 * @param mapUser id -> UserListItem
	 */
	private void fillMapUser(Map<String, UserListItem> mapUser) {
		// Keys are user ids, sent as one comma-joined ids value with a page size equal to the id
		// count; the caller uses this for both access and delegate users.
		List<String> ids = new ArrayList<>(mapUser.keySet());
		Map<String, Object> querys = new HashMap<>();
		querys.put("ids", StringUtils.join(ids, ","));
		UserQueryResponse response = userService.getUserPage(querys, 0, ids.size());
		List<Map> users = response.getData().getMapList();
		users.stream().forEach(map -> {
			UserListItem item = new UserListItem();
			try {
				// As with accounts, a conversion failure is printed and skipped, and matching then
				// relies on whatever id the item ended up with.
				MapBeanUtils.convert2Bean(item, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mapUser.containsKey(item.getId())) {
				mapUser.put(item.getId(), item);
			}
		});
	}

	@ApiOperation(value = "查询权限委托", notes = "查询权限委托", nickname = "v1AdminServiceAccessDelegationQuery")
	@RequestMapping(method = RequestMethod.GET, path = "/accessDelegations/query")
	@ApiImplicitParams({
		@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
		@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
		@ApiImplicitParam(name = "mapBean[applicationId]", value = "查询条件 - 应用标识(精确)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[applicationName]", value = "查询条件 - 应用名称(模糊)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[username]", value = "查询条件 - 委托账号(精确)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[accessUserId]", value = "查询条件 - 受托人ID（访问人）(精确)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[delegateUserId]", value = "查询条件 - 委托人ID（授权人）(精确)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[accessUserName]", value = "查询条件 - 受托人姓名（访问人）(模糊)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[delegateUserName]", value = "查询条件 - 委托人姓名（授权人）(模糊)", required = false, dataType = "string", paramType = "query"),
	})
	public DefaultApiResponse<ServiceAccessDelegationQueryResponseData> queryServiceAccessDelegation(ServiceAccessDelegationQueryRequest request) {
		// Replacing a null mapBean lets the containsKey checks below and the service call work
		// with a map that is never null.
		if (request.getMapBean() == null) {
			request.setMapBean(new HashMap<>());
		}
		if (request.getMapBean().containsKey("applicationName")) {
			//FIXME 反查询 services
		}
		if (request.getMapBean().containsKey("accessUserName")) {
			//FIXME 反查询 users
		}
		if (request.getMapBean().containsKey("delegateUserName")) {
			//FIXME 反查询 users
		}
		// The page is fetched first; the enrichment below only adds names and details to these
		// rows and never changes which rows or counts are returned.
		ServiceAccessDelegationPage page = casServiceService.queryServiceAccessDelegation(
				request.getPageIndex(), request.getPageSize(),
				request.getMapBean());

		// username -> AccountListItem
		Map<String, AccountListItem> mapUsernameAccount = new HashMap<>();
		// accessUserId -> UserListItem
		Map<String, UserListItem> mapAccessUser = new HashMap<>();
		// delegateUserId -> UserListItem
		Map<String, UserListItem> mapDelegateUser = new HashMap<>();
		// applicationId -> Service
		Map<String, Service> mapApplicationService = new HashMap<>();

		// The maps act as sets of distinct keys with null placeholders, so duplicates collapse;
		// for example, three delegations on the same application produce one service key and one
		// lookup.
		for (ServiceAccessDelegationModel sadModel : page.getItems()) {
			mapUsernameAccount.put(sadModel.getUsername(), null);
			mapAccessUser.put(sadModel.getAccessUserId(), null);
			mapDelegateUser.put(sadModel.getDelegateUserId(), null);
			mapApplicationService.put(sadModel.getApplicationId(), null);
		}

		// Four batched lookups, one per map, replace a lookup per row. Access and delegate users
		// use separate maps even though both go through fillMapUser.
		fillMapAccount(mapUsernameAccount);
		fillMapUser(mapAccessUser);
		fillMapUser(mapDelegateUser);
		fillMapService(mapApplicationService);

		// Second pass: each row reads its own entries, and a null entry (not found, or its
		// conversion failed) leaves the matching fields of that row untouched.
		for (ServiceAccessDelegationModel sadModel : page.getItems()) {
			AccountListItem account = mapUsernameAccount.get(sadModel.getUsername());
			UserListItem accessUser = mapAccessUser.get(sadModel.getAccessUserId());
			UserListItem delegateUser = mapDelegateUser.get(sadModel.getDelegateUserId());
			Service service = mapApplicationService.get(sadModel.getApplicationId());

			if (service != null) {
				sadModel.setApplicationName(service.getName());
				sadModel.setApplicationDescription(service.getDescription());
			}
			// The account supplies the account name together with the identity type and
			// organization fields shown on the delegation.
			if (account != null) {
				sadModel.setAccountName(account.getAccountName());

				sadModel.setIdentityTypeId(account.getIdentityTypeId());
				sadModel.setIdentityTypeCode(account.getIdentityTypeCode());
				sadModel.setIdentityTypeName(account.getIdentityTypeName());
				sadModel.setOrganizationId(account.getOrganizationId());
				sadModel.setOrganizationCode(account.getOrganizationCode());
				sadModel.setOrganizationName(account.getOrganizationName());
			}
			if (accessUser != null) {
				sadModel.setAccessUserName(accessUser.getName());
			}
			if (delegateUser != null) {
				sadModel.setDelegateUserName(delegateUser.getName());
			}
		}

		// Response data starts from the request, presumably its paging inputs, and then takes the
		// counts and the enriched items from the page.
		ServiceAccessDelegationQueryResponseData data = ServiceAccessDelegationQueryResponseData.of(request);
		if (request != null) {
			data.setPageCount(page.getPageCount());
			data.setRecordCount(page.getRecordCount());
			data.setCurrentItemCount(page.getCurrentItemCount());
			data.setItems(page.getItems());
		}
		DefaultApiResponse<ServiceAccessDelegationQueryResponseData> response = new DefaultApiResponse<>(data);
		return response;
	}

	@ApiOperation(value = "添加权限委托", notes = "添加权限委托", nickname = "v1AdminServiceAccessDelegationCreate")
	@RequestMapping(method = RequestMethod.POST, path = "/accessDelegations/create")
	public DefaultApiResponse<ServiceAccessDelegationCreateResponseData> createServiceAccessDelegation(@RequestBody ServiceAccessDelegationCreateRequest request) {
		// The service reports only success or failure as a boolean, so the reason for a failure is
		// not available to the caller.
		boolean ret = casServiceService.createServiceAccessDelegation(
				request.getApplicationId(), request.getUsername(),
				request.getExpiredDate(), request.getAccessUserId(), request.getDelegateUserId());

		// Success and failure are both returned inside a normal response body; a failed create
		// does not produce an HTTP error status.
		ServiceAccessDelegationCreateResponseData data = ServiceAccessDelegationCreateResponseData.of();
		if (ret) {
			data.success();
		} else {
			// TODO 返回msg提示
			data.error("添加失败");
		}
		DefaultApiResponse<ServiceAccessDelegationCreateResponseData> response = new DefaultApiResponse<>(data);
		return response;
	}

	@ApiOperation(value = "修改权限委托", notes = "修改权限委托", nickname = "v1AdminServiceAccessDelegationUpate")
	@RequestMapping(method = RequestMethod.PUT, path = "/accessDelegations/update/{id}")
	public DefaultApiResponse<ServiceAccessDelegationUpdateResponseData> updateServiceAccessDelegation(
			@PathVariable(name = "id") String id,
			@RequestBody ServiceAccessDelegationUpdateRequest request) {
		// Only the expiry date of the delegation with this id is changed; the other delegation
		// fields in the request are not sent.
		boolean ret = casServiceService.updateServiceAccessDelegation(
				id,
				request.getExpiredDate());

		// As with create, a false result becomes a fixed error message inside a normal response
		// body.
		ServiceAccessDelegationUpdateResponseData data = ServiceAccessDelegationUpdateResponseData.of();
		if (ret) {
			data.success();
		} else {
			// TODO 返回msg提示
			data.error("修改失败");
		}
		DefaultApiResponse<ServiceAccessDelegationUpdateResponseData> response = new DefaultApiResponse<>(data);
		return response;
	}

	@ApiOperation(value = "删除权限委托", notes = "删除权限委托", nickname = "v1AdminServiceAccessDelegationDelete")
	@RequestMapping(method = RequestMethod.DELETE, path = "/accessDelegations/delete/{id}")
	public DefaultApiResponse<ServiceAccessDelegationDeleteResponseData> deleteServiceAccessDelegation(
			@PathVariable(name = "id") String id) {
		// Deletion is by id alone; a false result is reported with a fixed message rather than an
		// exception.
		boolean ret = casServiceService.deleteServiceAccessDelegation(id);

		ServiceAccessDelegationDeleteResponseData data = ServiceAccessDelegationDeleteResponseData.of();
		if (ret) {
			data.success();
		} else {
			// TODO 返回msg提示
			data.error("删除失败");
		}
		DefaultApiResponse<ServiceAccessDelegationDeleteResponseData> response = new DefaultApiResponse<>(data);
		return response;
	}
}
