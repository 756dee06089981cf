/*
 * A page of DevApplicationModel rows, adding an items list to the paging fields that BasePage
 * supplies.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.bff.common.entity.BasePage;

import java.util.List;

public class DevApplicationPage extends BasePage{
	private List<DevApplicationModel> items;

	public List<DevApplicationModel> getItems() {
		return items;
	}

	public void setItems(List<DevApplicationModel> items) {
		this.items = items;
	}

}
