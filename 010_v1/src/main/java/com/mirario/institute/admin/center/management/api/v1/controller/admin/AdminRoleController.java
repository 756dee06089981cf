/*
 * Serves the REST endpoints for roles: list, load, create, update, delete, batch delete, bulk
 * import, and reading and replacing a role's linked accounts, groups and permissions. Each handler
 * binds its input from query parameters or a JSON body, calls RoleService, and wraps the result in
 * a DefaultApiResponse. Every handler that takes an {id} path variable first rejects an empty id
 * and then loads the role through selectById, throwing a RuntimeException carrying a message key
 * if it is missing. The three related-item listings then filter the service query to that role by
 * putting its id into the request's mapBean under "roleId". The injected service is the only state
 * handlers share.
 */
package com.mirario.institute.admin.center.management.api.v1.controller.admin;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.DefaultApiResponse;
import com.mirario.institute.admin.center.management.api.v1.vo.request.RoleCreateRequest;
import com.mirario.institute.admin.center.management.api.v1.vo.request.RoleDeleteBatchRequest;
import com.mirario.institute.admin.center.management.api.v1.vo.request.RoleImportRequest;
import com.mirario.institute.admin.center.management.api.v1.vo.request.RoleQueryRequest;
import com.mirario.institute.admin.center.management.api.v1.vo.request.RoleRelateAccountsRequest;
import com.mirario.institute.admin.center.management.api.v1.vo.request.RoleRelateGroupsRequest;
import com.mirario.institute.admin.center.management.api.v1.vo.request.RoleRelatePermissionsRequest;
import com.mirario.institute.admin.center.management.api.v1.vo.request.RoleRelatedAccountsRequest;
import com.mirario.institute.admin.center.management.api.v1.vo.request.RoleRelatedGroupsRequest;
import com.mirario.institute.admin.center.management.api.v1.vo.request.RoleRelatedPermissionsRequest;
import com.mirario.institute.admin.center.management.api.v1.vo.request.RoleUpdateRequest;
import com.mirario.institute.admin.center.management.api.v1.vo.response.RoleCreateResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.RoleDeleteBatchResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.RoleImportResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.RoleLoadResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.RoleQueryResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.RoleRelateAccountsResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.RoleRelateGroupsResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.RoleRelatePermissionsResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.RoleRelatedAccountsResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.RoleRelatedGroupsResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.RoleRelatedPermissionsResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.RoleRemoveResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.RoleUpdateResponseData;
import com.mirario.institute.admin.center.management.domain.entity.AccountRole;
import com.mirario.institute.admin.center.management.domain.entity.GroupRole;
import com.mirario.institute.admin.center.management.domain.entity.Role;
import com.mirario.institute.admin.center.management.domain.entity.RolePermission;
import com.mirario.institute.admin.center.management.domain.model.RoleImportModal;
import com.mirario.institute.admin.center.management.domain.service.RoleService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every path below is relative to /v1/admin/roles, so the sub-resources are reached as
 * /v1/admin/roles/{id}/accounts, /v1/admin/roles/{id}/groups and /v1/admin/roles/{id}/permissions.
 */
@Api(value = "BaseAdminRole", tags = {"BaseAdminRole"}, description = "角色的操作接口")
@RestController
@RequestMapping("/v1/admin/roles")
public class AdminRoleController {
    
    private static final Logger log = LoggerFactory.getLogger(AdminRoleController.class);
    
    // Field-injected by Spring, and the only collaborator every handler delegates to, so handlers
    // hold no per-request state of their own.
    @Autowired
    private RoleService roleService;
     
    /**
     * 查询列表
     * @return RolePage 数据列表
     */
    @ApiOperation(value = "查询列表", notes = "查询列表", nickname = "adminSpaQuery")
    @ApiImplicitParams({
        // These entries only describe the query parameters for the generated API docs. The values
        // reach query() through Spring binding them onto RoleQueryRequest; for example,
        // mapBean[name]=adm becomes the entry name -> adm in its mapBean.
        @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType="query", defaultValue = "false"),
        @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType="query", defaultValue = "0", example = "0"),
        @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType="query", defaultValue = "20", example = "20"),
        @ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType="query"),
        @ApiImplicitParam(name = "mapBean[code]", value = "查询条件 - 代码 (模糊)", required = false, dataType = "string", paramType="query"),
        @ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 名称 (模糊)", required = false, dataType = "string", paramType="query"),
        @ApiImplicitParam(name = "mapBean[memo]", value = "查询条件 - 描述 (模糊)", required = false, dataType = "string", paramType="query"),
        @ApiImplicitParam(name = "mapBean[status]", value = "查询条件 - 状态 (精确，1 启用，0 停用)", required = false, dataType = "string", paramType="query"),
        @ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 关键字 (模糊，代码、名称、描述)", required = false, dataType = "string", paramType="query")
    })
    @RequestMapping(method = RequestMethod.GET, produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<RoleQueryResponseData> query(RoleQueryRequest queryRequest) {
        // The loadAll flag, page index, page size, filter map and ordering are passed to the
        // service unchanged. No defaulting or range checking of paging happens here, so any limits
        // on pageSize must come from the request object or the service.
        Page<Role> page = roleService.selectPageList(queryRequest.isLoadAll(), queryRequest.getPageIndex(), queryRequest.getPageSize(), queryRequest.getMapBean(), queryRequest.getOrderBy());
        // The response is first seeded from the request through of(queryRequest), and only then
        // filled with the page contents through build(page).
        RoleQueryResponseData data = RoleQueryResponseData.of(queryRequest).build(page);
        return new DefaultApiResponse<RoleQueryResponseData>(data);
    }
    
    /**
     * 获取详细信息
     * @return Role 实体对象
     */
    @RequestMapping(method = RequestMethod.GET, path = "/{id}", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<RoleLoadResponseData> load(@PathVariable("id") String id) {
        // An empty id is rejected with a message key rather than a readable text. The same key
        // pattern, exception.<action>.id.must.not.empty, is repeated in each handler.
        if (id == null || id.length() == 0) {
            throw new RuntimeException("exception.get.id.must.not.empty");
        }
        // A missing role gives null, which is turned into the not-exist error below instead of
        // returning an empty body.
        Role role = roleService.selectById(id);
        if (role == null) {
            throw new RuntimeException("exception.get.domain.not.exist");
        }
        RoleLoadResponseData data = RoleLoadResponseData.of(role);
        return new DefaultApiResponse<RoleLoadResponseData>(data);
    }
    
    /**
     * 创建对象
     * @return Role 实体对象
     */
    @RequestMapping(method = RequestMethod.POST, consumes = { MediaType.APPLICATION_JSON_VALUE }, produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<RoleCreateResponseData> create(@RequestBody RoleCreateRequest createRequest) {
        // The entity is taken from the body as sent. Any id generation or defaults are left to
        // roleService.insert.
        Role role = createRequest.getEntity();
        // The instance returned by insert replaces the request's instance, so the response
        // reflects what the service produced.
        role = roleService.insert(role);
        RoleCreateResponseData data = RoleCreateResponseData.build(role);
        return new DefaultApiResponse<RoleCreateResponseData>(data);
    }
    
    /**
     * 更新对象
     * @return Role 实体对象
     */
    @RequestMapping(method = RequestMethod.PUT, path = "/{id}", consumes = { MediaType.APPLICATION_JSON_VALUE }, produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<RoleUpdateResponseData> update(@PathVariable("id") String id, @RequestBody RoleUpdateRequest updateRequest) {
        if (id == null || id.length() == 0) {
            throw new RuntimeException("exception.update.id.must.not.empty");
        }
        // The stored role serves two purposes: it proves the id exists, and it is the base that
        // the incoming fields are merged onto.
        Role tmp = roleService.selectById(id);
        if (tmp == null) {
            throw new RuntimeException("exception.update.domain.not.exist");
        }
        Role role = updateRequest.getEntity();
        // The path id overwrites any id in the body. This keeps the update on the row named in the
        // URL even if the JSON carries a different id.
        role.setId(id);
        // The merged result of stored and incoming entities is what gets saved. Which side wins
        // for each field is decided by EntityUtils.merge, not here.
        role = EntityUtils.merge(tmp, role);
        role = roleService.update(role);
        RoleUpdateResponseData data = RoleUpdateResponseData.build(role);
        return new DefaultApiResponse<RoleUpdateResponseData>(data);
    }
    
    /**
     * 删除对象
     * @return Role 实体对象
     */
    @RequestMapping(method = RequestMethod.DELETE, path = "/{id}", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<RoleRemoveResponseData> delete(@PathVariable("id") String id) {
        if (id == null || id.length() == 0) {
            throw new RuntimeException("exception.delete.id.must.not.empty");
        }
        // The role is loaded before deletion so the response can still be built from its data
        // after deleteById removes it.
        Role role = roleService.selectById(id);
        if (role == null) {
            throw new RuntimeException("exception.delete.domain.not.exist");
        }
        roleService.deleteById(id);
        RoleRemoveResponseData data = RoleRemoveResponseData.build(role);
        return new DefaultApiResponse<RoleRemoveResponseData>(data);
    }
    
    /**
     * 批量删除对象
     */
    @RequestMapping(method = RequestMethod.DELETE, path = "/batch", consumes = { MediaType.APPLICATION_JSON_VALUE }, produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<RoleDeleteBatchResponseData> deleteBatch(@RequestBody RoleDeleteBatchRequest deleteBatchRequest) {
        // Reached by DELETE /batch. Spring prefers this literal path over the /{id} pattern, so
        // the request goes here and not to delete(). The ids list is passed on without any null,
        // empty or existence check in this method.
        List<String> ids = deleteBatchRequest.getIds();
        roleService.deleteBatch(ids);
        // The response echoes the ids that were requested, not a count or list reported back by
        // the service.
        RoleDeleteBatchResponseData data = RoleDeleteBatchResponseData.build(ids);
        return new DefaultApiResponse<RoleDeleteBatchResponseData>(data);
    }
    
    /**
     * 查询该角色下所有的关联账号
     * @return 账号数据列表
     */
    @RequestMapping(method = RequestMethod.GET, path = "/{id}/accounts", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseBody
    public DefaultApiResponse<RoleRelatedAccountsResponseData> roleAccounts(@PathVariable("id") String id, RoleRelatedAccountsRequest request) {
        // Same empty-id and existence guard as load(), using the same exception keys.
        if (id == null || id.length() == 0) {
            throw new RuntimeException("exception.get.id.must.not.empty");
        }
        Role role = roleService.selectById(id);
        if (role == null) {
            throw new RuntimeException("exception.get.domain.not.exist");
        }
        // The mapBean is null when the client sent no mapBean[...] parameters. An empty map is
        // created so the roleId filter can always be added.
        if (request.getMapBean() == null) {
            request.setMapBean(new HashMap<String, Object>());
        }
        // The roleId taken from the loaded role overwrites any client-sent mapBean[roleId]. The
        // listing therefore always stays scoped to the role in the path.
        request.getMapBean().put("roleId", role.getId());
        // Unlike query(), no orderBy is passed here; only loadAll, paging and the filter map reach
        // the service.
        Page<AccountRole> page = roleService.selectRoleAccounts(request.isLoadAll(), request.getPageIndex(), request.getPageSize(), request.getMapBean());
        RoleRelatedAccountsResponseData data = RoleRelatedAccountsResponseData.of(request).build(page);
        return new DefaultApiResponse<RoleRelatedAccountsResponseData>(data);
    }
    
    /**
     * 关联账号
     */
    @RequestMapping(method = RequestMethod.POST, path = "/{id}/accounts", consumes = { MediaType.APPLICATION_JSON_VALUE }, produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseBody
    public DefaultApiResponse<RoleRelateAccountsResponseData> relateAccounts(@PathVariable("id") String id, @RequestBody RoleRelateAccountsRequest roleAccounts) {
        // The role must exist before any links are changed, so an unknown id fails before the
        // service is called.
        if (id == null || id.length() == 0) {
            throw new RuntimeException("exception.get.id.must.not.empty");
        }
        Role role = roleService.selectById(id);
        if (role == null) {
            throw new RuntimeException("exception.get.domain.not.exist");
        }
        // The service receives the loaded Role entity, not just its id, along with the account
        // links from the body.
        roleService.relateRoleAccounts(role, roleAccounts.getRoleAccounts());
        // The reply is a fixed message key. The service call returns nothing here, so success is
        // assumed whenever no exception is thrown.
        RoleRelateAccountsResponseData data = RoleRelateAccountsResponseData.of("info.relate.success");
        return new DefaultApiResponse<RoleRelateAccountsResponseData>(data);
    }
    
    /**
     * 查询该角色下所有的关联用户组
     * @return 用户组数据列表
     */
    @RequestMapping(method = RequestMethod.GET, path = "/{id}/groups", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseBody
    public DefaultApiResponse<RoleRelatedGroupsResponseData> roleGroups(@PathVariable("id") String id, RoleRelatedGroupsRequest request) {
        // Mirrors roleAccounts(): it checks the id, confirms the role exists, then pages the group
        // links.
        if (id == null || id.length() == 0) {
            throw new RuntimeException("exception.get.id.must.not.empty");
        }
        Role role = roleService.selectById(id);
        if (role == null) {
            throw new RuntimeException("exception.get.domain.not.exist");
        }
        // The mapBean is created when the client sent no filter parameters, so the roleId key
        // below can always be set.
        if (request.getMapBean() == null) {
            request.setMapBean(new HashMap<String, Object>());
        }
        // The role's own id overrides any client-supplied roleId filter, keeping the group listing
        // scoped to this role.
        request.getMapBean().put("roleId", role.getId());
        Page<GroupRole> page = roleService.selectRoleGroups(request.isLoadAll(), request.getPageIndex(), request.getPageSize(), request.getMapBean());
        RoleRelatedGroupsResponseData data = RoleRelatedGroupsResponseData.of(request).build(page);
        return new DefaultApiResponse<RoleRelatedGroupsResponseData>(data);
    }
    
    /**
     * 关联用户组
     */
    @RequestMapping(method = RequestMethod.POST, path = "/{id}/groups", consumes = { MediaType.APPLICATION_JSON_VALUE }, produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseBody
    public DefaultApiResponse<RoleRelateGroupsResponseData> relateGroups(@PathVariable("id") String id, @RequestBody RoleRelateGroupsRequest roleGroups) {
        // Same guard as relateAccounts(); the group links are only written for an existing role.
        if (id == null || id.length() == 0) {
            throw new RuntimeException("exception.get.id.must.not.empty");
        }
        Role role = roleService.selectById(id);
        if (role == null) {
            throw new RuntimeException("exception.get.domain.not.exist");
        }
        // The loaded Role and the group links from the body go to the service together; the
        // response is the fixed success key.
        roleService.relateRoleGroups(role, roleGroups.getRoleGroups());
        RoleRelateGroupsResponseData data = RoleRelateGroupsResponseData.of("info.relate.success");
        return new DefaultApiResponse<RoleRelateGroupsResponseData>(data);
    }
    
    /**
     * 查询该角色下所有的关联权限
     * @return 权限数据列表
     */
    @RequestMapping(method = RequestMethod.GET, path = "/{id}/permissions", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseBody
    public DefaultApiResponse<RoleRelatedPermissionsResponseData> rolePermissions(@PathVariable("id") String id, RoleRelatedPermissionsRequest request) {
        // Mirrors roleAccounts() for permission links: it checks the id, confirms the role exists,
        // then pages.
        if (id == null || id.length() == 0) {
            throw new RuntimeException("exception.get.id.must.not.empty");
        }
        Role role = roleService.selectById(id);
        if (role == null) {
            throw new RuntimeException("exception.get.domain.not.exist");
        }
        // The mapBean is created when absent so the roleId filter below never hits a null map.
        if (request.getMapBean() == null) {
            request.setMapBean(new HashMap<String, Object>());
        }
        // Setting roleId from the loaded role keeps the permission listing limited to the role in
        // the path.
        request.getMapBean().put("roleId", role.getId());
        Page<RolePermission> page = roleService.selectRolePermissions(request.isLoadAll(), request.getPageIndex(), request.getPageSize(), request.getMapBean());
        RoleRelatedPermissionsResponseData data = RoleRelatedPermissionsResponseData.of(request).build(page);
        return new DefaultApiResponse<RoleRelatedPermissionsResponseData>(data);
    }
    
    /**
     * 关联权限
     */
    @RequestMapping(method = RequestMethod.POST, path = "/{id}/permissions", consumes = { MediaType.APPLICATION_JSON_VALUE }, produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseBody
    public DefaultApiResponse<RoleRelatePermissionsResponseData> relatePermissions(@PathVariable("id") String id, @RequestBody RoleRelatePermissionsRequest rolePermissions) {
        // Permission links are only written after the role in the path is confirmed to exist.
        if (id == null || id.length() == 0) {
            throw new RuntimeException("exception.get.id.must.not.empty");
        }
        Role role = roleService.selectById(id);
        if (role == null) {
            throw new RuntimeException("exception.get.domain.not.exist");
        }
        // The response is the fixed success key whenever the service returns without throwing.
        roleService.relateRolePermissions(role, rolePermissions.getRolePermissions());
        RoleRelatePermissionsResponseData data = RoleRelatePermissionsResponseData.of("info.relate.success");
        return new DefaultApiResponse<RoleRelatePermissionsResponseData>(data);
    }

    // Reached by POST /v1/admin/roles/importRole. The whole list from the body is handed to the
    // service in one call.
    @PostMapping(path = "/importRole", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<RoleImportResponseData> importRole(@RequestBody RoleImportRequest request) {
        List<RoleImportModal> roleList = request.getRoleList();
        // The service reports the outcome as a single boolean, so the caller cannot tell which
        // rows of the import failed.
        boolean result = roleService.importRole(roleList);
        // The reply carries literal Chinese text meaning "import succeeded" or "import failed",
        // unlike the message keys used by the other handlers. A false result still returns HTTP
        // 200.
        String message = "导入成功";
        if (!result) {
            message = "导入失败";
        }
        RoleImportResponseData data = RoleImportResponseData.of(message);
        return new DefaultApiResponse<RoleImportResponseData>(data);
    }
}
