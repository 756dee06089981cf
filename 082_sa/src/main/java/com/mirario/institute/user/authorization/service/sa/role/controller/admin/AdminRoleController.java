/*
 * Exposes role administration over HTTP under /v1/admin/roles: paged and permission-filtered
 * queries, lookups by id or application, create, update, grant-info update, single and
 * per-application deletes, per-application sync, and application-role lookups. Each handler checks
 * its path ids, delegates the work to RoleService, and wraps the returned entity, list or page in
 * a response object; several return the service's response unchanged. Every write handler also
 * sends an audit entry through AuthxLogCallback with a level, a message, an operation type, the
 * ROLE data type and a stack frame. Update loads the stored role and merges it with the request
 * before saving, and the list endpoint rewrites each row's keys from uppercase column names to
 * camelCase.
 */
package com.mirario.institute.user.authorization.service.sa.role.controller.admin;

import com.mirario.institute.common.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.common.authx.log.enums.DataType;
import com.mirario.institute.common.authx.log.enums.Level;
import com.mirario.institute.common.authx.log.enums.OperateType;
import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.user.authorization.service.common.log.LogOperation;
import com.mirario.institute.user.authorization.service.sa.application.exception.ApplicationException;
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;
import com.mirario.institute.user.authorization.service.sa.role.exception.RoleException;
import com.mirario.institute.user.authorization.service.sa.role.service.RoleService;
import com.mirario.institute.user.authorization.service.sa.role.vo.request.ApplicationRolesLoadRequest;
import com.mirario.institute.user.authorization.service.sa.role.vo.request.GrantedApplicationRolesLoadRequest;
import com.mirario.institute.user.authorization.service.sa.role.vo.request.RoleCreateRequest;
import com.mirario.institute.user.authorization.service.sa.role.vo.request.RoleQueryRequest;
import com.mirario.institute.user.authorization.service.sa.role.vo.request.RoleUpdateGrantRequest;
import com.mirario.institute.user.authorization.service.sa.role.vo.request.RoleUpdateRequest;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.ApplicationRolesLoadResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.ApplicationRolesSyncResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.GrantedApplicationRolesLoadResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.ManApplicationRolesLoadResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.RoleCreateResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.RoleListResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.RoleLoadResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.RoleQueryResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.RoleRemoveInBatchResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.RoleRemoveResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.RoleUpdateResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.data.ApplicationRolesSyncResponseData;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.data.RoleCreateResponseData;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.data.RoleListResponseData;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.data.RoleLoadResponseData;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.data.RoleQueryResponseData;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.data.RoleUpdateResponseData;
import com.mirario.institute.user.authorization.service.sa.utils.CurrentUserUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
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
 * Every endpoint below is mounted under /v1/admin/roles. The class-level annotations carry the
 * license function list and the API documentation group; the handlers share no per-request state,
 * only the two injected beans and the constants.
 */
@LicenseControlSwitch(funcs = {
        "C-01-01",
        "C-02-01",
        "C-02-11",
        "C-02-12",
        "C-02-13",
        "C-02-14",
        "C-02-31"
})
@RestController
@RequestMapping(value = "/v1/admin/roles")
@Api(value = "AdminRole", tags = "AdminRole", description = "角色的操作接口")
public class AdminRoleController {

    // Used only for debug traces at the start of the query handlers, so it produces output only
    // when debug logging is enabled for this class.
    private static final Logger log = LoggerFactory.getLogger(AdminRoleController.class); // NOSONAR
    // Passed as the module attribute of every @LogOperation annotation, so all operations in this
    // controller are grouped under one module name.
    private static final String MODULE = "AdminRole";

    // Performs all reads and writes; the controller only validates input, shapes responses and
    // sends audit entries.
    @Autowired
    private RoleService roleService;

    // Receives one audit entry per write operation, each with a level name, a human-readable
    // message, an operation type name, the ROLE data type name and a stack frame.
    @Autowired
    private AuthxLogCallback authxLogCallback;

    /**
     * 根据查询条件获取分页列表
     *
     * @param roleQueryRequest queryRequest
     * @return response
     */
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @LogOperation(value = "根据查询条件获取分页列表", module = MODULE)
	@ApiOperation(value = "根据查询条件获取分页列表", notes = "根据查询条件获取角色分页列表", nickname = "v1AdminRoleQuery")
	@ApiImplicitParams({
        // The request is not annotated, so Spring binds the query parameters onto
        // RoleQueryRequest's properties; keys written as mapBean[keyword] fill the request's map
        // of filters. Parameters marked allowMultiple can repeat, e.g.
        // mapBean[ids]=a&mapBean[ids]=b.
        @ApiImplicitParam(name = "loadAll", value = "是否加载全部"
            , required = true, dataType = "boolean", paramType = "query", defaultValue = "false")
		,@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码"
            , required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0")
        ,@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数"
            , required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20")

        ,@ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)" 
            , required = false, dataType = "boolean", paramType = "query")

        ,@ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 关键字(模糊，代码、名称、描述)" 
            , required = false, dataType = "string", paramType = "query")
        ,@ApiImplicitParam(name = "mapBean[ids]", value = "查询条件 - IDs(精确，多值)" 
            , required = false, dataType = "string", paramType = "query", allowMultiple = true)
        ,@ApiImplicitParam(name = "mapBean[applicationIds]", value = "查询条件 - 应用标识(精确，多值)" 
            , required = false, dataType = "string", paramType = "query", allowMultiple = true)
        ,@ApiImplicitParam(name = "mapBean[applicationId]", value = "查询条件 - 应用标识(精确)" 
            , required = false, dataType = "string", paramType = "query")
        ,@ApiImplicitParam(name = "mapBean[code]", value = "查询条件 - 代码(精确)" 
            , required = false, dataType = "string", paramType = "query")
        ,@ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 名称(模糊)" 
            , required = false, dataType = "string", paramType = "query")
        ,@ApiImplicitParam(name = "mapBean[description]", value = "查询条件 - 描述(模糊)" 
            , required = false, dataType = "string", paramType = "query")
        ,@ApiImplicitParam(name = "mapBean[enabled]", value = "查询条件 - 是否可用(精确)" 
            , required = false, dataType = "boolean", paramType = "query")
        ,@ApiImplicitParam(name = "mapBean[externalId]", value = "查询条件 - 外部ID(精确)" 
            , required = false, dataType = "string", paramType = "query")
	})
    public RoleQueryResponse selectPageList(RoleQueryRequest roleQueryRequest) {

        // Logs only the method name; the filters themselves are not written out.
        log.debug("AdminRoleController.selectPageList");

        // The five request values go to the service in this order: load-all flag, page index, page
        // size, filter map and ordering. How loadAll affects paging is decided by the service.
        Page<Role> page = roleService.selectPageList(
            roleQueryRequest.isLoadAll(),
            roleQueryRequest.getPageIndex(),
            roleQueryRequest.getPageSize(),
            roleQueryRequest.getMapBean(),
            roleQueryRequest.getOrderBy());

        // The page is turned into response data and then given the original request as well, so
        // the response is built from both the query result and the request that produced it.
        RoleQueryResponseData resp = RoleQueryResponseData.build(page).of(roleQueryRequest);

        return new RoleQueryResponse(resp);
        
    }

    /**
     * 根据查询条件获取已授权分页列表
     *
     * @param roleQueryRequest queryRequest
     * @return response
     */
    @GetMapping(path = "/grantedRoles", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @LogOperation(value = "获取(1.operateAccount 不为空且不为超级管理员 已授权的  2.operateAccount为空或者是超级管理员 全部)角色", module = MODULE)
	@ApiOperation(value = "获取(1.operateAccount 不为空且不为超级管理员 已授权的  2.operateAccount为空或者是超级管理员 全部)角色", notes = "获取(1.operateAccount 不为空且不为超级管理员 已授权的  2.operateAccount为空或者是超级管理员 全部)角色", nickname = "v1AdminRoleGrantedRoles")
	@ApiImplicitParams({
        // The operateAccount parameter is bound separately from the request object; it is
        // optional, so it arrives as null when absent.
        @ApiImplicitParam(name = "operateAccount", value = "授权操作人"
            , required = false, dataType = "string", paramType = "query")

        ,@ApiImplicitParam(name = "loadAll", value = "是否加载全部"
            , required = true, dataType = "boolean", paramType = "query", defaultValue = "false")
        
        ,@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码"
            , required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0")
        ,@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数"
            , required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20")

        ,@ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)" 
            , required = false, dataType = "boolean", paramType = "query")

        ,@ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 关键字(模糊，代码、名称、描述)" 
            , required = false, dataType = "string", paramType = "query")
        ,@ApiImplicitParam(name = "mapBean[ids]", value = "查询条件 - IDs(精确，多值)" 
            , required = false, dataType = "string", paramType = "query", allowMultiple = true)
        ,@ApiImplicitParam(name = "mapBean[applicationIds]", value = "查询条件 - 应用标识(精确，多值)" 
            , required = false, dataType = "string", paramType = "query", allowMultiple = true)
        ,@ApiImplicitParam(name = "mapBean[applicationId]", value = "查询条件 - 应用标识(精确)" 
            , required = false, dataType = "string", paramType = "query")
        ,@ApiImplicitParam(name = "mapBean[code]", value = "查询条件 - 代码(精确)" 
            , required = false, dataType = "string", paramType = "query")
        ,@ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 名称(模糊)" 
            , required = false, dataType = "string", paramType = "query")
        ,@ApiImplicitParam(name = "mapBean[description]", value = "查询条件 - 描述(模糊)" 
            , required = false, dataType = "string", paramType = "query")
        ,@ApiImplicitParam(name = "mapBean[enabled]", value = "查询条件 - 是否可用(精确)" 
            , required = false, dataType = "boolean", paramType = "query")
        ,@ApiImplicitParam(name = "mapBean[externalId]", value = "查询条件 - 外部ID(精确)" 
            , required = false, dataType = "string", paramType = "query")
	})
    public RoleQueryResponse selectGrantedPageList(@RequestParam(name = "operateAccount", required = false) String operateAccount,
                                            RoleQueryRequest roleQueryRequest) {

        // Same flow as the plain page query, with one extra leading argument to the service.
        log.debug("AdminRoleController.selectGrantedPageList");

        // operateAccount goes first and may be null; per the operation description, an empty
        // account or a super administrator gets all roles, any other account only the roles
        // granted to it. That choice is made inside the service.
        Page<Role> page = roleService.selectGrantedPageList(
                operateAccount,
                roleQueryRequest.isLoadAll(),
                roleQueryRequest.getPageIndex(),
                roleQueryRequest.getPageSize(),
                roleQueryRequest.getMapBean(),
                roleQueryRequest.getOrderBy());

        // Response building is identical to the other page queries, so all three endpoints return
        // the same response shape.
        RoleQueryResponseData resp = RoleQueryResponseData.build(page).of(roleQueryRequest);

        return new RoleQueryResponse(resp);

    }

    /**
     * 根据查询条件获取已分级授权分页列表
     *
     * @param roleQueryRequest queryRequest
     * @return response
     */
    @GetMapping(path = "/manGrantedRoles", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @LogOperation(value = "获取(1.operateAccount 不为空且不为超级管理员 已分级授权的  2.operateAccount为空或者是超级管理员 全部)角色", module = MODULE)
    @ApiOperation(value = "获取(1.operateAccount 不为空且不为超级管理员 已分级授权的  2.operateAccount为空或者是超级管理员 全部)角色", notes = "获取(1.operateAccount 不为空且不为超级管理员 已分级授权的  2.operateAccount为空或者是超级管理员 全部)角色", nickname = "v1AdminRoleManGrantedRoles")
    @ApiImplicitParams({
            // Same parameter set as the granted-roles query; only the service method differs,
            // selecting roles from the tiered (hierarchical) grant relation instead.
            @ApiImplicitParam(name = "operateAccount", value = "授权操作人"
                , required = false, dataType = "string", paramType = "query")

            ,@ApiImplicitParam(name = "loadAll", value = "是否加载全部"
                , required = true, dataType = "boolean", paramType = "query", defaultValue = "false")
            
            ,@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码"
                , required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0")
            ,@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数"
                , required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20")

            ,@ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)" 
                , required = false, dataType = "boolean", paramType = "query")

            ,@ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 关键字(模糊，代码、名称、描述)" 
                , required = false, dataType = "string", paramType = "query")
            ,@ApiImplicitParam(name = "mapBean[ids]", value = "查询条件 - IDs(精确，多值)" 
                , required = false, dataType = "string", paramType = "query", allowMultiple = true)
            ,@ApiImplicitParam(name = "mapBean[applicationIds]", value = "查询条件 - 应用标识(精确，多值)" 
                , required = false, dataType = "string", paramType = "query", allowMultiple = true)
            ,@ApiImplicitParam(name = "mapBean[applicationId]", value = "查询条件 - 应用标识(精确)" 
                , required = false, dataType = "string", paramType = "query")
            ,@ApiImplicitParam(name = "mapBean[code]", value = "查询条件 - 代码(精确)" 
                , required = false, dataType = "string", paramType = "query")
            ,@ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 名称(模糊)" 
                , required = false, dataType = "string", paramType = "query")
            ,@ApiImplicitParam(name = "mapBean[description]", value = "查询条件 - 描述(模糊)" 
                , required = false, dataType = "string", paramType = "query")
            ,@ApiImplicitParam(name = "mapBean[enabled]", value = "查询条件 - 是否可用(精确)" 
                , required = false, dataType = "boolean", paramType = "query")
            ,@ApiImplicitParam(name = "mapBean[externalId]", value = "查询条件 - 外部ID(精确)" 
                , required = false, dataType = "string", paramType = "query")
    })
    public RoleQueryResponse selectManGrantedPageList(@RequestParam(name = "operateAccount", required = false) String operateAccount,
                                               RoleQueryRequest roleQueryRequest) {

        // Debug trace only; it does not record operateAccount.
        log.debug("AdminRoleController.selectManGrantedPageList");

        // The account is passed through unchanged, including null, so the service decides what an
        // absent account means for this query.
        Page<Role> page = roleService.selectManGrantedPageList(
                operateAccount,
                roleQueryRequest.isLoadAll(),
                roleQueryRequest.getPageIndex(),
                roleQueryRequest.getPageSize(),
                roleQueryRequest.getMapBean(),
                roleQueryRequest.getOrderBy());

        // Built the same way as in the other two page queries.
        RoleQueryResponseData resp = RoleQueryResponseData.build(page).of(roleQueryRequest);

        return new RoleQueryResponse(resp);

    }

    /**
     * 根据ID获取角色详情
     *
     * @param id id
     * @return response
     */
	@GetMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @LogOperation(value = "根据ID获取角色详情", module = MODULE)
	@ApiOperation(value = "根据ID获取角色详情", notes = "根据 ID获取角色详情", nickname = "v1AdminRoleLoad")
	@ApiImplicitParams({
        // The id comes from the path; this handler sends no audit entry because it only reads.
        @ApiImplicitParam(name = "id", value = "查询条件 - ID"
            , required = true, dataType = "string", paramType = "path")
    })
    public RoleLoadResponse get(@PathVariable("id") String id) {

        // A null or empty id is rejected with a message key before any lookup;
        // RoleException().newInstance builds the exception that is thrown.
        if(id == null || id.length() == 0) { // NOSONAR
            throw new RoleException().newInstance("exception.get.id.must.not.empty");
        }

        // A null result means no role with this id exists.
        Role role = roleService.selectById(id);

        // A missing role surfaces as an exception with its own message key rather than as an empty
        // body, so callers can tell "bad id" from "not found".
        if(role == null) {
            throw new RoleException().newInstance("exception.get.domain.not.exist");
        }

        // Only reached with a non-null role, so the builder never receives null here.
        RoleLoadResponseData resp = RoleLoadResponseData.build(role);

        return new RoleLoadResponse(resp);
        
    }
    
    /**
     * 创建角色
     *
     * @param roleCreateRequest createRequest
     * @return response
     */
	@PostMapping(produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.CREATED)
    @ResponseBody
    @LogOperation(value = "创建角色", module = MODULE)
	@ApiOperation(value = "创建角色", notes = "创建角色", nickname = "v1AdminRoleCreate")
	@ApiImplicitParams({
        // The body is read as JSON into RoleCreateRequest; the create endpoint answers with 201
        // Created rather than 200.
        @ApiImplicitParam(name = "roleCreateRequest", value = "角色"
            , required = true, dataType = "RoleCreateRequest", paramType = "body")
    })
    public RoleCreateResponse create(@RequestBody RoleCreateRequest roleCreateRequest) {

        // The audit message uses the name from the request, e.g. a role named Auditor gives
        // 新增角色【Auditor】; a null name shows as null inside the brackets.
        String logContent = "新增角色【" + roleCreateRequest.getName() + "】";
        // Index 1 of the current thread's stack trace is passed with the entry; on common JVMs
        // index 0 is getStackTrace itself and index 1 is this handler. The entry is sent before
        // the insert, so it is recorded even if the insert then fails.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.ADD.name(), DataType.ROLE.name(), Thread.currentThread().getStackTrace()[1]);

        // The request converts itself into a Role entity; the controller sets no fields on it.
        Role entity = roleCreateRequest.buildEntity();

        // The entity returned by the service, not the one built from the request, is used for the
        // response, so any values the service fills in during the insert appear in it.
        Role ret = roleService.insert(entity);

        RoleCreateResponseData resp = RoleCreateResponseData.build(ret);

        return new RoleCreateResponse(resp);

    }

    /**
     * 更新角色
     *
     * @param id id
     * @param roleUpdateRequest updateRequest
     * @return response
     */
    @PutMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
	@LogOperation(value = "更新角色", module = MODULE)
	@ApiOperation(value = "更新角色", notes = "更新角色", nickname = "v1AdminRoleUpdate")
	@ApiImplicitParams({
        // Only the body is documented here; the id comes from the path.
        @ApiImplicitParam(name = "roleUpdateRequest", value = "角色"
            , required = true, dataType = "RoleUpdateRequest", paramType = "body")
    })
    public RoleUpdateResponse update(@PathVariable("id") String id, @RequestBody RoleUpdateRequest roleUpdateRequest) {

        // The audit entry is sent first, using the name from the request body, so it is recorded
        // before the id is checked or the role is found.
        String logContent = "更新角色【" + roleUpdateRequest.getName() + "】";
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.ROLE.name(), Thread.currentThread().getStackTrace()[1]);

        // Built from the request alone; it is combined with the stored role below before anything
        // is saved.
        Role entity = roleUpdateRequest.buildEntity();

        // Same empty-id rule as get, with a message key specific to update.
        if(id == null || id.length() == 0) { // NOSONAR
            throw new RoleException().newInstance("exception.update.id.must.not.empty");
        }

        // The stored role is needed both to prove the id exists and as the second input of the
        // merge.
        Role tmp = roleService.selectById(id);
        // Nothing is saved when the role does not exist.
        if(tmp == null) {
            throw new RoleException().newInstance("exception.update.domain.not.exist");
        }

        // DomainUtils.merge receives the request entity, the stored role and the field names
        // editAccount and editTime; its result is cast back to Role and is what gets saved, so the
        // merge rules decide which values survive.
        entity = (Role) DomainUtils.merge(entity, tmp, new String[]{"editAccount", "editTime"});

        // The saved role returned by the service, not the merged input, is used for the response.
        Role ret = roleService.update(entity);

        RoleUpdateResponseData resp = RoleUpdateResponseData.build(ret);

        return new RoleUpdateResponse(resp);

    }

    /**
     * 更新角色授权信息
     *
     * @param id                     id
     * @param roleUpdateGrantRequest UpdateGrantRequest
     * @return response
     */
    @PutMapping(path = "/{id}/grantInfo", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @LogOperation(value = "更新角色", module = MODULE)
    @ApiOperation(value = "更新角色", notes = "更新角色", nickname = "v1AdminRoleUpdateGrantInfo")
    @ApiImplicitParams({
            // Documented under the name roleUpdateRequest with type RoleUpdateGrantRequest; the
            // method's actual parameter is bound from the JSON body.
            @ApiImplicitParam(name = "roleUpdateRequest", value = "角色"
                    , required = true, dataType = "RoleUpdateGrantRequest", paramType = "body")
    })
    public RoleUpdateResponse updateGrant(@PathVariable("id") String id, @RequestBody RoleUpdateGrantRequest roleUpdateGrantRequest) {


        // Unlike update, validation and lookup happen before the audit entry, so a bad or unknown
        // id sends no entry.
        if (id == null || id.length() == 0) { // NOSONAR
            throw new RoleException().newInstance("exception.update.id.must.not.empty");
        }

        // The stored role supplies both the name for the audit message and the base for the entity
        // to save.
        Role tmp = roleService.selectById(id);
        if (tmp == null) {
            throw new RoleException().newInstance("exception.update.domain.not.exist");
        }
        // The name comes from the stored role, so the message shows the role's current name, e.g.
        // 更新角色【Auditor】, whatever the request carries.
        String logContent = "更新角色【" + tmp.getName() + "】";
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.ROLE.name(), Thread.currentThread().getStackTrace()[1]);

        // The grant request builds its entity from the stored role, so the existing role is the
        // starting point and the request contributes its grant data.
        Role entity = roleUpdateGrantRequest.buildEntity(tmp);

        // Saved through the same service update as the general update endpoint, and answered with
        // the same response type.
        Role ret = roleService.update(entity);

        RoleUpdateResponseData resp = RoleUpdateResponseData.build(ret);

        return new RoleUpdateResponse(resp);

    }

    /**
     * 根据ID删除角色
     *
     * @param id id
     * @return response
     */
    @DeleteMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @LogOperation(value = "根据ID删除角色", module = MODULE)
	@ApiOperation(value = "根据ID删除角色", notes = "根据ID删除角色", nickname = "v1AdminRoleRemove")
	@ApiImplicitParams({
        // The audit message embeds the raw path id, e.g. 根据Id【r1】删除角色.
        @ApiImplicitParam(name = "id", value = "查询条件 - ID(精确)"
            , required = true, dataType = "string", paramType = "path")
    })
	public RoleRemoveResponse delete(@PathVariable("id") String id) {
        // Built and sent before the id check, so the entry is recorded even when the id is then
        // rejected.
        String logContent = "根据Id【" + id + "】删除角色";
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.DELETE.name(), DataType.ROLE.name(), Thread.currentThread().getStackTrace()[1]);
        // Rejects a null or empty id with the delete message key.
        if(id == null || id.length() == 0) { // NOSONAR
            throw new RoleException().newInstance("exception.delete.id.must.not.empty");
        }

        // The service builds the removal response itself; the controller does not check whether
        // the role existed.
        return roleService.delete(id);
    }
    
    /**
     * 获取应用下的角色
     *
     * @param applicationId 应用ID
     * @return response
     */
	@GetMapping(path = "/applicationId/{applicationId}", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @LogOperation(value = "获取应用下的角色", module = MODULE)
	@ApiOperation(value = "获取应用下的角色", notes = "获取应用下的角色", nickname = "v1AdminRoleListByApplicationId")
	@ApiImplicitParams({
        // Read-only lookup, so no audit entry is sent.
        @ApiImplicitParam(name = "applicationId", value = "查询条件 - 应用ID"
            , required = true, dataType = "string", paramType = "path")
    })
	public RoleListResponse findByApplicationId(@PathVariable("applicationId") String applicationId) {

        // Rejects a null or empty application id before querying.
        if(applicationId == null || applicationId.length() == 0) { // NOSONAR
            throw new RoleException().newInstance("exception.get.applicationId.must.not.empty");
        }

        // The result is passed to the list builder as returned; an application without roles
        // yields whatever the service returns for it, with no exception raised here.
        List<Role> roles = roleService.findByApplicationId(applicationId);

        // Wraps the plain list without paging information.
        RoleListResponseData resp = RoleListResponseData.build(roles);

        return new RoleListResponse(resp);

    }
    
    /**
     * 根据应用ID删除角色
     *
     * @param applicationId 应用ID
     * @return response
     */
	@DeleteMapping(path = "/applicationId/{applicationId}", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @LogOperation(value = "根据应用ID删除角色", module = MODULE)
	@ApiOperation(value = "根据应用ID删除角色", notes = "根据应用ID删除角色", nickname = "v1AdminRoleDeleteByApplicationId")
	@ApiImplicitParams({
        // Removes every role of one application in one call.
        @ApiImplicitParam(name = "applicationId", value = "查询条件 - 应用ID(精确)"
            , required = true, dataType = "string", paramType = "path")
    })
	public RoleRemoveInBatchResponse deleteByApplicationId(@PathVariable("applicationId") String applicationId) {
        // Validated before logging, so an empty id sends no audit entry; it reuses the
        // single-delete message key.
        if(applicationId == null || applicationId.length() == 0) { // NOSONAR
            throw new RoleException().newInstance("exception.delete.id.must.not.empty");
        }
        // The message names the application, e.g. 删除应用ID【app1】下所有角色.
        String logContent = "删除应用ID【" + applicationId + "】下所有角色";
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.DELETE.name(), DataType.ROLE.name(), Thread.currentThread().getStackTrace()[1]);
        // The batch-removal response comes straight from the service.
        return roleService.deleteByApplicationId(applicationId);
        
    }
    
    /**
     * 同步应用下的角色
     * 
     * @param applicationId 应用ID
     * @return response
     */
    @PostMapping(path = "/applicationId/{applicationId}/sync", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @LogOperation(value = "同步应用下的角色", module = MODULE)
	@ApiOperation(value = "同步应用下的角色", notes = "同步应用下的角色", nickname = "v1AppApplicationSyncRole")
	@ApiImplicitParams({
        // A POST that answers 200 OK; the handler name is spelled syncRoleByAapplicationId and
        // must be used as is.
        @ApiImplicitParam(name = "applicationId", value = "应用标识"
            , required = true, dataType = "string", paramType = "path")
	})
	public ApplicationRolesSyncResponse syncRoleByAapplicationId(@PathVariable("applicationId") String applicationId) {

        // This check throws ApplicationException with code -1 instead of RoleException, so an
        // empty id produces an application-type error here.
        if(applicationId == null || applicationId.length() == 0) { // NOSONAR
            throw new ApplicationException().newInstance(-1, "exception.sync.applicationId.must.not.empty");
        }

        // The audit entry uses the SYNC operation type and is sent before the sync runs.
        String logContent = "同步应用ID【" + applicationId + "】下所有角色";
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.SYNC.name(), DataType.ROLE.name(), Thread.currentThread().getStackTrace()[1]);

        // The service's return value is not used; the handler only waits for the sync to finish.
        roleService.syncByApplicationId(applicationId);

		// The response always carries the fixed text "ok" and is reached only if the sync returned
		// normally, since any exception from the service propagates instead.
		ApplicationRolesSyncResponseData data = ApplicationRolesSyncResponseData.of("ok");
		return new ApplicationRolesSyncResponse(data);

    }

    /**
     * 获取应用的角色
     *
     * @param applicationRolesLoadRequest 查询条件
     * @return response
     */
	@GetMapping(path = "/getApplicationRoles", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @LogOperation(value = "获取应用角色", module = MODULE)
	@ApiOperation(value = "获取应用角色", notes = "获取应用角色", nickname = "v1AdminRoleGetApplicationRoles")
	@ApiImplicitParams({
        // The request is bound from query parameters (roleIds, systemIds) onto
        // ApplicationRolesLoadRequest without an annotation.
        @ApiImplicitParam(name = "roleIds", value = "查询条件 - 角色IDs(精确)"
            , dataType = "string", paramType = "query")
        ,@ApiImplicitParam(name = "systemIds", value = "查询条件 - 系统IDs(精确)"
            , dataType = "string", paramType = "query")
    })
    public ApplicationRolesLoadResponse findApplicationRoles(ApplicationRolesLoadRequest applicationRolesLoadRequest) {

		// Pure delegation: no validation or audit entry, and the service's response object is
		// returned unchanged.
		return roleService.findApplicationRoles(applicationRolesLoadRequest);
		
    }

    /**
     * 获取分级授权应用角色(根据 manGrantedAccountRole id)
     *
     * @param manGrantedIds 分级授权 ids
     * @return response
     */
    @GetMapping(path = "/manApplicationRolesByMGAR", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @LogOperation(value = "获取分级授权应用角色(根据 manGrantedAccountRole id)", module = MODULE)
    @ApiOperation(value = "获取分级授权应用角色(根据 manGrantedAccountRole id)", notes = "获取分级授权应用角色(根据 manGrantedAccountRole id)", nickname = "v1AdminRoleManApplicationRolesByMGAR")
    @ApiImplicitParams({
            // Repeated parameters such as manGrantedIds=a&manGrantedIds=b become the list [a, b].
            @ApiImplicitParam(name = "manGrantedIds", value = "查询条件 - 分级授权ManGrantedAccountRole ids(精确)"
                    , dataType = "string", paramType = "query", allowMultiple = true)
    })
    public ManApplicationRolesLoadResponse manApplicationRolesByMGAR(@RequestParam(name = "manGrantedIds") List<String> manGrantedIds) {

        // manGrantedIds is required by default in @RequestParam, so a request without it is
        // rejected by Spring before this line runs.
        return roleService.findManApplicationRoles(manGrantedIds);

    }

    /**
     * 获取授权应用角色(关联MAN GRANTED)
     *
     * @param grantedApplicationRolesLoadRequest 查询条件
     * @return response
     */
	@GetMapping(path = "/getGrantedApplicationRoles", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @LogOperation(value = "获取授权应用角色(关联MAN  GRANTED)", module = MODULE)
	@ApiOperation(value = "获取授权应用角色(关联MAN  GRANTED)", notes = "获取授权应用角色(关联MAN  GRANTED)", nickname = "v1AdminRoleGetGrantedApplicationRoles")
	@ApiImplicitParams({
        // Filters bind onto GrantedApplicationRolesLoadRequest, while operateAccount is taken as
        // its own optional parameter.
        @ApiImplicitParam(name = "roleKey", value = "查询条件 - 角色key(模糊)"
            , dataType = "string", paramType = "query")
		,@ApiImplicitParam(name = "roleIds", value = "查询条件 - 角色IDs(精确)"
            , dataType = "string", paramType = "query", allowMultiple = true)        
		,@ApiImplicitParam(name = "systemIds", value = "查询条件 - 系统IDs(精确)"
            , dataType = "string", paramType = "query", allowMultiple = true)        
		,@ApiImplicitParam(name = "grantedIds", value = "查询条件 - 授权GrantedAccountRole ids(精确)"
            , dataType = "string", paramType = "query", allowMultiple = true)               
		,@ApiImplicitParam(name = "manGrantedIds", value = "查询条件 - 分级授权ManGrantedAccountRole ids(精确)"
            , dataType = "string", paramType = "query", allowMultiple = true)
		,@ApiImplicitParam(name = "operateAccount", value = "查询条件 - 授权用户ID(精确)"
            , dataType = "string", paramType = "query")            
    })
    public GrantedApplicationRolesLoadResponse findGrantedApplicationRoles(@RequestParam(name = "operateAccount", required = false) String operateAccount, GrantedApplicationRolesLoadRequest grantedApplicationRolesLoadRequest) {

		// StringUtils.isEmpty treats both null and "" as absent, and the current user's account id
		// is used instead; a blank value such as " " is not empty and is passed on as given.
		return roleService.findGrantedApplicationRoles(StringUtils.isEmpty(operateAccount) ? CurrentUserUtil.currentUserAccountId() : operateAccount,
                grantedApplicationRolesLoadRequest);

    }

    /**
     * 根据查询条件获取角色或角色组集合
     *
     * @param querys queryRequest
     * @return response
     */
    @GetMapping(path = "/list", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @LogOperation(value = "根据查询条件获取角色、角色组集合", module = MODULE)
	@ApiOperation(value = "根据查询条件获取角色、角色组集合", notes = "根据查询条件获取角色、角色组集合", nickname = "v1AdminRoleQuery")
	@ApiImplicitParams({
        // Only keyword is documented, but every query parameter of the request ends up in the
        // querys map passed to the service.
        @ApiImplicitParam(name = "keyword", value = "查询条件 - 关键字(模糊，代码、名称)" 
            , required = false, dataType = "string", paramType = "query")
    })
    public List<Map> list(@ApiParam(hidden = true)@RequestParam Map<String,Object> querys) {
        // Debug trace only; the query map is not logged.
        log.debug("AdminRoleController.list");
        // Each returned Map is one row whose keys may be uppercase column names such as NAME or
        // already camelCase names such as name.
        List<Map> list = roleService.list(querys);
        // A new list is built so the rows returned by the service are not modified.
        List<Map> modifiedList = new ArrayList<>();
        // Rows are copied one by one in the service's order, so the output keeps the same order
        // and size.
        for (Map map : list) {
            // Only the fourteen known keys checked below are copied; any other key is dropped,
            // e.g. {"ID":"r1","NAME":"Admin","X":5} becomes {"id":"r1","name":"Admin"}.
            Map modifiedMap = new HashMap<>(); // 创建新的HashMap存储转换后的键值对
                // Each key is compared against every pair below but can equal at most one string,
                // so at most one value is written per key.
                for (Object key : map.keySet()) {
                    // Uppercase TYPE becomes type; keys are compared exactly, so a mixed form such
                    // as Type matches neither branch and is dropped.
                    if (key.toString().equals("TYPE")) {
                        modifiedMap.put("type", map.get(key)); // 将转换后的键值对存入新的HashMap
                    }else if ("type".equals(key.toString())){
                        modifiedMap.put(key.toString(), map.get(key)); // 将转换后的键值对存入新的HashMap
                    }
                    // Same pattern as type: the uppercase key is renamed, the lowercase one kept.
                    if (key.toString().equals("ID")) {
                        modifiedMap.put("id", map.get(key)); // 将转换后的键值对存入新的HashMap
                    }else if ("id".equals(key.toString())){
                        modifiedMap.put(key.toString(), map.get(key)); // 将转换后的键值对存入新的HashMap
                    }
                    // Renames CODE to code; the value is copied as is.
                    if (key.toString().equals("CODE")) {
                        modifiedMap.put("code", map.get(key)); // 将转换后的键值对存入新的HashMap
                    }else if ("code".equals(key.toString())){
                        modifiedMap.put(key.toString(), map.get(key)); // 将转换后的键值对存入新的HashMap
                    }
                    // Renames NAME to name.
                    if (key.toString().equals("NAME")) {
                        modifiedMap.put("name", map.get(key)); // 将转换后的键值对存入新的HashMap
                    }else if ("name".equals(key.toString())){
                        modifiedMap.put(key.toString(), map.get(key)); // 将转换后的键值对存入新的HashMap
                    }
                    // Renames DESCRIPTION to description.
                    if (key.toString().equals("DESCRIPTION")) {
                        modifiedMap.put("description", map.get(key)); // 将转换后的键值对存入新的HashMap
                    }else if ("description".equals(key.toString())){
                        modifiedMap.put(key.toString(), map.get(key)); // 将转换后的键值对存入新的HashMap
                    }
                    // Renames ENABLED to enabled; the value's type is not converted.
                    if (key.toString().equals("ENABLED")) {
                        modifiedMap.put("enabled", map.get(key)); // 将转换后的键值对存入新的HashMap
                    } else if ("enabled".equals(key.toString())) {
                        modifiedMap.put(key.toString(), map.get(key)); // 将转换后的键值对存入新的HashMap
                    }
                    // Column keys arrive without underscores, so APPLICATIONID maps to
                    // applicationId.
                    if (key.toString().equals("APPLICATIONID")) { //application_id
                        modifiedMap.put("applicationId", map.get(key)); // 将转换后的键值对存入新的HashMap
                    } else if ("applicationId".equals(key.toString())) {
                        modifiedMap.put(key.toString(), map.get(key)); // 将转换后的键值对存入新的HashMap
                    }
                    // APPLICATIONNAME maps to applicationName.
                    if (key.toString().equals("APPLICATIONNAME")) { //application_name
                        modifiedMap.put("applicationName", map.get(key)); // 将转换后的键值对存入新的HashMap
                    } else if ("applicationName".equals(key.toString())) {
                        modifiedMap.put(key.toString(), map.get(key)); // 将转换后的键值对存入新的HashMap
                    }
                    // SYSTEMID maps to systemId.
                    if (key.toString().equals("SYSTEMID")) { //system_id
                        modifiedMap.put("systemId", map.get(key)); // 将转换后的键值对存入新的HashMap
                    } else if ("systemId".equals(key.toString())) {
                        modifiedMap.put(key.toString(), map.get(key)); // 将转换后的键值对存入新的HashMap
                    }
                    // SYSTEMNAME maps to systemName.
                    if (key.toString().equals("SYSTEMNAME")) { //system_name
                        modifiedMap.put("systemName", map.get(key)); // 将转换后的键值对存入新的HashMap
                    } else if ("systemName".equals(key.toString())) {
                        modifiedMap.put(key.toString(), map.get(key)); // 将转换后的键值对存入新的HashMap
                    }

                    // BUSINESSDOMAINID maps to businessDomainId.
                    if (key.toString().equals("BUSINESSDOMAINID")) { // business_domain_id
                        modifiedMap.put("businessDomainId", map.get(key)); // 将转换后的键值对存入新的HashMap
                    } else if ("businessDomainId".equals(key.toString())) {
                        modifiedMap.put(key.toString(), map.get(key)); // 将转换后的键值对存入新的HashMap
                    }

                    // BUSINESSDOMAINNAME maps to businessDomainName.
                    if (key.toString().equals("BUSINESSDOMAINNAME")) { // business_domain_name
                        modifiedMap.put("businessDomainName", map.get(key)); // 将转换后的键值对存入新的HashMap
                    } else if ("businessDomainName".equals(key.toString())) {
                        modifiedMap.put(key.toString(), map.get(key)); // 将转换后的键值对存入新的HashMap
                    }

                    // Count columns are renamed the same way, e.g. GRANTEDACCOUNTNUM to
                    // grantedAccountNum, with the numeric value passed through.
                    if (key.toString().equals("GRANTEDACCOUNTNUM")) { //  grantedAccountNum
                        modifiedMap.put("grantedAccountNum", map.get(key)); // 将转换后的键值对存入新的HashMap
                    } else if ("grantedAccountNum".equals(key.toString())) {
                        modifiedMap.put(key.toString(), map.get(key)); // 将转换后的键值对存入新的HashMap
                    }

                    // GRANTEDGROUPNUM maps to grantedGroupNum, the last of the fourteen known
                    // keys.
                    if (key.toString().equals("GRANTEDGROUPNUM")) { //  grantedGroupNum
                        modifiedMap.put("grantedGroupNum", map.get(key)); // 将转换后的键值对存入新的HashMap
                    } else if ("grantedGroupNum".equals(key.toString())) {
                        modifiedMap.put(key.toString(), map.get(key)); // 将转换后的键值对存入新的HashMap
                    }

                }

                    // Every row yields one map, even when none of its keys matched, in which case
                    // the added map is empty.
                    modifiedList.add(modifiedMap); // 将转换后的Map添加到新的List中

            }
            // The renamed rows are returned as the JSON body; the service's original rows are not
            // returned.
            return modifiedList;
}
	
}
