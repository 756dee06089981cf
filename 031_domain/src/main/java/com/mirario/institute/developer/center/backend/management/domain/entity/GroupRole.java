/*
 * Maps one TB_GROUP_ROLE row, linking a user group id to a role id. The role and permission
 * queries in RoleRepository and PermissionRepository join through these two columns to reach an
 * account's roles by way of its groups.
 */
package com.mirario.institute.developer.center.backend.management.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 用户组-角色关联
 */
@Getter
@Setter
@Entity
@Table(name = "TB_GROUP_ROLE")
public class GroupRole extends ABaseEntity {

    private static final long serialVersionUID = -1448565120562727440L;

    @Column(name = "GROUP_ID")
    private String groupId;

    @Column(name = "ROLE_ID")
    private String roleId;

}
