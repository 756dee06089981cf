/*
 * A role as the POA authorization service returns it: its id, code, name and owning application
 * id, all plain strings. AuthzService fills a list of these from the JSON data.roles array with
 * fastjson, which matches each JSON key to a property by name, so renaming a property stops that
 * key from being read.
 */
package com.mirario.institute.backend.thirdparty.poa.model;

import com.mirario.institute.developer.center.backend.common.model.ABaseModel;

/**
 * POA授权服务中的角色
 */
public class Role extends ABaseModel {

	private static final long serialVersionUID = 3365410851339722014L;

	private String id;
	private String code;
	private String name;
	private String applicationId;

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(final String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(final String applicationId) {
		this.applicationId = applicationId;
	}
}
