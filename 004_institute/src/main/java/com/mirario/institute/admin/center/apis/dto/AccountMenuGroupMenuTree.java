package com.mirario.institute.admin.center.apis.dto;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * A menu group with the tree of the user's menus in it.
 */
@Getter
@Setter
public class AccountMenuGroupMenuTree implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String displayType;
	private Boolean filterByIdentity;
	private MenuTree menuTree;
}
