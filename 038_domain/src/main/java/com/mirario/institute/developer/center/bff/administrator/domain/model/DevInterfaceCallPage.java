/*
 * A page of DevInterfaceCallMode rows added to BasePage's paging fields.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.bff.common.entity.BasePage;

import java.util.List;

/**
 * DevInterfaceCallPage
 */
public class DevInterfaceCallPage extends BasePage {

	/**
	 * The rows are held under mode, with getMode and setMode, rather than the items accessors used
	 * by the sibling page classes.
	 */
	private List<DevInterfaceCallMode> mode;

	public List<DevInterfaceCallMode> getMode() {
		return mode;
	}

	public void setMode(List<DevInterfaceCallMode> mode) {
		this.mode = mode;
	}

}
