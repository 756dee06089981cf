/*
 * Page of raw DevBusinessDomain entities rather than DevBusinessDomainModel objects, adding an
 * items list to BasePage's paging fields.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.bff.common.entity.BasePage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevBusinessDomain;

import java.util.List;

/**
 * businessDomain分页
 */
public class DevBusinessDomainPage extends BasePage{
	private List<DevBusinessDomain> items;

	public List<DevBusinessDomain> getItems() {
		return items;
	}

	public void setItems(List<DevBusinessDomain> items) {
		this.items = items;
	}
}
