/*
 * Link row pairing a permission with a resource through two plain string id columns. No JPA
 * association is declared, so loading either side takes a separate query or a hand-written join.
 */
package com.mirario.institute.admin.center.management.domain.entity;

import com.mirario.institute.admin.center.common.entity.ABaseEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * 权限与资源的关联
 */
@Getter
@Setter
@Entity
@Table(name = "TB_MGT_PERMISSION_RESOURCE")
public class PermissionResource extends ABaseEntity {
	private static final long serialVersionUID = 1L;

	@Column(name = "PERMISSION_ID")
	private String permissionId;

	@Column(name = "RESOURCE_ID")
	private String resourceId;
}
