/*
 * Pairs the paging data inherited from BasePage with one page of SmpAdminModel rows, held in
 * items.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin;

import com.mirario.institute.developer.center.bff.common.entity.BasePage;

import java.util.List;

public class SmpAdminPage extends BasePage {
	
	/**
	 * Null until setItems is called. It holds whatever list reference was passed in.
	 */
	private List<SmpAdminModel> items;

	public List<SmpAdminModel> getItems() {
		return items;
	}

	public void setItems(List<SmpAdminModel> items) {
		this.items = items;
	}

}
