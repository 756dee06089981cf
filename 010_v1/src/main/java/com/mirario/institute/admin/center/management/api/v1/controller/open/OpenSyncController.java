/*
 * Returns roles for synchronisation: it asks RoleService for roles with deleted false and status
 * "1", turns each into a SyncRoleModel of id, code, name and memo, and packs the list with the
 * requested applicationId into OpenSyncRolesResponseData. The applicationId is required but takes
 * no part in the query, so every caller gets the same role list tagged with its own id.
 */
package com.mirario.institute.admin.center.management.api.v1.controller.open;

import com.mirario.institute.admin.center.common.vo.response.DefaultApiResponse;
import com.mirario.institute.admin.center.management.api.v1.dto.SyncRoleModel;
import com.mirario.institute.admin.center.management.api.v1.vo.response.OpenSyncRolesResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Role;
import com.mirario.institute.admin.center.management.domain.service.RoleService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 角色同步
 */
@RestController
@RequestMapping("/v1/admin/open/sync")
public class OpenSyncController {

    @Autowired
    private RoleService roleService;


    @RequestMapping(method = RequestMethod.GET, path = "/roles", produces = "application/json" )
    public DefaultApiResponse<OpenSyncRolesResponseData> roles(
        @RequestParam(name = "applicationId", required = true) String applicationId
    ) {

        List<SyncRoleModel> syncRoleModels = new ArrayList<>();

        Map<String, Object> mapBean = new HashMap<String, Object>();
        // A null order map leaves row order to the service.
        LinkedHashMap<String, String> orderBy = null;
        mapBean.put("deleted", false);
        mapBean.put("status", "1");
        List<Role> roles = roleService.selectList(mapBean, orderBy);
        for (
            Role role : roles
        ) {
            // Rows whose deleted flag is true are dropped here as well, after the service filter.
            if (
                role.getDeleted()
            ) {
                continue;
            }

            SyncRoleModel syncRoleModel = new SyncRoleModel(role.getId(), role.getCode(), role.getName(), role.getMemo());

            syncRoleModels.add(syncRoleModel);
        }

        // With no matching roles the response still carries the applicationId, with an empty list.
        OpenSyncRolesResponseData data = OpenSyncRolesResponseData.of(applicationId, syncRoleModels);

        return new DefaultApiResponse<OpenSyncRolesResponseData>(data);
    }


}
