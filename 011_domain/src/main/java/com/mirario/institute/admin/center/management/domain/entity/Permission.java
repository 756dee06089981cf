/*
 * JPA entity for one node of the permission tree in TB_MGT_PERMISSION, stored two ways: by
 * parentId and as a nested set. PermissionRepository shifts lft and rgt in bulk when nodes are
 * added or removed, and reads a subtree by range. Role queries reach it through
 * RolePermission.permissionId.
 */
package com.mirario.institute.admin.center.management.domain.entity;

import com.mirario.institute.admin.center.common.entity.ABaseEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * 权限: an application (type 1), menu (2) or operation (3), kept as a nested set (lft, rgt, level).
 */
@Getter
@Setter
@Entity
@Table(name = "TB_MGT_PERMISSION")
public class Permission extends ABaseEntity {
	private static final long serialVersionUID = 1L;

	@Column(name = "APPLICATION_ID")
	private String applicationId;

	@Column(name = "PARENT_ID")
	private String parentId;

	@Column(name = "CODE")
	private String code;

	@Column(name = "NAME")
	private String name;

	@Column(name = "EN_NAME")
	private String enName;

	@Column(name = "MEMO")
	private String memo;

	@Column(name = "STATUS")
	private String status;

	@Column(name = "TYPE")
	private String type;

	@Column(name = "SUPPORT_IDENTITY")
	private String supportIdentity;

	@Column(name = "ICON")
	private String icon;

	@Column(name = "ORIGIN")
	private String origin;

	@Column(name = "URL")
	private String url;

	@Column(name = "TARGET")
	private String target;

	/**
	 * The field is order but the column is SORT_ORDER; JPQL and criteria queries must use the
	 * field name.
	 */
	@Column(name = "SORT_ORDER")
	private Integer order;

	/**
	 * A node's descendants are the live rows whose lft and rgt lie inside its own pair. A node
	 * spanning 1..6 has (6 - 1 - 1) / 2 = 2 descendants.
	 */
	@Column(name = "LFT")
	private Integer lft;

	@Column(name = "RGT")
	private Integer rgt;

	/**
	 * Field level, column TREE_LEVEL; queries use the field name.
	 */
	@Column(name = "TREE_LEVEL")
	private Integer level;
}
