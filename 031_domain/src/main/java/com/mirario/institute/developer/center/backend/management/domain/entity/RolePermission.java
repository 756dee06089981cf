/*
 * Maps one TB_ROLE_PERMISSION row, linking a role id to a permission id. Every role-to-permission
 * query in the repositories, in either direction, joins through this row.
 */
package com.mirario.institute.developer.center.backend.management.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 角色-权限关联
 */
@Getter
@Setter
@Entity
@Table(name = "TB_ROLE_PERMISSION")
public class RolePermission extends ABaseEntity {

    private static final long serialVersionUID = 991538249981064662L;

    @Column(name = "ROLE_ID")
    private String roleId;

    @Column(name = "PERMISSION_ID")
    private String permissionId;

}
