/*
 * Service for role-to-permission links: it pages through links, syncs a role's link set against a
 * given list, and imports links by role code and permission id or code. relateRolePermissions is
 * the core: it loads the role's current links keyed by permission id, inserts the missing ones
 * and, unless appending, deletes the rest. importRolePermission resolves codes and then calls it
 * in append mode.
 */
package com.mirario.institute.admin.center.management.domain.service;

import com.mirario.institute.admin.center.common.service.ABaseService;
import com.mirario.institute.admin.center.management.domain.entity.Permission;
import com.mirario.institute.admin.center.management.domain.entity.Role;
import com.mirario.institute.admin.center.management.domain.entity.RolePermission;
import com.mirario.institute.admin.center.management.domain.model.RolePermissionImportModal;
import com.mirario.institute.admin.center.management.domain.repo.PermissionRepository;
import com.mirario.institute.admin.center.management.domain.repo.RolePermissionRepository;
import com.mirario.institute.admin.center.management.domain.repo.RoleRepository;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.transaction.Transactional;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

/**
 * 角色权限 服务实现类
 */
@Service
public class RolePermissionService extends ABaseService<RolePermission, RolePermissionRepository> {
	@Autowired
	private RolePermissionRepository rolePermissionRepository;
	@Autowired
	private RoleRepository roleRepository;
	@Autowired
	private PermissionRepository permissionRepository;

	@Override
	public RolePermissionRepository getRepo() {
		return rolePermissionRepository;
	}

	/** The role-permission links matching mapBean (roleId, permissionId), one page. */
	public Page<RolePermission> selectRolePermissions(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean) {
		return rolePermissionRepository.selectPageList(loadAll, pageIndex, pageSize, mapBean, null);
	}

	/**
	 * Links the role to the permissions given. Unless append, links of the role to permissions
	 * not given are removed.
	 */
	@Transactional
	public void relateRolePermissions(String roleId, List<RolePermission> rolePermissions, boolean append) {
		Map<String, Object> mapBean = new HashMap<>();
		mapBean.put("roleId", roleId);
		Map<String, RolePermission> exist = new LinkedHashMap<>();
		for (RolePermission rolePermission : rolePermissionRepository.selectList(mapBean, null)) {
			// Keys are the permission ids as strings; a null id becomes the text null.
			exist.put(String.format("%s", rolePermission.getPermissionId()), rolePermission);
		}
		for (RolePermission rolePermission : rolePermissions) {
			// Example: existing links {P1, P2}, given {P2, P3}. P2 is removed from exist and kept,
			// P3 is inserted, and P1 stays in exist for deletion.
			if (exist.remove(String.format("%s", rolePermission.getPermissionId())) == null) {
				// The given objects are changed in place: any id is cleared so the insert creates
				// a new row, and the role id is set from the argument.
				rolePermission.setId(null);
				rolePermission.setRoleId(roleId);
				rolePermissionRepository.insert(rolePermission);
			}
		}
		if (!append) {
			// With append true, P1 in the example above survives.
			exist.values().forEach(rolePermissionRepository::delete);
		}
	}

	/**
	 * Adds to each role (its id from roleCodeIdMap, else looked up by code) the permissions named
	 * by id or code; unknown roles and permissions are skipped.
	 */
	@Transactional
	public boolean importRolePermission(Map<String, String> roleCodeIdMap, List<RolePermissionImportModal> rolePermissionList) {
		for (RolePermissionImportModal modal : rolePermissionList) {
			// A null map is allowed; the role is then looked up by code.
			String roleId = roleCodeIdMap == null ? null : roleCodeIdMap.get(modal.getRoleCode());
			if (roleId == null) {
				Role role = roleRepository.selectByCode(modal.getRoleCode());
				if (role == null) {
					continue;
				}
				roleId = role.getId();
			}
			List<RolePermission> rolePermissions = new ArrayList<>();
			if (modal.getPermissionIdOrCodes() != null) {
				for (String permissionIdOrCode : modal.getPermissionIdOrCodes()) {
					// Code is tried before id, so a value that is one permission's code and
					// another's id resolves to the code holder.
					Permission permission = permissionRepository.selectByCode(permissionIdOrCode);
					if (permission == null) {
						permission = permissionRepository.selectById(permissionIdOrCode);
					}
					if (permission != null) {
						RolePermission rolePermission = new RolePermission();
						rolePermission.setPermissionId(permission.getId());
						rolePermissions.add(rolePermission);
					}
				}
			}
			// Append mode keeps links the role already has. A role whose names all failed to
			// resolve gets an empty list and is left unchanged.
			relateRolePermissions(roleId, rolePermissions, true);
		}
		return true;
	}
}
