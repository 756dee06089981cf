/*
 * Exposes REST endpoints under /api/v2/admin/applicationRoles to query, create, update, delete and
 * sync application roles; each handler hands its work to RoleService and returns that service's
 * response object unchanged. Read endpoints let Spring bind query parameters onto request objects.
 * Where the result depends on who is asking, they also pass the current account id from
 * CurrentUserUtil and, for two of them, a permission code string. The create, update and delete
 * endpoints also send an audit record through AuthxLogCallback. Create sends it after the role
 * exists so the new id can be recorded, while update and delete first load the role to name it and
 * send the record before calling the service. The controller keeps no state of its own beyond its
 * two injected collaborators and a logger.
 */
package com.mirario.institute.authx.service.bff.controller.user.authorization.service.sa.api.applicationRole;

import com.mirario.institute.authx.service.bff.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.authx.service.bff.authx.log.enums.DataType;
import com.mirario.institute.authx.service.bff.authx.log.enums.Level;
import com.mirario.institute.authx.service.bff.authx.log.enums.OperateDataType;
import com.mirario.institute.authx.service.bff.authx.log.enums.OperateType;
import com.mirario.institute.authx.service.bff.exception.user.authorization.service.sa.api.role.RoleException;
import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.role.RoleService;
import com.mirario.institute.authx.service.bff.utils.CurrentUserUtil;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role.ApplicationRolesGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role.ApplicationRolesLoadRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role.GrantedApplicationRolesLoadRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role.RoleCreateRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role.RoleQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role.RoleUpdateGrantRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role.RoleUpdateRequest;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role.ApplicationRolesLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role.GrantedApplicationRolesLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role.RoleCreateResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role.RoleLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role.RoleModelQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role.RoleQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role.RoleSyncApplicationRolesResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role.RoleUpdateResponse;
import com.mirario.institute.license.LicenseControlSwitch;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Map;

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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * The licensing annotation sits on the class rather than on single methods, so whatever the
 * licensing library does with these five function codes applies to the controller as a whole;
 * adding or removing a code affects every endpoint below.
 */
@LicenseControlSwitch(funcs = {"C-02-11", "C-02-12", "C-02-13", "C-02-14", "C-02-31"})
@RestController
@RequestMapping("/api/v2/admin/applicationRoles")
@Api(
        value = "授权服务 -  应用角色管理接口",
        tags = {"授权服务 -  应用角色管理接口"},
        description = "授权服务 -  应用角色管理接口")
public class ApplicationRoleController {

    // Used only for debug tracing at method entry; the audit trail for role changes goes through
    // authxLogCallback, not this logger.
    private static final Logger log = LoggerFactory.getLogger(ApplicationRoleController.class);

    // All role reads and writes go through this service; the controller adds no filtering, paging
    // or mapping of its own, so changes to what a query returns belong in the service.
    @Autowired
    private RoleService roleService;

    // Receives the audit records for create, update, grant update and delete; the query and sync
    // endpoints never call it.
    @Autowired
    private AuthxLogCallback authxLogCallback;

    /**
     * 根据查询条件获取应用角色分页列表
     *
     * @param roleQueryRequest 查询条件
     * @return
     */
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @ApiOperation(
            value = "根据查询条件获取分页列表",
            notes = "根据查询条件获取角色分页列表",
            nickname = "v1AdminRoleQuery")
    @ApiImplicitParams({
            // These Swagger entries only document the query string; binding onto RoleQueryRequest
            // is done by Spring, which matches parameter names to the request's properties. The
            // mapBean[...] names use Spring's bracket syntax, which binds into a map property
            // named mapBean, and allowMultiple entries arrive as repeated parameters. The
            // documented defaults (false, 0, 20) appear in the generated docs only; the
            // annotations do not apply them to a request.
            @ApiImplicitParam(
                    name = "loadAll",
                    value = "是否加载全部",
                    required = true,
                    dataType = "boolean",
                    paramType = "query",
                    defaultValue = "false"
            ),
            @ApiImplicitParam(
                    name = "pageIndex",
                    value = "分页 - 页码",
                    required = true,
                    dataType = "int",
                    paramType = "query",
                    defaultValue = "0",
                    example = "0"
            ),
            @ApiImplicitParam(
                    name = "pageSize",
                    value = "分页 - 每页记录数",
                    required = true,
                    dataType = "int",
                    paramType = "query",
                    defaultValue = "20",
                    example = "20"
            ),

            @ApiImplicitParam(
                    name = "mapBean[deleted]",
                    value = "查询条件 - 删除状态 (精确)",
                    required = false,
                    dataType = "boolean",
                    paramType = "query"
            ),
            @ApiImplicitParam(
                    name = "mapBean[keyword]",
                    value = "查询条件 - 关键字(模糊，代码、名称、描述)",
                    required = false,
                    dataType = "string",
                    paramType = "query"
            ),
            @ApiImplicitParam(
                    name = "mapBean[ids]",
                    value = "查询条件 - IDs(精确，多值)",
                    required = false,
                    dataType = "string",
                    paramType = "query",
                    allowMultiple = true
            ),
            @ApiImplicitParam(
                    name = "mapBean[applicationIds]",
                    value = "查询条件 - 应用标识(精确，多值)",
                    required = false,
                    dataType = "string",
                    paramType = "query",
                    allowMultiple = true
            ),
            @ApiImplicitParam(
                    name = "mapBean[applicationId]",
                    value = "查询条件 - 应用标识(精确)",
                    required = false,
                    dataType = "string",
                    paramType = "query"
            ),
            @ApiImplicitParam(
                    name = "mapBean[code]",
                    value = "查询条件 - 代码(精确)",
                    required = false,
                    dataType = "string",
                    paramType = "query"
            ),
            @ApiImplicitParam(
                    name = "mapBean[name]",
                    value = "查询条件 - 名称(模糊)",
                    required = false,
                    dataType = "string",
                    paramType = "query"
            ),
            @ApiImplicitParam(
                    name = "mapBean[description]",
                    value = "查询条件 - 描述(模糊)",
                    required = false,
                    dataType = "string",
                    paramType = "query"
            ),
            @ApiImplicitParam(
                    name = "mapBean[enabled]",
                    value = "查询条件 - 是否可用(精确)",
                    required = false,
                    dataType = "boolean",
                    paramType = "query"
            ),
            @ApiImplicitParam(
                    name = "mapBean[externalId]",
                    value = "查询条件 - 外部ID(精确)",
                    required = false,
                    dataType = "string",
                    paramType = "query"
            )
    })
    public RoleQueryResponse selectPageList(RoleQueryRequest roleQueryRequest) {
        log.debug("RolegroupController.selectPageList");
        // Plain paged query with no caller context: unlike the granted endpoints below, no account
        // id is passed. At this layer the result is not narrowed by who is asking.
        return roleService.selectPageList(roleQueryRequest);
    }



    // Takes the same query parameters as the base GET, but the result depends on the caller. Per
    // the operation text, an operator who is set and is not a super admin sees only roles granted
    // to them, while an empty operator or a super admin sees all roles.
    @GetMapping(path = "/grantedRoles", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @ApiOperation(
            value = "获取(1.operateAccount 不为空且不为超级管理员 已授权的  2.operateAccount为空或者是超级管理员 全部)角色",
            notes = "获取(1.operateAccount 不为空且不为超级管理员 已授权的  2.operateAccount为空或者是超级管理员 全部)角色",
            nickname = "v1AdminRoleGrantedRoles"
    )
    @ApiImplicitParams({
            // This list matches the base query's list entry for entry. All three paged query
            // endpoints bind RoleQueryRequest, so when that class gains a filter, the three lists
            // should be kept in step.
            @ApiImplicitParam(
                    name = "loadAll",
                    value = "是否加载全部",
                    required = true,
                    dataType = "boolean",
                    paramType = "query",
                    defaultValue = "false"
            ),
            @ApiImplicitParam(
                    name = "pageIndex",
                    value = "分页 - 页码",
                    required = true,
                    dataType = "int",
                    paramType = "query",
                    defaultValue = "0",
                    example = "0"
            ),
            @ApiImplicitParam(
                    name = "pageSize",
                    value = "分页 - 每页记录数",
                    required = true,
                    dataType = "int",
                    paramType = "query",
                    defaultValue = "20",
                    example = "20"
            ),

            @ApiImplicitParam(
                    name = "mapBean[deleted]",
                    value = "查询条件 - 删除状态 (精确)",
                    required = false,
                    dataType = "boolean",
                    paramType = "query"
            ),
            @ApiImplicitParam(
                    name = "mapBean[keyword]",
                    value = "查询条件 - 关键字(模糊，代码、名称、描述)",
                    required = false,
                    dataType = "string",
                    paramType = "query"
            ),
            @ApiImplicitParam(
                    name = "mapBean[ids]",
                    value = "查询条件 - IDs(精确，多值)",
                    required = false,
                    dataType = "string",
                    paramType = "query",
                    allowMultiple = true
            ),
            @ApiImplicitParam(
                    name = "mapBean[applicationIds]",
                    value = "查询条件 - 应用标识(精确，多值)",
                    required = false,
                    dataType = "string",
                    paramType = "query",
                    allowMultiple = true
            ),
            @ApiImplicitParam(
                    name = "mapBean[applicationId]",
                    value = "查询条件 - 应用标识(精确)",
                    required = false,
                    dataType = "string",
                    paramType = "query"
            ),
            @ApiImplicitParam(
                    name = "mapBean[code]",
                    value = "查询条件 - 代码(精确)",
                    required = false,
                    dataType = "string",
                    paramType = "query"
            ),
            @ApiImplicitParam(
                    name = "mapBean[name]",
                    value = "查询条件 - 名称(模糊)",
                    required = false,
                    dataType = "string",
                    paramType = "query"
            ),
            @ApiImplicitParam(
                    name = "mapBean[description]",
                    value = "查询条件 - 描述(模糊)",
                    required = false,
                    dataType = "string",
                    paramType = "query"
            ),
            @ApiImplicitParam(
                    name = "mapBean[enabled]",
                    value = "查询条件 - 是否可用(精确)",
                    required = false,
                    dataType = "boolean",
                    paramType = "query"
            ),
            @ApiImplicitParam(
                    name = "mapBean[externalId]",
                    value = "查询条件 - 外部ID(精确)",
                    required = false,
                    dataType = "string",
                    paramType = "query"
            )
    })
    public RoleModelQueryResponse selectGrantedPageList(RoleQueryRequest roleQueryRequest) {
        log.debug("RolegroupController.selectGrantedPageList");
        // Passes the permission code CAN_GRANT_ROLE into the shared service method. The sibling
        // endpoint below calls the same method with CAN_MAN_GRANT_ROLE, so at this layer the
        // literal string is the only thing that tells the two endpoints apart.
        return roleService.findApplicationRolesByManGranted(CurrentUserUtil.currentUserAccountId(), roleQueryRequest, "CAN_GRANT_ROLE");
    }

    // Variant of the endpoint above for hierarchical (分级) grants. Per its description, a
    // non-super-admin operator gets the roles covered by their hierarchical grants, and an empty
    // operator or a super admin gets all roles.
    @GetMapping(path = "/manGrantedRoles", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @ApiOperation(
            value = "获取(1.operateAccount 不为空且不为超级管理员 已分级授权的  2.operateAccount为空或者是超级管理员 全部)角色",
            notes = "获取(1.operateAccount 不为空且不为超级管理员 已分级授权的  2.operateAccount为空或者是超级管理员 全部)角色",
            nickname = "v1AdminRoleManGrantedRoles"
    )
    @ApiImplicitParams({
            // Documents two filters the other paged queries omit, mapBean[businessDomainId] and
            // mapBean[systemId], which bind into mapBean like the rest; whether they narrow the
            // result is decided by the service.
            @ApiImplicitParam(
                    name = "loadAll",
                    value = "是否加载全部",
                    required = true,
                    dataType = "boolean",
                    paramType = "query",
                    defaultValue = "false"
            ),
            @ApiImplicitParam(
                    name = "pageIndex",
                    value = "分页 - 页码",
                    required = true,
                    dataType = "int",
                    paramType = "query",
                    defaultValue = "0",
                    example = "0"
            ),
            @ApiImplicitParam(
                    name = "pageSize",
                    value = "分页 - 每页记录数",
                    required = true,
                    dataType = "int",
                    paramType = "query",
                    defaultValue = "20",
                    example = "20"
            ),

            @ApiImplicitParam(
                    name = "mapBean[deleted]",
                    value = "查询条件 - 删除状态 (精确)",
                    required = false,
                    dataType = "boolean",
                    paramType = "query"
            ),
            @ApiImplicitParam(
                    name = "mapBean[keyword]",
                    value = "查询条件 - 关键字(模糊，代码、名称、描述)",
                    required = false,
                    dataType = "string",
                    paramType = "query"
            ),
            @ApiImplicitParam(
                    name = "mapBean[ids]",
                    value = "查询条件 - IDs(精确，多值)",
                    required = false,
                    dataType = "string",
                    paramType = "query",
                    allowMultiple = true
            ),
            @ApiImplicitParam(
                    name = "mapBean[businessDomainId]",
                    value = "查询条件 - 所属业务域ID(精确)",
                    required = false,
                    dataType = "string",
                    paramType = "query"
            ),
            @ApiImplicitParam(
                    name = "mapBean[systemId]",
                    value = "查询条件 - 所属系统ID(精确)",
                    required = false,
                    dataType = "string",
                    paramType = "query"
            ),
            @ApiImplicitParam(
                    name = "mapBean[applicationIds]",
                    value = "查询条件 - 应用标识(精确，多值)",
                    required = false,
                    dataType = "string",
                    paramType = "query",
                    allowMultiple = true
            ),
            @ApiImplicitParam(
                    name = "mapBean[applicationId]",
                    value = "查询条件 - 应用标识(精确)",
                    required = false,
                    dataType = "string",
                    paramType = "query"
            ),
            @ApiImplicitParam(
                    name = "mapBean[code]",
                    value = "查询条件 - 代码(精确)",
                    required = false,
                    dataType = "string",
                    paramType = "query"
            ),
            @ApiImplicitParam(
                    name = "mapBean[name]",
                    value = "查询条件 - 名称(模糊)",
                    required = false,
                    dataType = "string",
                    paramType = "query"
            ),
            @ApiImplicitParam(
                    name = "mapBean[description]",
                    value = "查询条件 - 描述(模糊)",
                    required = false,
                    dataType = "string",
                    paramType = "query"
            ),
            @ApiImplicitParam(
                    name = "mapBean[enabled]",
                    value = "查询条件 - 是否可用(精确)",
                    required = false,
                    dataType = "boolean",
                    paramType = "query"
            ),
            @ApiImplicitParam(
                    name = "mapBean[externalId]",
                    value = "查询条件 - 外部ID(精确)",
                    required = false,
                    dataType = "string",
                    paramType = "query"
            )
    })
    public RoleModelQueryResponse selectManGrantedPageList(RoleQueryRequest roleQueryRequest) {
        log.debug("RolegroupController.selectManGrantedPageList");
        // The permission code is a plain string literal, so a misspelling compiles and only shows
        // up in what the service returns; it must match the code the service checks for.
        return roleService.findApplicationRolesByManGranted(CurrentUserUtil.currentUserAccountId(), roleQueryRequest, "CAN_MAN_GRANT_ROLE");
    }



    // Uses flat filter names (roleKey, roleDescription, businessDomainId, systemId) rather than
    // mapBean entries, because it binds a different request class, ApplicationRolesGetRequest.
    @GetMapping(path = "/roles", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @ApiOperation(
            value = "获取应用角色列表 角色列表",
            notes = "获取应用角色列表 角色列表"
    )
    @ApiImplicitParams({
            // loadAll, pageIndex and pageSize are documented as required with defaults false, 0
            // and 20, but these are documentation values only; a request that omits them is left
            // to however ApplicationRolesGetRequest initialises those properties.
            @ApiImplicitParam(
                    name = "loadAll",
                    value = "是否加载全部",
                    required = true,
                    dataType = "boolean",
                    paramType = "query",
                    defaultValue = "false"
            ),
            @ApiImplicitParam(
                    name = "pageIndex",
                    value = "分页 - 页码",
                    required = true,
                    dataType = "int",
                    paramType = "query",
                    defaultValue = "0",
                    example = "0"
            ),
            @ApiImplicitParam(
                    name = "pageSize",
                    value = "分页 - 每页记录数",
                    required = true,
                    dataType = "int",
                    paramType = "query",
                    defaultValue = "20",
                    example = "20"
            ),
            @ApiImplicitParam(
                    name = "roleKey",
                    value = "查询条件 - 角色编码/名称 (模糊)",
                    required = false,
                    dataType = "string",
                    paramType = "query"
            ),
            @ApiImplicitParam(
                    name = "roleDescription",
                    value = "查询条件 - 角色描述 (模糊)",
                    required = false,
                    dataType = "string",
                    paramType = "query"
            ),
            @ApiImplicitParam(
                    name = "businessDomainId",
                    value = "查询条件 - 所属业务域ID(精确)",
                    required = false,
                    dataType = "string",
                    paramType = "query"
            ),
            @ApiImplicitParam(
                    name = "systemId",
                    value = "查询条件 - 所属系统ID(精确)",
                    required = false,
                    dataType = "string",
                    paramType = "query"
            )
    })
    public RoleModelQueryResponse findApplicationRoles(ApplicationRolesGetRequest applicationRolesGetRequest) {
        log.debug("ApplicationRoleController.findApplicationRoles");
        // The caller's account id goes in with the filters, so the same query string can return
        // different roles for different operators. This is a different overload from the one
        // behind /getApplicationRoles, which takes no account id.
        return roleService.findApplicationRoles(CurrentUserUtil.currentUserAccountId(), applicationRolesGetRequest);
    }

    /**
     * 根据 ID 获取信息
     *
     * @param roleId 角色id
     * @return
     */
    @GetMapping(path = "/roleId/{roleId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @ApiOperation(
            value = "根据 ID 获取角色详情",
            notes = "根据 ID 获取角色详情")
    @ApiImplicitParams({
            // The literal /roleId/ prefix keeps this GET apart from the bare /{id} path, which
            // only PUT and DELETE use.
            @ApiImplicitParam(
                    name = "roleId",
                    value = "查询条件 - 角色ID",
                    required = true,
                    dataType = "string",
                    paramType = "path"
            )
    })
    public RoleLoadResponse get(
            @PathVariable("roleId") String roleId) {
        log.debug("ApplicationRoleController.get");
        // Returns the service response directly; what comes back for an unknown id is decided by
        // RoleService.
        return roleService.get(roleId);
    }

    /**
     * 创建信息
     *
     * @param roleCreateRequest 创建信息
     * @return
     */
    @PostMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    @ResponseBody
    @ApiOperation(
            value = "创建角色",
            notes = "创建角色",
            nickname = "v1AdminRoleCreate"
    )
    @ApiImplicitParams({
            // The body is JSON bound by @RequestBody; this entry exists only for the generated
            // docs.
            @ApiImplicitParam(
                    name = "roleCreateRequest",
                    value = "角色",
                    required = true,
                    dataType = "RoleCreateRequest",
                    paramType = "body"
            )
    })
    public RoleCreateResponse create(
            @RequestBody RoleCreateRequest roleCreateRequest) {
        log.debug("ApplicationRoleController.create");
        // Create runs first for two reasons: the audit record below needs the id the service
        // assigned, and if create throws, no audit record is sent at all.
        RoleCreateResponse roleCreateResponse=roleService.create(roleCreateRequest);
        // The audit text takes the name from the request, not the response. For example, a request
        // named Editor gives 新增角色【Editor】 ("added role [Editor]").
        String logContent="新增角色【"+roleCreateRequest.getName()+"】";
        // Sends the audit record with level GENERAL, operation ADD, data type GRANT, target ROLE,
        // the new role id from roleCreateResponse.getData(), and the stack frame at index 1 as the
        // call site. On common JVMs that frame is this create method. Moving this call before
        // create would leave no id to record.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.ADD.name(), DataType.GRANT.name(),
            OperateDataType.ROLE.name(), roleCreateResponse.getData().getId(), Thread.currentThread().getStackTrace()[1]);
        return roleCreateResponse;
    }

    /**
     * 更新角色信息
     * @param id      角色ID
     * @param updateGrantRequest id 、扩展属性信息
     * @return
     */
    @PutMapping(path = "/{id}/grantInfo",produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    @ResponseBody
    @ApiOperation(
            value = "更新角色中授权信息",
            notes = "更新角色中授权信息",
            nickname = "v1AdminRoleUpdateGrant"
    )
    @ApiImplicitParams({
            // The role id comes from the path and the grant changes come from the JSON body; both
            // are passed to the service unchanged.
            @ApiImplicitParam(
                    name = "id",
                    value = "角色ID",
                    required = true,
                    dataType = "string",
                    paramType = "path"
            ),
            @ApiImplicitParam(
                    name = "updateGrantRequest",
                    value = "角色中授权信息",
                    required = true,
                    dataType = "RoleUpdateGrantRequest",
                    paramType = "body"
            )
    })
    public RoleUpdateResponse updateGrant(
            @PathVariable("id") String id,
            @RequestBody RoleUpdateGrantRequest updateGrantRequest) {
        // Loads the role before changing it, so the audit record names the role by the name and id
        // stored before this call.
        RoleLoadResponse roleLoadResponse=roleService.get(id);
        // When get returns null, the name part is empty, giving 修改角色【】 ("modified role []").
        String logContent="修改角色【"+(roleLoadResponse==null?"":roleLoadResponse.getData().getName())+"】";
        // Sends the UPDATE record before the update runs, so the record exists even if updateGrant
        // then throws. When the role could not be loaded, the target id is an empty string.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.GRANT.name(),
            OperateDataType.ROLE.name(), roleLoadResponse==null?"":roleLoadResponse.getData().getId(), Thread.currentThread().getStackTrace()[1]);
        log.debug("ApplicationRoleController.updateGrant");
        // Responds 201 per the status annotation, as create, update and delete here do, with the
        // service's response passed back unchanged.
        return roleService.updateGrant(id, updateGrantRequest);
    }

    /**
     * 更新角色信息
     * @param id      角色ID
     * @param roleUpdateRequest id 、扩展属性信息
     * @return
     */
    @PutMapping(path = "/{id}",produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    @ResponseBody
    @ApiOperation(
            value = "更新角色信息",
            notes = "更新角色信息",
            nickname = "v1AdminRoleUpdate"
    )
    @ApiImplicitParams({
            // Same path parameter and body position as the grant update, but the route has no
            // /grantInfo suffix and the body is RoleUpdateRequest, so requests reach
            // roleService.update instead of updateGrant.
            @ApiImplicitParam(
                    name = "id",
                    value = "角色ID",
                    required = true,
                    dataType = "string",
                    paramType = "path"
            ),
            @ApiImplicitParam(
                    name = "roleUpdateRequest",
                    value = "角色信息",
                    required = true,
                    dataType = "RoleUpdateRequest",
                    paramType = "body"
            )
    })
    public RoleUpdateResponse update(
            @PathVariable("id") String id,
            @RequestBody RoleUpdateRequest roleUpdateRequest) {
        // Loads the role first, so the name recorded is the one stored before this update, not any
        // name the update may set.
        RoleLoadResponse roleLoadResponse=roleService.get(id);
        String logContent="修改角色【"+(roleLoadResponse==null?"":roleLoadResponse.getData().getName())+"】";
        // Uses OperateType.UPDATE and the same text as the grant endpoint. Audit records for a
        // general update and a grant update therefore differ only in the recorded stack frame,
        // which names the method they came from.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.GRANT.name(),
            OperateDataType.ROLE.name(), roleLoadResponse==null?"":roleLoadResponse.getData().getId(), Thread.currentThread().getStackTrace()[1]);
        log.debug("ApplicationRoleController.updateGrant");
        // Returns the service result unchanged; by this point the audit record has already been
        // sent, whether or not the update succeeds.
        return roleService.update(id, roleUpdateRequest);
    }

    /**
     * 删除角色信息
     * @param id      角色ID
     * @return
     */
    @DeleteMapping(path = "/{id}",produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    @ResponseBody
    @ApiOperation(
            value = "根据id删除角色",
            notes = "根据id删除角色",
            nickname = "v1AdminRoleDelete"
    )
    @ApiImplicitParams({
            // DELETE shares the /{id} path with the PUT above, and Spring picks the handler by
            // HTTP method. In Java this handler is an overload of update that takes only the id.
            @ApiImplicitParam(
                    name = "id",
                    value = "角色ID",
                    required = true,
                    dataType = "string",
                    paramType = "path"
            )
    })
    public RoleUpdateResponse update(
            @PathVariable("id") String id) {
        // The role is loaded before the delete so that its name and id are in hand for the audit
        // text; after the delete they may no longer be loadable.
        RoleLoadResponse roleLoadResponse=roleService.get(id);
        String logContent="删除角色【"+(roleLoadResponse==null?"":roleLoadResponse.getData().getName())+"】";
        // Sends the DELETE record before the delete runs. If the role could not be loaded, both
        // the name in 删除角色【】 ("deleted role []") and the target id are empty strings.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.DELETE.name(), DataType.GRANT.name(),
            OperateDataType.ROLE.name(), roleLoadResponse==null?"":roleLoadResponse.getData().getId(), Thread.currentThread().getStackTrace()[1]);
        log.debug("ApplicationRoleController.updateGrant");
        // The 201 status comes from the annotation; the body is the RoleUpdateResponse returned by
        // the service's delete.
        return roleService.delete(id);
    }

    /**
     * 获取应用角色
     * @return
     */
    @GetMapping(path = "/getApplicationRoles", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @ApiOperation(
            value = "获取应用角色",
            notes = "获取应用角色",
            nickname = "v1AdminRoleGetApplicationRoles"
    )
    @ApiImplicitParams({
            // roleIds and systemIds are documented without allowMultiple, unlike the granted
            // variant below; how several ids are passed is determined by how
            // ApplicationRolesLoadRequest binds them.
            @ApiImplicitParam(
                    name = "roleIds",
                    value = "查询条件 - 角色IDs(精确)",
                    dataType = "string",
                    paramType = "query"
            ),
            @ApiImplicitParam(
                    name = "systemIds",
                    value = "查询条件 - 系统IDs(精确)",
                    dataType = "string",
                    paramType = "query"
            )
    })
    public ApplicationRolesLoadResponse findApplicationRolesByRoleId(ApplicationRolesLoadRequest applicationRolesLoadRequest) {
        log.debug("ApplicationRoleController.findApplicationRolesByRoleId");
        // Calls the findApplicationRoles overload that takes only the request. Unlike /roles, no
        // caller account id is involved at this layer.
        return roleService.findApplicationRoles(applicationRolesLoadRequest);
    }

    /**
     * 获取授权应用角色
     * @return
     */
    @GetMapping(path = "/getGrantedApplicationRoles", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @ApiOperation(
            value = "获取授权应用角色(关联MAN  GRANTED)",
            notes = "获取授权应用角色(关联MAN  GRANTED)",
            nickname = "v1AdminRoleGetGrantedApplicationRoles"
    )
    @ApiImplicitParams({
            // The filters include ids of granted and hierarchically granted account-role records,
            // as well as role and system ids. Each of these accepts repeated parameters and binds
            // onto GrantedApplicationRolesLoadRequest.
            @ApiImplicitParam(
                    name = "roleKey",
                    value = "查询条件 - 角色key(模糊)",
                    dataType = "string",
                    paramType = "query"
            ),
            @ApiImplicitParam(
                    name = "roleIds",
                    value = "查询条件 - 角色IDs(精确)",
                    dataType = "string",
                    paramType = "query",
                    allowMultiple = true
            ),
            @ApiImplicitParam(
                    name = "systemIds",
                    value = "查询条件 - 系统IDs(精确)",
                    dataType = "string",
                    paramType = "query",
                    allowMultiple = true
            ),
            @ApiImplicitParam(
                    name = "manGrantedIds",
                    value = "查询条件 - 分级授权ManGrantedAccountRole ids(精确)",
                    dataType = "string",
                    paramType = "query",
                    allowMultiple = true
            ),
            @ApiImplicitParam(
                    name = "grantedIds",
                    value = "查询条件 - 授权GrantedAccountRole ids(精确)",
                    dataType = "string",
                    paramType = "query",
                    allowMultiple = true
            )
    })
    public GrantedApplicationRolesLoadResponse findGrantedApplicationRoles(GrantedApplicationRolesLoadRequest grantedApplicationRolesLoadRequest) {
        log.debug("ApplicationRoleController.findGrantedApplicationRoles");
        // Passes the current account id, so the service can relate the requested roles to that
        // operator's grants (关联MAN GRANTED in the operation text).
        return roleService.findGrantedApplicationRoles(CurrentUserUtil.currentUserAccountId(), grantedApplicationRolesLoadRequest);
    }


    /**
     * 根据查询条件获取角色、角色组集合
     *
     * @param querys 查询条件
     * @return
     */
    @GetMapping(path = "/list", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @ApiOperation(
            value = "根据查询条件获取角色、角色组集合",
            notes = "根据查询条件获取角色、角色组集合",
            nickname = "v1AdminRoleQuery")
    @ApiImplicitParams(
            {
                    // Only keyword is documented, but the map parameter below receives every query
                    // parameter, so any other key a client sends also reaches the service.
                    @ApiImplicitParam(
                            name = "keyword",
                            value = "查询条件 - 关键字(模糊，代码、名称)",
                            required = false,
                            dataType = "string",
                            paramType = "query"
                    )
            }
    )
    public List<Map> list(@ApiParam(hidden = true) @RequestParam Map<String, Object> querys) {
        log.debug("ApplicationRoleController.list");
        // The raw parameter map goes to the service as is. Values arrive as strings, and because
        // this is a plain Map rather than a MultiValueMap, a repeated key such as
        // keyword=a&keyword=b keeps only the first value, a.
        return roleService.list(querys);
    }

	/**
	 * 角色同步-通过应用Id
	 * 
	 * @param applicationId
	 * @return
	 */
	@PostMapping(path = "/applicationId/{applicationId}/sync", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	@ApiOperation( value = "同步应用下的角色",
			notes="同步应用下的角色", 
			nickname = "v1AppApplicationSyncRole"
			)
	@ApiImplicitParams({
		// applicationId is the only input; the endpoint reads no request body.
		@ApiImplicitParam(name = "applicationId", value = "应用标识",
				required = true, dataType = "string", paramType = "path"
				),
	})
	public RoleSyncApplicationRolesResponse syncRoleByAapplicationId(
            @PathVariable("applicationId") String applicationId) {
		
		// Rejects a null or zero-length id before any service call; an id made only of spaces has
		// non-zero length and passes this check.
		if(applicationId==null||applicationId.length()==0) {
			// The exception carries code -1 and a message key, not display text, so the key must
			// keep its exact spelling for whatever turns it into a message.
			throw new RoleException().newInstance(-1, "exception.sync.applicationId.must.not.empty");
		}
		
		// Sync runs for one application at a time. Unlike the create, update and delete endpoints
		// above, it sends no audit record and responds 200 rather than 201.
		RoleSyncApplicationRolesResponse  roleSyncApplicationRolesResponse=roleService.syncByApplicationId(applicationId);
		
		return roleSyncApplicationRolesResponse;
	}
}
