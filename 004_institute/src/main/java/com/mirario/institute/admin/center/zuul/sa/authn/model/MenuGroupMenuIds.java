package com.mirario.institute.admin.center.zuul.sa.authn.model;

import java.io.Serializable;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * A menu group of admin-center-sa with its menu ids.
 */
@Getter
@Setter
public class MenuGroupMenuIds implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String displayType;
	private Boolean filterByIdentity;
	private List<String> menuIds;
}
