package com.mirario.institute.personal.security.center.zuul.sa.user.entity;

import com.mirario.institute.base.model.ABaseModel;

/**
 * Dictionary entry of an account or user (certificate type, gender, nation, country, address), as user-data-service returns it.
 */
public class Dictionary extends ABaseModel {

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
		return "Dictionary(id=" + getId() + ", code=" + code + ", name=" + name + ")";
	}
}
