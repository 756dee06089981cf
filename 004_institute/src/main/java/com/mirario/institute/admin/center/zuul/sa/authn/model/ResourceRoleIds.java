package com.mirario.institute.admin.center.zuul.sa.authn.model;

import java.io.Serializable;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * A resource (API) of admin-center-sa with the ids of the roles that may call it.
 */
@Getter
@Setter
public class ResourceRoleIds implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String applicationId;
	private String code;
	private String name;
	private String status;
	private String method;
	private String path;
	private String access;
	private List<String> roleIds;
}
