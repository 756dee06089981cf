/*
 * Carries one page of operation log entries as an item list on the page base, using the remote log
 * entity directly rather than a model subclass.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.bff.common.entity.BasePage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.log.domain.entity.OperateLog;

import java.util.List;

public class OperateLogPage extends BasePage {

	private List<OperateLog> items;

	public List<OperateLog> getItems() {
		return items;
	}

	public void setItems(List<OperateLog> items) {
		this.items = items;
	}

}
