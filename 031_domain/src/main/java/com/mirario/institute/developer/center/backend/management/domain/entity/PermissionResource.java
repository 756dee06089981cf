/*
 * Maps one TB_PERMISSION_RESOURCE row, linking a permission id to a resource id.
 * ResourceRepository joins through it to go from permissions to resources, and RoleRepository
 * joins through it to go from a resource to roles.
 */
package com.mirario.institute.developer.center.backend.management.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 权限-资源关联
 */
@Getter
@Setter
@Entity
@Table(name = "TB_PERMISSION_RESOURCE")
public class PermissionResource extends ABaseEntity {

    private static final long serialVersionUID = -1784040194092766553L;

    @Column(name = "PERMISSION_ID")
    private String permissionId;

    @Column(name = "RESOURCE_ID")
    private String resourceId;

}
