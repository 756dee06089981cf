/*
 * A page of DevApplicationAbilityUsageModel rows: it adds an items list to the paging fields
 * inherited from BasePage, and the setter stores the caller's list reference as given.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.bff.common.entity.BasePage;

import java.util.List;

public class DevApplicationAbilityUsagePage extends BasePage{
	private List<DevApplicationAbilityUsageModel> items;

	public List<DevApplicationAbilityUsageModel> getItems() {
		return items;
	}

	public void setItems(List<DevApplicationAbilityUsageModel> items) {
		this.items = items;
	}
	
	

}
