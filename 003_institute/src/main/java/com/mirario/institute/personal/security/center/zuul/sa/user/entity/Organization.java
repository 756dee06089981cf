/*
 * Carries an organization's code and name on top of the id inherited from ABaseModel. toString
 * prints all three, e.g. Organization(id=7, code=D01, name=Physics); there are no checks.
 */
package com.mirario.institute.personal.security.center.zuul.sa.user.entity;

import com.mirario.institute.base.model.ABaseModel;

/**
 * Organization of an account, as user-data-service returns it.
 */
public class Organization extends ABaseModel {

	private static final long serialVersionUID = 1L;

	private String code;

	private String name;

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

	@Override
	public String toString() {
		return "Organization(id=" + getId() + ", code=" + code + ", name=" + name + ")";
	}
}
