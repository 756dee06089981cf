/*
 * Carries one page of icon models as an item list on the page base, the same shape as the other
 * icon page.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.bff.common.entity.BasePage;

import java.util.List;

public class IconModelPage extends BasePage {
	
	private List<IconModel> items;

	public List<IconModel> getItems() {
		return items;
	}

	public void setItems(List<IconModel> items) {
		this.items = items;
	}

}
