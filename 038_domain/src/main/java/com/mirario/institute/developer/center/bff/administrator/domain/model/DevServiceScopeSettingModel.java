/*
 * Pairs a scope with a category id as a serializable value, and prints both in toString.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import java.io.Serializable;

public class DevServiceScopeSettingModel implements Serializable {

	private static final long serialVersionUID = -7173874545175723894L;
	
	private String scope;
	
	private String categoryId;

	@Override
	public String toString() {
		// Reads through the getters, so a missing category prints as the text null, e.g.
		// DevServiceScopeSettingModel(scope=read, categoryId=null).
		return "DevServiceScopeSettingModel(scope=" + this.getScope() + ", categoryId=" + this.getCategoryId() + ")";
	}

	public String getScope() {
		return scope;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setScope(final String scope) {
		this.scope = scope;
	}

	public void setCategoryId(final String categoryId) {
		this.categoryId = categoryId;
	}

}
