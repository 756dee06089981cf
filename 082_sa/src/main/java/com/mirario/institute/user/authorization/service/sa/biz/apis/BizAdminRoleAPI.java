/*
 * Serves REST endpoints for managing the roles of one application: a paged query, a load by id,
 * create, update, delete and a bulk sync. Every handler reads the application id from the request,
 * and all role reads and writes go through BizAdminRoleService. Create, update and delete first
 * load the Application through BizAdminApplicationService and refuse to go on unless its sync mode
 * is "2". After the service call returns, create, update, delete and sync send an audit entry
 * through AuthxLogCallback. Each handler then wraps the result in a response-data object built by
 * that object's static factory. The only state the handlers share is the injected services, and no
 * handler depends on another having been called first.
 */
package com.mirario.institute.user.authorization.service.sa.biz.apis;

import com.mirario.institute.common.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.common.authx.log.enums.DataType;
import com.mirario.institute.common.authx.log.enums.Level;
import com.mirario.institute.common.authx.log.enums.OperateType;
import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.user.authorization.service.common.log.LogOperation;
import com.mirario.institute.user.authorization.service.sa.application.entity.Application;
import com.mirario.institute.user.authorization.service.sa.application.exception.ApplicationException;
import com.mirario.institute.user.authorization.service.sa.biz.model.RoleModel;
import com.mirario.institute.user.authorization.service.sa.biz.service.BizAdminApplicationService;
import com.mirario.institute.user.authorization.service.sa.biz.service.BizAdminRoleService;
import com.mirario.institute.user.authorization.service.sa.biz.vo.request.BizAdminRoleCreateRequest;
import com.mirario.institute.user.authorization.service.sa.biz.vo.request.BizAdminRoleQueryRequest;
import com.mirario.institute.user.authorization.service.sa.biz.vo.request.BizAdminRoleUpdateRequest;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.BizAdminRoleCreateResponse;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.BizAdminRoleCreateResponseData;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.BizAdminRoleDeleteResponse;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.BizAdminRoleDeleteResponseData;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.BizAdminRoleLoadResponse;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.BizAdminRoleLoadResponseData;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.BizAdminRoleQueryResponse;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.BizAdminRoleQueryResponseData;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.BizAdminRoleSyncResponse;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.BizAdminRoleSyncResponseData;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.BizAdminRoleUpdateResponse;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.BizAdminRoleUpdateResponseData;
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;
import com.mirario.institute.user.authorization.service.sa.role.exception.RoleException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * The class-level mapping is the shared prefix of every endpoint below. The Swagger tag groups
 * these operations under BizAdminRole.
 */
@Api(value="业务分级-授权角色管理",description="业务分级-授权角色管理",tags = { "BizAdminRole" })
@RestController
@RequestMapping("/api/v1/authz/biz/admin/roles")
public class BizAdminRoleAPI {

  // Only the query handler writes to this logger, as a debug trace.
  private static final Logger log = LoggerFactory.getLogger(BizAdminRoleAPI.class);

  // This is passed as the module of every @LogOperation in the class, so all operations here are
  // recorded under one module name.
  private static final String MODULE = "BizAdminRole";
  
  // Audit sink that receives one entry after each successful create, update, delete or sync. Each
  // entry holds a level, a text, an operation type, the ROLE data type and the calling stack
  // frame.
  @Autowired
  private AuthxLogCallback authxLogCallback;
  
  // Used only to load the Application whose sync mode gates create, update and delete.
  @Autowired
  private BizAdminApplicationService bizAdminApplicationService;

  // Performs every role read, insert, update, delete and sync in this controller.
  @Autowired
  private BizAdminRoleService bizAdminRoleService;

  /**
   * 根据查询条件获取分页列表
   * @param applicationId
   * @param queryRequest
   */
  @GetMapping(path = "/applicationId/{applicationId}/query", produces = "application/json")
  @ResponseStatus(HttpStatus.OK)
  @ResponseBody
  @LogOperation(value="根据查询条件获取分页列表",module=MODULE)
  @ApiOperation(value="根据查询条件获取分页列表",notes = "根据查询条件获取应用下角色的分页列表",
      nickname = "v1BizAdminRoleQuery")
  @ApiImplicitParams({ @ApiImplicitParam(name = "applicationId", value = "应用标识",
      required = true, dataType = "string", paramType = "path"),
      @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true,
          dataType = "boolean", paramType = "query", defaultValue = "false"),
      @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true,
          dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
      @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true,
          dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
      @ApiImplicitParam(name = "mapBean[code]", value = "查询条件 - 代码(模糊)",
          required = false, dataType = "string", paramType = "query"),
      @ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 名称(模糊)",
          required = false, dataType = "string", paramType = "query"),
      @ApiImplicitParam(name = "mapBean[description]", value = "查询条件 - 描述(模糊)",
          required = false, dataType = "string", paramType = "query"),
      @ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 关键字(模糊)",
          required = false, dataType = "string", paramType = "query")
      })
  public BizAdminRoleQueryResponse query(@PathVariable(name="applicationId") String applicationId, BizAdminRoleQueryRequest queryRequest) {
    // Debug-level trace of entry into the query handler.
    log.debug("BizAdminRoleAPI.query");
    // queryRequest has no @RequestBody, so Spring binds it from query parameters: loadAll,
    // pageIndex, pageSize, orderBy and mapBean[...] entries such as mapBean[name]. For example,
    // pageIndex=0 and pageSize=20 ask the service for the first page of 20 roles. The filter map
    // and ordering are handed on unchanged.
    Page<RoleModel> page = bizAdminRoleService.selectPageList(applicationId, queryRequest.isLoadAll(),
        queryRequest.getPageIndex(), queryRequest.getPageSize(), queryRequest.getMapBean(),queryRequest.getOrderBy());
    // The response data is first seeded from the request through of(queryRequest) and then filled
    // from the returned page.
    BizAdminRoleQueryResponseData resp = BizAdminRoleQueryResponseData.of(queryRequest).build(page);
    return new BizAdminRoleQueryResponse(resp);
  }

  /**
   * 根据ID获取角色详情
   * @param applicationId
   * @param id
   */
  @ApiOperation(value="根据ID获取角色详情",notes = "根据 ID获取角色详情", nickname = "v1AppRoleLoad")
  @ApiImplicitParams({
      @ApiImplicitParam(name = "applicationId", value = "应用标识", required = true,dataType = "string", paramType = "query"),
      @ApiImplicitParam(name = "id", value = "查询条件 - ID", required = true, dataType = "string", paramType = "path"),
      })
  @LogOperation(value="根据ID获取角色详情",module=MODULE)
  @GetMapping(path = "/applicationId/{applicationId}/get/{id}", produces = "application/json")
  @ResponseStatus(HttpStatus.OK)
  @ResponseBody
  public BizAdminRoleLoadResponse get(@PathVariable("applicationId") String applicationId, @PathVariable("id") String id) {
    // A null or zero-length application id is rejected before any lookup.
    // RoleException().newInstance builds the exception that carries the message key.
    if (applicationId == null || applicationId.length() == 0) {
      throw new RoleException().newInstance("exception.get.applicationId.must.not.empty");
    }
    if (id == null || id.length() == 0) {
      throw new RoleException().newInstance("exception.get.id.must.not.empty");
    }

    // A missing role comes back as null and is reported below with its own message key.
    Role model = bizAdminRoleService.selectById(applicationId, id);
    if (model == null) {
      throw new RoleException().newInstance("exception.get.domain.not.exist");
    }
    // The service receives the application id, yet ownership is checked again here, so a role
    // stored under another application is never returned through this application's path.
    if (!model.getApplicationId().equals(applicationId)) {
      throw new RoleException().newInstance("exception.get.domain.not.equals.applicationId");
    }

    // The stored Role entity is turned into response data. The request values play no part in it.
    BizAdminRoleLoadResponseData resp = BizAdminRoleLoadResponseData.build(model);
    return new BizAdminRoleLoadResponse(resp);
  }


  /**
   * 创建角色
   * @param applicationId
   * @param appRoleCreateRequest
   */
  @ApiOperation(value="创建角色", notes = "创建角色", nickname = "v1AppRoleCreate")
  @ApiImplicitParams({
      @ApiImplicitParam(name = "applicationId", value = "应用标识", required = true,dataType = "string", paramType = "query"),
      @ApiImplicitParam(name = "appRoleCreateRequest", value = "角色", required = true,dataType = "AppRoleCreateRequest", paramType = "body")
      })
  @LogOperation(value="创建角色",module=MODULE)
  @PostMapping(path = "/applicationId/{applicationId}/create", produces = "application/json")
  @ResponseStatus(HttpStatus.CREATED)
  @ResponseBody
  public BizAdminRoleCreateResponse create(@PathVariable("applicationId") String applicationId, @RequestBody BizAdminRoleCreateRequest appRoleCreateRequest) {
	  // Same empty check as in get, with create-specific message keys.
	  if (applicationId == null || applicationId.length() == 0) {
	      throw new RoleException().newInstance("exception.create.applicationId.must.not.empty");
	    }
	  // The Application is loaded so its sync mode can be read on the next line.
	  Application application = bizAdminApplicationService.findByApplicationId(applicationId);
	  // Local creation is allowed only when the sync mode equals the string "2". Writing the
	  // comparison as "2".equals(...) means a null sync mode is treated as not supported rather
	  // than failing.
	  if(!"2".equals(application.getSyncMode())) {
		  throw new RoleException().newInstance("exception.create.application.not.support");
	  }
	    // The new Role is filled only from the request and the path. No id is set here; that is
	    // left to the insert.
	    Role entity = new Role();

	  entity.setApplicationId(applicationId); 
	  entity.setCode(appRoleCreateRequest.getCode());
	  entity.setName(appRoleCreateRequest.getName());
	  entity.setDescription(appRoleCreateRequest.getDescription());
	  entity.setEnabled(appRoleCreateRequest.getEnabled());
	  // The external id is set to the role code, so on creation both hold the same value. Update
	  // repeats this, so the two stay aligned after edits too.
	  entity.setExternalId(appRoleCreateRequest.getCode());
	  // The audit entry and the response use the Role returned by insert, not the local entity.
	  Role ret = bizAdminRoleService.insert(applicationId, entity);
	    // The log text takes the role name from the request body, not from the stored role.
	    String logContent = "新增应用【"+applicationId+"】下角色【"+appRoleCreateRequest.getName()+"】";
	    // getStackTrace()[1] is normally the frame of this handler method, because index 0 is
	    // usually getStackTrace itself. This passes the caller's location to the audit log.
	    authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.ADD.name(),
	        DataType.ROLE.name(), Thread.currentThread().getStackTrace()[1]);
	    // The response data is built from the inserted Role returned by the service.
	    BizAdminRoleCreateResponseData resp = BizAdminRoleCreateResponseData.build(ret);
	    return new BizAdminRoleCreateResponse(resp);
  }

  /**
   * 修改角色
   * @param applicationId
   * @param appRoleUpdateRequest
   */
  @ApiOperation(value="更新角色", notes = "更新角色", nickname = "v1AppRoleUpdate")
  @ApiImplicitParams({
      @ApiImplicitParam(name = "applicationId", value = "应用标识", required = true,dataType = "string", paramType = "query"),
      @ApiImplicitParam(name = "appRoleUpdateRequest", value = "角色", required = true,dataType = "AppRoleUpdateRequest", paramType = "body")
      })
  @LogOperation(value="更新角色",module=MODULE)
  @PutMapping(path = "/applicationId/{applicationId}/update/{id}", produces = "application/json")
  @ResponseStatus(HttpStatus.OK)
  @ResponseBody
  public BizAdminRoleUpdateResponse update(@PathVariable("applicationId") String applicationId, @PathVariable("id") String id, @RequestBody BizAdminRoleUpdateRequest appRoleUpdateRequest) {
	  
	  if (applicationId == null || applicationId.length() == 0) {
		      throw new RoleException().newInstance("exception.update.applicationId.must.not.empty");
		    }
	  // As in create, the application gate runs before the id is checked. An unsupported
	  // application is therefore reported even when the id is empty.
	  Application application = bizAdminApplicationService.findByApplicationId(applicationId);
	  if(!"2".equals(application.getSyncMode())) {
		  throw new RoleException().newInstance("exception.update.application.not.support");
	  }
	  if (id == null || id.length() == 0) {
		      throw new RoleException().newInstance("exception.update.id.must.not.empty");
		    }

		    // The existing role must be found and must belong to the path's application before any
		    // change is built.
		    Role tmp = bizAdminRoleService.selectById(applicationId, id);
		    if (tmp == null) {
		      throw new RoleException().newInstance("exception.update.domain.not.exist");
		    }
		    if (!tmp.getApplicationId().equals(applicationId)) {
		      throw new RoleException().newInstance("exception.update.domain.not.equals.applicationId");
		    }

		    // DomainUtils.merge combines a fresh Role with the stored one, given the field names
		    // editAccount and editTime. The setters below then overwrite the merged values with
		    // the request's fields.
		    Role entity = new Role();
		    entity = (Role) DomainUtils.merge(entity, tmp, new String[]{"editAccount", "editTime"});

		    // The id and application id are forced from the path, so the request body cannot point
		    // the update at another role or application.
		    entity.setId(id);
		    entity.setApplicationId(applicationId);
		    entity.setCode(appRoleUpdateRequest.getCode());
		    entity.setName(appRoleUpdateRequest.getName());
		    entity.setDescription(appRoleUpdateRequest.getDescription());
		    entity.setEnabled(appRoleUpdateRequest.getEnabled());
		    // As in create, the external id follows the new code.
		    entity.setExternalId(appRoleUpdateRequest.getCode());
		    // The returned Role, not the local entity, feeds the response below.
		    Role ret = bizAdminRoleService.update(applicationId, id, entity);
		    // As in create, the log text uses the name sent in the request.
		    String logContent = "修改应用【"+applicationId+"】下角色【"+appRoleUpdateRequest.getName()+"】";
		    authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(),
		        DataType.ROLE.name(), Thread.currentThread().getStackTrace()[1]);
		    BizAdminRoleUpdateResponseData resp = BizAdminRoleUpdateResponseData.build(ret);
		    return new BizAdminRoleUpdateResponse(resp);
  }

  /**
   * 根据ID删除角色
   * @param applicationId
   * @param id
   */
  @ApiOperation(value="根据ID删除角色",notes = "根据ID删除角色", nickname = "v1AppRoleRemove")
  @ApiImplicitParams({
      @ApiImplicitParam(name = "applicationId", value = "应用标识", required = true,dataType = "string", paramType = "query"),
      @ApiImplicitParam(name = "id", value = "查询条件 - ID(精确)", required = true, dataType = "string", paramType = "path")
      })
  @LogOperation(value="根据ID删除角色",module=MODULE)
  @DeleteMapping(path = "/applicationId/{applicationId}/delete/{id}", produces = "application/json")
  @ResponseStatus(HttpStatus.OK)
  @ResponseBody
  public BizAdminRoleDeleteResponse delete(@RequestParam("applicationId") String applicationId, @PathVariable("id") String id) {
	// Unlike the other handlers, delete binds applicationId with @RequestParam. The same empty
	// check and sync-mode gate as create and update follow.
	if (applicationId == null || applicationId.length() == 0) {
	      throw new RoleException().newInstance("exception.delete.applicationId.must.not.empty");
	    }
	Application application = bizAdminApplicationService.findByApplicationId(applicationId);
	if(!"2".equals(application.getSyncMode())) {
		 throw new RoleException().newInstance("exception.delete.application.not.support");
	}
	// The id is checked only after the application gate has passed.
	if (id == null || id.length() == 0) {
	      throw new RoleException().newInstance("exception.delete.id.must.not.empty");
	    }

	    // The service returns the removed Role. Its stored name, not a request value, goes into
	    // the audit text, and the response is built from it.
	    Role ret = bizAdminRoleService.delete(applicationId, id);
	    String logContent = "删除应用【"+applicationId+"】下角色【"+ret.getName()+"】";
	    authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.DELETE.name(),
	        DataType.ROLE.name(), Thread.currentThread().getStackTrace()[1]);
	    BizAdminRoleDeleteResponseData resp = BizAdminRoleDeleteResponseData.build(ret);
		return new BizAdminRoleDeleteResponse(resp);
  }
  
  /**
   * 同步应用下的角色
   * @param applicationId
   * @return
   */
	@PostMapping(path = "/applicationId/{applicationId}/sync", produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	@LogOperation(value = "同步应用下的角色", module = MODULE)
	@ApiOperation(value = "同步应用下的角色", notes = "同步应用下的角色", nickname = "v1AppApplicationSyncRole")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "applicationId", value = "应用标识", required = true, dataType = "string", paramType = "path") })
	public BizAdminRoleSyncResponse syncRoleByAapplicationId(@PathVariable("applicationId") String applicationId) {

		// This handler rejects an empty id with ApplicationException and code -1, not
		// RoleException. Sync does not check the application's sync mode.
		if (applicationId == null || applicationId.length() == 0) {
			throw new ApplicationException().newInstance(-1, "exception.sync.applicationId.must.not.empty");
		}

		// The whole role sync for the application is handed to the service. The audit entry is
		// sent only if this call returns normally.
		bizAdminRoleService.syncByApplicationId(applicationId);
		String logContent = "同步应用【"+applicationId+"】下所有角色";
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.SYNC.name(), DataType.ROLE.name(),
				Thread.currentThread().getStackTrace()[1]);
		// The response carries the constant "ok" rather than any result from the sync.
		BizAdminRoleSyncResponseData data = BizAdminRoleSyncResponseData.of("ok");
		return new BizAdminRoleSyncResponse(data);
	}

}
