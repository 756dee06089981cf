/*
 * Serializable row of call statistics for one named data service: an interface-call count, an
 * interface count, an interface-field count, the app and department that call it most, and a
 * status flag. The accessors only read and write fields, and nothing here derives one count from
 * another.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

/**
 * DevDataServiceCallListMode
 */
public class DevDataServiceCallListMode extends ABaseEntity implements java.io.Serializable {

	private static final long serialVersionUID = -2738257128364025151L;

	private String name;
	/**
	 * The three counts are primitive ints, so they read as 0 until set and cannot hold null;
	 * values above Integer.MAX_VALUE cannot be stored here.
	 */
	private int interfaceCallCount;
	private int interfaceCount;
	private int interfaceFieldCount;
	/**
	 * Kept as plain strings; nothing here checks them against any app or department list.
	 */
	private String callMostApp;
	private String callMostDepartment;
	/**
	 * Boolean wrapper, so an unset status reads as null rather than false.
	 */
	private Boolean status;

	public String getName() {
		return name;
	}

	public int getInterfaceCallCount() {
		return interfaceCallCount;
	}

	public int getInterfaceCount() {
		return interfaceCount;
	}

	public int getInterfaceFieldCount() {
		return interfaceFieldCount;
	}

	public String getCallMostApp() {
		return callMostApp;
	}

	public String getCallMostDepartment() {
		return callMostDepartment;
	}

	public Boolean getStatus() {
		return status;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setInterfaceCallCount(final int interfaceCallCount) {
		this.interfaceCallCount = interfaceCallCount;
	}

	public void setInterfaceCount(final int interfaceCount) {
		this.interfaceCount = interfaceCount;
	}

	public void setInterfaceFieldCount(final int interfaceFieldCount) {
		this.interfaceFieldCount = interfaceFieldCount;
	}

	public void setCallMostApp(final String callMostApp) {
		this.callMostApp = callMostApp;
	}

	public void setCallMostDepartment(final String callMostDepartment) {
		this.callMostDepartment = callMostDepartment;
	}

	public void setStatus(final Boolean status) {
		this.status = status;
	}
}
