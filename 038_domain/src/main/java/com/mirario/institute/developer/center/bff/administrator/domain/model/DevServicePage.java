/*
 * Carries one page of service models as an item list, on top of the shared page base type.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.bff.common.entity.BasePage;

import java.util.List;

public class DevServicePage extends BasePage {
	
	private List<DevServiceModel> items;

	public List<DevServiceModel> getItems() {
		return items;
	}

	public void setItems(List<DevServiceModel> items) {
		this.items = items;
	}

}
