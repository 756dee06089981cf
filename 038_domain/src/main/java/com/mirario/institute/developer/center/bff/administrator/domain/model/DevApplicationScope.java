/*
 * Serializable bundle of everything attached to one scope: its scopeId plus three lists of per-API
 * rules, covering field authorization, field-modification skips and query strings. The
 * authorization and modification-skip elements each name their own serviceId, apiVersion and
 * operationId, so one scope can hold rules for several operations. Accessors only read and write
 * fields.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import java.io.Serializable;
import java.util.List;

/**
 * Application Scope bundle
 * 
 */

public class DevApplicationScope implements Serializable {
	
	private static final long serialVersionUID = 4194010812187232759L;

	/**
	 * Identifies the scope that the three rule lists below belong to.
	 */
	private String scopeId;
	
	/**
	 * Each list is null until set, and the setters store the caller's list reference rather than a
	 * copy.
	 */
	private List<DevApplicationScopeApiAuthzField> scopeApiAuthzFields;
	
	private List<DevApplicationScopeApiFieldModSkip> scopeApiFieldModSkips;
	
	private List<DevApplicationScopeApiQueryStringRule> scopeApiQueryStringRules;

	public String getScopeId() {
		return scopeId;
	}

	public void setScopeId(String scopeId) {
		this.scopeId = scopeId;
	}

	public List<DevApplicationScopeApiAuthzField> getScopeApiAuthzFields() {
		return scopeApiAuthzFields;
	}

	public void setScopeApiAuthzFields(List<DevApplicationScopeApiAuthzField> scopeApiAuthzFields) {
		this.scopeApiAuthzFields = scopeApiAuthzFields;
	}

	public List<DevApplicationScopeApiFieldModSkip> getScopeApiFieldModSkips() {
		return scopeApiFieldModSkips;
	}

	public void setScopeApiFieldModSkips(List<DevApplicationScopeApiFieldModSkip> scopeApiFieldModSkips) {
		this.scopeApiFieldModSkips = scopeApiFieldModSkips;
	}

	public List<DevApplicationScopeApiQueryStringRule> getScopeApiQueryStringRules() {
		return scopeApiQueryStringRules;
	}

	public void setScopeApiQueryStringRules(List<DevApplicationScopeApiQueryStringRule> scopeApiQueryStringRules) {
		this.scopeApiQueryStringRules = scopeApiQueryStringRules;
	}

}
