/*
 * A node of the granted-menu tree. of() copies a GrantedMenu's same-named properties and starts an
 * empty mutable children list that callers fill with sub-nodes.
 */
package com.mirario.institute.admin.center.apis.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.springframework.beans.BeanUtils;

/**
 * A granted menu with its granted sub-menus.
 */
@Getter
@Setter
@ToString
public class MenuTree implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String applicationId;
	private String parentId;
	private String code;
	private String name;
	private String enName;
	private String memo;
	private String type;
	private String supportIdentity;
	private String icon;
	private String origin;
	private String url;
	private String target;
	private Integer order;
	private List<MenuTree> children;

	public static MenuTree of(GrantedMenu grantedMenu) {
		MenuTree menuTree = new MenuTree();
		// BeanUtils copies by matching property names and types, so a field renamed in only one of
		// the two classes silently stops being copied; children has no counterpart in GrantedMenu.
		BeanUtils.copyProperties(grantedMenu, menuTree);
		menuTree.setChildren(new ArrayList<MenuTree>());
		return menuTree;
	}
}
