/*
 * One page of application scope usage models: extends BasePage with the list of models on that
 * page.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

import com.mirario.institute.developer.center.bff.common.entity.BasePage;

import java.util.List;

public class DevApplicationScopeUsagePage extends BasePage{
	private List<DevApplicationScopeUsageModel> items;

	public List<DevApplicationScopeUsageModel> getItems() {
		return items;
	}

	public void setItems(List<DevApplicationScopeUsageModel> items) {
		this.items = items;
	}
}
