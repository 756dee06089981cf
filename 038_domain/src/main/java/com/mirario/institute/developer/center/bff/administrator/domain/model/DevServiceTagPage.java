/*
 * Carries one page of tag entries as an item list, on top of the shared page base type.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.bff.common.entity.BasePage;

import java.util.List;

public class DevServiceTagPage extends BasePage {

	private List<DevServiceTagMode> items;

	public List<DevServiceTagMode> getItems() {
		return items;
	}

	public void setItems(List<DevServiceTagMode> items) {
		this.items = items;
	}

}
