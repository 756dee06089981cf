/*
 * Serializable holder of call counts by department: two string-to-string LinkedHashMaps for
 * interface calls and data calls, plus one overall total for each kept as a string. The maps keep
 * insertion order, and the totals are set separately, so nothing here checks that a total matches
 * the sum of its map.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import java.util.LinkedHashMap;

/**
 * DevDepartmentCallStatusMode
 */
public class DevDepartmentCallStatusMode extends ABaseEntity implements java.io.Serializable {
	private static final long serialVersionUID = 1807110881912875949L;

	/**
	 * Values are strings, so a caller that wants to add them up must parse each one.
	 */
	private LinkedHashMap<String, String> interfaceCallCount;
	private LinkedHashMap<String, String> dataCallCount;
	/**
	 * Stored as text and null until set, unlike the primitive counts in sibling models.
	 */
	private String interfaceCallAllCount;
	private String dataCallAllCount;

	public LinkedHashMap<String, String> getInterfaceCallCount() {
		return interfaceCallCount;
	}

	public LinkedHashMap<String, String> getDataCallCount() {
		return dataCallCount;
	}

	public String getInterfaceCallAllCount() {
		return interfaceCallAllCount;
	}

	public String getDataCallAllCount() {
		return dataCallAllCount;
	}

	public void setInterfaceCallCount(final LinkedHashMap<String,String> interfaceCallCount) {
		this.interfaceCallCount = interfaceCallCount;
	}

	public void setDataCallCount(final LinkedHashMap<String,String> dataCallCount) {
		this.dataCallCount = dataCallCount;
	}

	public void setInterfaceCallAllCount(final String interfaceCallAllCount) {
		this.interfaceCallAllCount = interfaceCallAllCount;
	}

	public void setDataCallAllCount(final String dataCallAllCount) {
		this.dataCallAllCount = dataCallAllCount;
	}
}
