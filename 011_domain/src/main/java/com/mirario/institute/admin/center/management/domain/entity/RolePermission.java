/*
 * Link row granting a permission to a role through two plain string ids. Both PermissionRepository
 * paths, direct and through groups, pass through it.
 */
package com.mirario.institute.admin.center.management.domain.entity;

import com.mirario.institute.admin.center.common.entity.ABaseEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * 角色与权限的关联
 */
@Getter
@Setter
@Entity
@Table(name = "TB_MGT_ROLE_PERMISSION")
public class RolePermission extends ABaseEntity {
	private static final long serialVersionUID = 1L;

	@Column(name = "ROLE_ID")
	private String roleId;

	@Column(name = "PERMISSION_ID")
	private String permissionId;
}
