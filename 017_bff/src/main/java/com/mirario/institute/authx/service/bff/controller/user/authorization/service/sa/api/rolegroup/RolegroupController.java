/*
 * Serves the REST endpoints under /api/v2/admin/rolegroups for listing, reading, creating,
 * updating and deleting role groups, and for linking roles and their granted accounts to a group.
 * Every handler returns whatever RolegroupService produces. The controller only adds the caller's
 * account id, copies path ids into request objects, and writes audit entries. Create, update and
 * delete send entries through AuthxLogCallback, while the association endpoint uses
 * AuthxLogService. Update and delete load the group before acting so the entry can name it, and
 * create logs afterwards because the new id only exists in the service response.
 */
package com.mirario.institute.authx.service.bff.controller.user.authorization.service.sa.api.rolegroup;

import com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.GrantedRoleAccountsPostResponse;
import com.mirario.institute.authx.service.bff.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.authx.service.bff.authx.log.enums.DataType;
import com.mirario.institute.authx.service.bff.authx.log.enums.Level;
import com.mirario.institute.authx.service.bff.authx.log.enums.OperateDataType;
import com.mirario.institute.authx.service.bff.authx.log.enums.OperateType;
import com.mirario.institute.authx.service.bff.authx.log.service.AuthxLogService;
import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.rolegroup.RolegroupService;
import com.mirario.institute.authx.service.bff.utils.CurrentUserUtil;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.rolegroup.GrantedRolegroupsLoadRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.rolegroup.RolegroupCreateRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.rolegroup.RolegroupQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.rolegroup.RolegroupRolesAndGrantedRoleAccountsPostRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.rolegroup.RolegroupRolesGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.rolegroup.RolegroupUpdateRequest;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role.ApplicationRoleQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.rolegroup.GrantedRolegroupsLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.rolegroup.RolegroupCreateResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.rolegroup.RolegroupLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.rolegroup.RolegroupQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.rolegroup.RolegroupRemoveResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.rolegroup.RolegroupUpdateResponse;
import com.mirario.institute.license.LicenseControlSwitch;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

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
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@LicenseControlSwitch(funcs = "C-02-12")
@RestController
@RequestMapping("/api/v2/admin/rolegroups")
@Api(
        value = "授权服务 -  角色组管理接口",
        tags = "授权服务 -  角色组管理接口",
        description = "授权服务 -  角色组管理接口"
)
public class RolegroupController {
    /**
     * Used only for debug trace lines that name the handler being entered; none of them carry
     * request data.
     */
    private static final Logger log = LoggerFactory.getLogger(RolegroupController.class);

    /**
     * Does all querying and persistence. No handler here builds a response itself, so behaviour
     * changes belong in this service rather than in the controller.
     */
    @Autowired
    private RolegroupService rolegroupService;

    /**
     * Sends the create, update and delete audit entries, each with a level, an operation type, a
     * data category, the role-group type, the affected group id and the calling stack frame.
     */
    @Autowired
    private AuthxLogCallback authxLogCallback;

    /**
     * Used only by the association endpoint. It receives the group id and the raw request body
     * instead of a prebuilt message.
     */
    @Autowired
    private AuthxLogService authxLogService;

    @GetMapping(
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(code = HttpStatus.OK)
    @ResponseBody
    @ApiOperation(
            value = "获取角色组分页列表",
            notes = "获取角色组分页列表"
    )
    @ApiImplicitParams({
            // These entries only document parameters for Swagger. Actual binding follows the
            // property names of RolegroupQueryRequest, so renaming a field there silently breaks
            // the documented names unless they are changed here too. The same list is repeated on
            // the two caller-scoped list endpoints below.
            @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 关键字(模糊，代码、名称、描述、创建人)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 名称(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[code]", value = "查询条件 - 代码(精确)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[enabled]", value = "查询条件 - 是否可用(精确)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[description]", value = "查询条件 - 描述(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[addAccount]", value = "查询条件 - 创建人(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "orderBy[addTime]", value = "排序条件 - 添加日期(DESC/ASC)", required = false, dataType = "string", paramType = "query")
    })
    public RolegroupQueryResponse selectPageList(RolegroupQueryRequest rolegroupQueryRequest) {
        log.debug("RolegroupController.selectPageList");

        // The request is passed through unchanged, so defaults such as pageIndex 0 and pageSize 20
        // must be applied by the request object or the service.
        return rolegroupService.selectPageList(rolegroupQueryRequest);
    }

    /**
     * The scoping rule in the operation text, which returns granted groups for an ordinary account
     * and all groups for an empty or super-admin account, is applied inside the service. This
     * method only adds the caller's id. Spring matches this literal path ahead of the /{id}
     * pattern, so it is never read as a group id.
     */
    @GetMapping(
            path = "/grantedRolegroups",
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(code = HttpStatus.OK)
    @ResponseBody
    @ApiOperation(
            value = "获取(1.operateAccount 不为空且不为超级管理员 已授权的  2.operateAccount为空或者是超级管理员 全部)角色组",
            notes = "获取(1.operateAccount 不为空且不为超级管理员 已授权的  2.operateAccount为空或者是超级管理员 全部)角色组"
    )
    @ApiImplicitParams({
            @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 关键字(模糊，代码、名称、描述、创建人)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 名称(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[code]", value = "查询条件 - 代码(精确)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[enabled]", value = "查询条件 - 是否可用(精确)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[description]", value = "查询条件 - 描述(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[addAccount]", value = "查询条件 - 创建人(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "orderBy[addTime]", value = "排序条件 - 添加日期(DESC/ASC)", required = false, dataType = "string", paramType = "query")
    })
    public RolegroupQueryResponse selectCanGrantPageList(RolegroupQueryRequest rolegroupQueryRequest) {
        log.debug("RolegroupController.selectCanGrantPageList");

        // The account id comes from the current request's user, not from a query parameter, so a
        // client cannot ask for another account's scope through this endpoint.
        return rolegroupService.selectCanGrantPageList(CurrentUserUtil.currentUserAccountId(), rolegroupQueryRequest);
    }

    /**
     * Takes the same parameters and caller id as /grantedRolegroups. The only difference is the
     * service method that resolves the scope, here the hierarchical grant.
     */
    @GetMapping(
            path = "/manGrantedRolegroups",
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(code = HttpStatus.OK)
    @ResponseBody
    @ApiOperation(
            value = "获取(1.operateAccount 不为空且不为超级管理员 已分级授权的  2.operateAccount为空或者是超级管理员 全部)角色组",
            notes = "获取(1.operateAccount 不为空且不为超级管理员 已分级授权的  2.operateAccount为空或者是超级管理员 全部)角色组"
    )
    @ApiImplicitParams({
            @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 关键字(模糊，代码、名称、描述、创建人)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 名称(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[code]", value = "查询条件 - 代码(精确)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[enabled]", value = "查询条件 - 是否可用(精确)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[description]", value = "查询条件 - 描述(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[addAccount]", value = "查询条件 - 创建人(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "orderBy[addTime]", value = "排序条件 - 添加日期(DESC/ASC)", required = false, dataType = "string", paramType = "query")
    })
    public RolegroupQueryResponse selectCanManGrantPageList(RolegroupQueryRequest rolegroupQueryRequest) {
        log.debug("RolegroupController.selectCanManGrantPageList");

        return rolegroupService.selectCanManGrantPageList(CurrentUserUtil.currentUserAccountId(), rolegroupQueryRequest);
    }

    /**
     * Single-group lookup. Literal sibling paths such as /grantedRolegroups and
     * /getGrantedRolegroups take precedence over this pattern in Spring's matching.
     */
    @GetMapping(
            path = "/{id}",
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(code = HttpStatus.OK)
    @ResponseBody
    @ApiOperation(
            value = "根据 ID 获取角色组详情",
            notes = "根据 ID 获取角色组详情"
    )
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "查询条件 - 角色组ID", required = true, dataType = "string", paramType = "path")
    })
    public RolegroupLoadResponse get(@PathVariable("id") String id) {
        log.debug("RolegroupController.get");

        // The same call is reused by delete and update to fetch the group's name for their audit
        // entries.
        return rolegroupService.get(id);
    }

    /**
     * Lists the roles inside one group. Paging and name filters bind from the query string, while
     * the group id comes from the path.
     */
    @GetMapping(
            path = "/{id}/roles",
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(code = HttpStatus.OK)
    @ResponseBody
    @ApiOperation(
            value = "获取角色组下的角色",
            notes = "获取角色组下的角色"
    )
    @ApiImplicitParams({
            // roleIds is declared allowMultiple, so a client repeats the parameter
            // (roleIds=a&roleIds=b) to pass several ids.
            @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "roleName", value = "查询条件 - 角色名称(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "roleIds", value = "角色ID数组", required = false, dataType = "string", paramType = "query", allowMultiple = true),
            @ApiImplicitParam(name = "id", value = "角色组ID", required = true, dataType = "string", paramType = "path")
    })
    public ApplicationRoleQueryResponse findRolesByQuery(@PathVariable("id") String rolegroupId, RolegroupRolesGetRequest rolegroupRolesGetRequest) {
        log.debug("RolegroupController.findRolesByQuery");

        // Overwrites any rolegroupId that query binding may have put on the request, so the path
        // segment always decides which group is read.
        rolegroupRolesGetRequest.setRolegroupId(rolegroupId);
        return rolegroupService.findRolesByQuery(rolegroupRolesGetRequest);
    }

    /**
     * Saves the group's role links together with each role's granted accounts in one request, and
     * reports the result as a GrantedRoleAccountsPostResponse.
     */
    @PostMapping(
            path = "/{id}/associateRolesAndGrantedRoleAccounts",
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(code = HttpStatus.OK)
    @ResponseBody
    @ApiOperation(
            value = "保存 角色组关联角色 及 角色的授权用户列表",
            notes = "保存 角色组关联角色 及 角色的授权用户列表"
    )
    @ApiImplicitParams({
            @ApiImplicitParam(name = "rolegroupRolesAndGrantedRoleAccountsPostRequest", value = "角色组关联角色 及 角色的授权", required = true, dataType = "RolegroupRolesAndGrantedRoleAccountsPostRequest", paramType = "body")
    })
    public GrantedRoleAccountsPostResponse associateRolesAndGrantedRoleAccounts(@PathVariable("id") String rolegroupId,
                                                                                @RequestBody RolegroupRolesAndGrantedRoleAccountsPostRequest rolegroupRolesAndGrantedRoleAccountsPostRequest) {
        // The audit entry is written first, from the body exactly as received, before the operator
        // and group id below are filled in. The group id is therefore passed to the log service
        // separately.
        authxLogService.associateRolesAndGrantedRoleAccountsLogInfo(rolegroupId, rolegroupRolesAndGrantedRoleAccountsPostRequest);
        log.debug("RolegroupController.associateRolesAndGrantedRoleAccounts");

        // The operator is always taken from the session and replaces any operateAccount the client
        // put in the body. The service can rely on it to decide which grants the caller may make.
        rolegroupRolesAndGrantedRoleAccountsPostRequest.setOperateAccount(CurrentUserUtil.currentUserAccountId());
        // As with the roles query, the path id replaces any id in the body, so a body naming
        // another group cannot redirect the change.
        rolegroupRolesAndGrantedRoleAccountsPostRequest.setRolegroupId(rolegroupId);
        return rolegroupService.associateRolesAndGrantedRoleAccounts(rolegroupRolesAndGrantedRoleAccountsPostRequest);
    }

    /**
     * Answers 201 Created rather than 200. Callers that check for 200 alone will treat a
     * successful create as a failure.
     */
    @PostMapping(
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(code = HttpStatus.CREATED)
    @ResponseBody
    @ApiOperation(
            value = "创建角色组",
            notes = "创建角色组",
            nickname = "v1AdminRolegroupCreate"
    )
    @ApiImplicitParams({
            @ApiImplicitParam(name = "rolegroupCreateRequest", value = "角色组", required = true, dataType = "RolegroupCreateRequest", paramType = "body")
    })
    public RolegroupCreateResponse create(@RequestBody RolegroupCreateRequest rolegroupCreateRequest) {
        log.debug("RolegroupController.create");

        // The service call must come before the audit entry because the new group's id is only
        // known from this response.
        RolegroupCreateResponse response = rolegroupService.create(rolegroupCreateRequest);

        // The name is read from the request, not the response. The entry shows what the client
        // sent, for example "新增角色组【Sales】" for a body with name Sales.
        String logContent = "新增角色组【" + rolegroupCreateRequest.getName() + "】";
        // getStackTrace()[1] is the frame of this create method itself, since element 0 is
        // Thread.getStackTrace. The callback therefore receives the controller method as the log's
        // source location. Update and delete pass their own frame the same way.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(),logContent, OperateType.ADD.name(),
                DataType.GRANT.name(), OperateDataType.ROLEGROUP.name(), response.getData().getId(), Thread.currentThread().getStackTrace()[1]);

        // The response reaches the client only after the audit call returns, so an exception from
        // the callback propagates to the caller even though the group was already created.
        return response;

    }

    /**
     * Deletes by id. The audit entry is built from the stored group before removal.
     */
    @DeleteMapping(
            path = "/{id}",
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(code = HttpStatus.OK)
    @ResponseBody
    @ApiOperation(
            value = "根据ID删除角色组",
            notes = "根据ID删除角色组",
            nickname = "v1AdminRolegroupRemove"
    )
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "查询条件 - ID(精确)", required = true, dataType = "string", paramType = "path")
    })
    public RolegroupRemoveResponse delete(@PathVariable("id") String id) {

        // Loads the group before deleting because its name and id are needed for the entry and
        // cannot be read once it is removed. This assumes the returned data is non-null, so an
        // unknown id fails here before the delete is attempted.
        RolegroupLoadResponse tmp = rolegroupService.get(id);
        String logContent = "删除角色组【" + tmp.getData().getName() + "】";
        // The entry's id comes from the loaded record rather than the path string, so it is the id
        // as stored.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(),logContent,OperateType.DELETE.name(),
                DataType.GRANT.name(), OperateDataType.ROLEGROUP.name(), tmp.getData().getId(), Thread.currentThread().getStackTrace()[1]);
        log.debug("RolegroupController.delete");

        // The delete runs only after the audit entry has been sent.
        return rolegroupService.delete(id);
    }

    /**
     * Updates the group named in the path with the body's values. The audit entry is sent before
     * the change is applied.
     */
    @PutMapping(
            path = "/{id}",
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(code = HttpStatus.OK)
    @ResponseBody
    @ApiOperation(
            value = "更新角色组",
            notes = "更新角色组",
            nickname = "v1AdminRolegroupUpdate"
    )
    @ApiImplicitParams({
            @ApiImplicitParam(name = "rolegroupUpdateRequest", value = "角色", required = true, dataType = "RolegroupUpdateRequest", paramType = "body")
    })
    public RolegroupUpdateResponse update(@PathVariable("id") String id, @RequestBody RolegroupUpdateRequest rolegroupUpdateRequest) {

        // The group is read before the update, so a rename is logged under the old name. Changing
        // "Sales" to "Finance" records "修改角色组【Sales】".
        RolegroupLoadResponse tmp = rolegroupService.get(id);
        String logContent = "修改角色组【" + tmp.getData().getName() + "】";
        authxLogCallback.sendAuthxLog( Level.GENERAL.name(),logContent, OperateType.UPDATE.name(),
                DataType.GRANT.name(), OperateDataType.ROLEGROUP.name(), tmp.getData().getId(), Thread.currentThread().getStackTrace()[1]);
        log.debug("RolegroupController.update");

        // The id is passed separately from the body, so the path decides which group is changed.
        return rolegroupService.update(id, rolegroupUpdateRequest);
    }

    /**
     * Looks up role groups linked through both the hierarchical and the direct grant associations,
     * scoped to the calling account. Its literal path also takes precedence over /{id}.
     */
    @GetMapping(
            path = "/getGrantedRolegroups",
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(code = HttpStatus.OK)
    @ResponseBody
    @ApiOperation(
            value = "获取授权角色组(关联MAN  GRANTED)",
            notes = "获取授权角色组(关联MAN  GRANTED)",
            nickname = "v1AdminRoleGetGrantedRolegroups"
    )
    @ApiImplicitParams({
            // None of these filters is marked required, so a request with none of them still
            // reaches the service. Each is declared as a plain string in the docs.
            @ApiImplicitParam(name = "rolegroupKey", value = "查询条件 - 角色组key(模糊)", dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "rolegroupIds", value = "查询条件 - 角色组IDs(精确)", dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "manGrantedIds", value = "查询条件 - 分级授权ManGrantedAccountRolegroup ids(精确)", dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "grantedIds", value = "查询条件 - 授权GrantedAccountRolegroup ids(精确)", dataType = "string", paramType = "query")
    })
    public GrantedRolegroupsLoadResponse findGrantedApplicationRoles(GrantedRolegroupsLoadRequest grantedRolegroupsLoadRequest) {
        log.debug("ApplicationRoleController.findGrantedApplicationRoles");

        // As with the other caller-scoped endpoints, the account id is supplied from the session,
        // and every filter comes from the bound query request.
        return rolegroupService.findGrantedRolegroups(CurrentUserUtil.currentUserAccountId(), grantedRolegroupsLoadRequest);
    }

}
