/*
 * Carries one page of system models, with their domain names and counts, as an item list on the
 * page base.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.bff.common.entity.BasePage;

import java.util.List;

public class DevSystemPage  extends BasePage{
	
	private List<DevSystemModel> items;

	public List<DevSystemModel> getItems() {
		return items;
	}

	public void setItems(List<DevSystemModel> items) {
		this.items = items;
	}
    
	
}
