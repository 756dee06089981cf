/*
 * Extends the ApplyScopeUsage entity with two display strings, appName and scopeName, each with a
 * plain setter and getter and no checks.
 */
package com.mirario.institute.developer.center.backend.flow.domain.model;

import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyScopeUsage;

/**
 * 申请记录的应用实体
 * 
 */
public class ApplyScopeUsageModel extends ApplyScopeUsage {

	private static final long serialVersionUID = -71099032587246634L;
	/**
	 * Both names stay null until a caller sets them.
	 */
	private String appName;
	private String scopeName;

	public void setAppName(final String appName) {
		this.appName = appName;
	}

	public String getAppName() {
		return appName;
	}

	public void setScopeName(final String scopeName) {
		this.scopeName = scopeName;
	}

	public String getScopeName() {
		return scopeName;
	}

}
