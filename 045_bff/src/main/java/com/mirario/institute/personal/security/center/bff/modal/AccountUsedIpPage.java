/*
 * Carries one page of AccountUsedIp records together with the page count, the overall record total
 * and how many items this page holds. It only stores the values it is given, so the counts match
 * items only if the caller sets them that way.
 */
package com.mirario.institute.personal.security.center.bff.modal;

import com.mirario.institute.personal.security.center.bff.base.modal.ABaseModal;
import com.mirario.institute.personal.security.center.bff.entity.AccountUsedIp;

import java.util.List;

public class AccountUsedIpPage extends ABaseModal {

	private static final long serialVersionUID = 5392701318284352243L;

	private int pageCount;
	/**
	 * Uses long while pageCount and currentItemCount are int, so totals beyond Integer.MAX_VALUE
	 * are not cut off.
	 */
	private long recordCount;
	private int currentItemCount;
	/**
	 * Stays null until set, and setItems keeps the caller's own list, so changes to that list are
	 * seen here.
	 */
	private List<AccountUsedIp> items;

	public AccountUsedIpPage() {
		super();
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(final int pageCount) {
		this.pageCount = pageCount;
	}

	public long getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(final long recordCount) {
		this.recordCount = recordCount;
	}

	public int getCurrentItemCount() {
		return currentItemCount;
	}

	public void setCurrentItemCount(final int currentItemCount) {
		this.currentItemCount = currentItemCount;
	}

	public List<AccountUsedIp> getItems() {
		return items;
	}

	public void setItems(final List<AccountUsedIp> items) {
		this.items = items;
	}

}
