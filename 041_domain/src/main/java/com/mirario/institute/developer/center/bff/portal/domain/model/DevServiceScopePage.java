/*
 * One page of service scope models: extends BasePage with the list of models shown on that page.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

import com.mirario.institute.developer.center.bff.common.entity.BasePage;

import java.util.List;

public class DevServiceScopePage extends BasePage {
	
	private List<DevServiceScopeModel> items;

	public List<DevServiceScopeModel> getItems() {
		return items;
	}

	public void setItems(List<DevServiceScopeModel> items) {
		this.items = items;
	}

}
