/*
 * Serializable set of headline counts: services, interface scopes, interfaces, apps and scope
 * applications, plus an int count of APIs. The accessors only read and write fields, and no count
 * is derived from another.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

/**
 * DevInterfaceCallMode
 */
public class DevInterfaceCallMode extends ABaseEntity implements java.io.Serializable {
	private static final long serialVersionUID = 1277698521330407792L;

	/**
	 * These five counts are strings, so each stays null until set and is not checked to be
	 * numeric.
	 */
	private String serviceCount;
	private String interfaceScopeCount;
	private String interfaceCount;
	private String appCount;
	private String scopeApplyCount;
	/**
	 * The only primitive count here, so it reads as 0 when unset and is never null.
	 */
	private int poaApisCount;

	public String getServiceCount() {
		return serviceCount;
	}

	public String getInterfaceScopeCount() {
		return interfaceScopeCount;
	}

	public String getInterfaceCount() {
		return interfaceCount;
	}

	public String getAppCount() {
		return appCount;
	}

	public String getScopeApplyCount() {
		return scopeApplyCount;
	}

	public int getPoaApisCount() {
		return poaApisCount;
	}

	public void setServiceCount(final String serviceCount) {
		this.serviceCount = serviceCount;
	}

	public void setInterfaceScopeCount(final String interfaceScopeCount) {
		this.interfaceScopeCount = interfaceScopeCount;
	}

	public void setInterfaceCount(final String interfaceCount) {
		this.interfaceCount = interfaceCount;
	}

	public void setAppCount(final String appCount) {
		this.appCount = appCount;
	}

	public void setScopeApplyCount(final String scopeApplyCount) {
		this.scopeApplyCount = scopeApplyCount;
	}

	public void setPoaApisCount(final int poaApisCount) {
		this.poaApisCount = poaApisCount;
	}
}
