/*
 * Holds one menu or application granted to an account: parentId links it to its parent, order
 * gives its sort position, and the rest are display fields such as icon and url.
 */
package com.mirario.institute.admin.center.poa.interfaces.dto;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * A menu (or application) granted to an account.
 */
@Getter
@Setter
public class GrantedMenu implements Serializable {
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
}
