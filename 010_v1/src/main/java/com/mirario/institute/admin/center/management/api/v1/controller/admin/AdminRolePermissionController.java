/*
 * Serves endpoints under /v1/admin/rolePermissions for listing and replacing the permission links
 * of a role given by roleId, and for bulk-importing such links. It delegates to
 * RolePermissionService instead of RoleService. It only rejects an empty roleId and does not load
 * the role, so an unknown roleId reaches the service unchecked.
 */
package com.mirario.institute.admin.center.management.api.v1.controller.admin;

import com.mirario.institute.admin.center.common.vo.response.DefaultApiResponse;
import com.mirario.institute.admin.center.management.api.v1.vo.request.RolePermissionImportRequest;
import com.mirario.institute.admin.center.management.api.v1.vo.request.RoleRelatePermissionsRequest;
import com.mirario.institute.admin.center.management.api.v1.vo.request.RoleRelatedPermissionsRequest;
import com.mirario.institute.admin.center.management.api.v1.vo.response.RolePermissionImportResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.RoleRelatePermissionsResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.RoleRelatedPermissionsResponseData;
import com.mirario.institute.admin.center.management.domain.entity.RolePermission;
import com.mirario.institute.admin.center.management.domain.model.RolePermissionImportModal;
import com.mirario.institute.admin.center.management.domain.service.RolePermissionService;

import io.swagger.annotations.Api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

@Api(value = "BaseAdminRolePermission", tags = {"BaseAdminRolePermission"}, description = "角色权限的操作接口")
@RestController
@RequestMapping("/v1/admin/rolePermissions")
public class AdminRolePermissionController {
    
    private static final Logger log = LoggerFactory.getLogger(AdminRolePermissionController.class);
    
    // The single injected service that all three handlers delegate to.
    @Autowired
    private RolePermissionService rolePermissionService;
    /**
     * 查询该角色下所有的关联permission
     * @return permission 数据列表
     */
    @RequestMapping(method = RequestMethod.GET, path = "/{roleId}/permissions", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseBody
    public DefaultApiResponse<RoleRelatedPermissionsResponseData> rolePermissions(@PathVariable("roleId") String roleId, RoleRelatedPermissionsRequest request) {
        // Only emptiness is checked here. An unknown roleId simply yields whatever the service
        // returns for that filter.
        if (roleId == null || roleId.length() == 0) {
            throw new RuntimeException("exception.get.roleId.must.not.empty");
        }
        // Binding leaves mapBean null when no mapBean[...] parameters were sent, so an empty map
        // is created before the roleId filter is added.
        if (request.getMapBean() == null) {
            request.setMapBean(new HashMap<String, Object>());
        }
        // The path roleId overwrites any client-supplied mapBean[roleId], keeping the listing
        // scoped to the role in the URL.
        request.getMapBean().put("roleId", roleId);
        Page<RolePermission> page = rolePermissionService.selectRolePermissions(request.isLoadAll(), request.getPageIndex(), request.getPageSize(), request.getMapBean());
        RoleRelatedPermissionsResponseData data = RoleRelatedPermissionsResponseData.of(request).build(page);
        return new DefaultApiResponse<RoleRelatedPermissionsResponseData>(data);
    }
    
    /**
     * 关联permission
     */
    @RequestMapping(method = RequestMethod.POST, path = "/{roleId}/permissions", consumes = { MediaType.APPLICATION_JSON_VALUE }, produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseBody
    public DefaultApiResponse<RoleRelatePermissionsResponseData> relatePermissions(@PathVariable("roleId") String roleId, @RequestBody RoleRelatePermissionsRequest rolePermissions) {
        // The error key here says post, unlike the get keys that AdminRoleController uses for its
        // equivalent endpoint.
        if (roleId == null || roleId.length() == 0) {
            throw new RuntimeException("exception.post.roleId.must.not.empty");
        }
        // Only the raw roleId string is passed, with a literal false as the third argument. What
        // that flag changes is decided inside RolePermissionService.
        rolePermissionService.relateRolePermissions(roleId, rolePermissions.getRolePermissions(), false);
        RoleRelatePermissionsResponseData data = RoleRelatePermissionsResponseData.of("info.relate.success");
        return new DefaultApiResponse<RoleRelatePermissionsResponseData>(data);
    }

    @PostMapping(path = "/importRolePermission", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<RolePermissionImportResponseData> importRole(@RequestBody RolePermissionImportRequest request) {
        // The code-to-id map comes from the request body along with the links, so this method does
        // no role lookup of its own.
        Map<String, String> roleCodeIdMap = request.getRoleCodeIdMap();
        List<RolePermissionImportModal> rolePermissionList = request.getRolePermissionList();
        // A single boolean reports the whole import, so partial failures are not visible to the
        // caller.
        boolean result = rolePermissionService.importRolePermission(roleCodeIdMap, rolePermissionList);
        // The reply carries literal Chinese text meaning "import succeeded" or "import failed". A
        // failed import still gets HTTP 200, since the status is fixed.
        String message = "导入成功";
        if (!result) {
            message = "导入失败";
        }
        RolePermissionImportResponseData data = RolePermissionImportResponseData.of(message);
        return new DefaultApiResponse<RolePermissionImportResponseData>(data);
    }
}
