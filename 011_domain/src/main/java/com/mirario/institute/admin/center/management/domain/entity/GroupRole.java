/*
 * Link row tying a group to a role through plain string ids. PermissionRepository's group queries
 * match groupId against AccountGroup.groupId.
 */
package com.mirario.institute.admin.center.management.domain.entity;

import com.mirario.institute.admin.center.common.entity.ABaseEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * 用户组与角色的关联
 */
@Getter
@Setter
@Entity
@Table(name = "TB_MGT_GROUP_ROLE")
public class GroupRole extends ABaseEntity {
	private static final long serialVersionUID = 1L;

	@Column(name = "GROUP_ID")
	private String groupId;

	/**
	 * Compared with RolePermission.roleId to reach the permissions a group grants.
	 */
	@Column(name = "ROLE_ID")
	private String roleId;
}
