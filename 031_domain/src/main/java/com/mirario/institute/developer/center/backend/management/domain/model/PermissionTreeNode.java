/*
 * Turns a Permission into a tree node. The constructor copies the permission's fields into this
 * subclass instance through EntityUtils.copy and stores the child node list as given, so trees can
 * nest to any depth.
 */
package com.mirario.institute.developer.center.backend.management.domain.model;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.management.domain.entity.Permission;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class PermissionTreeNode extends Permission implements Serializable {
    
	private static final long serialVersionUID = 6984458902464386215L;

	List<PermissionTreeNode> children;
    
    public PermissionTreeNode (Permission permission, List<PermissionTreeNode> children) {
        EntityUtils.copy(permission, this);
        this.children = children;
    }

}
