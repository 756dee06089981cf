/*
 * Permission node in a tree: copies a Permission's fields into itself and holds child nodes of the
 * same type, so a tree is built by nesting nodes.
 */
package com.mirario.institute.admin.center.management.domain.model;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.modal.IModal;
import com.mirario.institute.admin.center.management.domain.entity.Permission;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Without callSuper, Lombok's toString prints only children, recursing into each child, and leaves
 * out the copied Permission fields.
 */
@ToString
@Getter
@Setter
public class PermissionTreeNode extends Permission implements IModal{

	private static final long serialVersionUID = 6984458902464386215L;

	List<PermissionTreeNode> children;

	
	/**
	 * Children are stored as given, so a null list and an empty list stay different.
	 */
	public PermissionTreeNode(Permission permission, List<PermissionTreeNode> children) {
		EntityUtils.copy(permission, this);
		
		this.children = children;
	}
	
	


}
