/*
 * Carries one page of Application query results together with the paging, filter and sort values
 * that go with it, through getters and setters that override the IApiQueryResponseData contract.
 * Callers get an empty instance from of() and then fill each field through the setters. No value
 * is derived or checked here, so the counts stay exactly as given.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.application;

import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.application.Application;

import java.util.List;
import java.util.Map;

public class ApplicationQueryResponseData implements IApiQueryResponseData<Application> {
	private static final long serialVersionUID = 3188467441502226095L;

	/**
	 * Private so that, outside this class, of() is the only way to create an instance.
	 */
	private ApplicationQueryResponseData() {
	}

	public static ApplicationQueryResponseData of() {
		return new ApplicationQueryResponseData();
	}

	@Override
	public int getPageIndex() {
		return pageIndex;
	}

	@Override
	public void setPageIndex(final int pageIndex) {
		this.pageIndex = pageIndex;
	}

	@Override
	public int getPageSize() {
		return pageSize;
	}

	@Override
	public void setPageSize(final int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public Map<String, Object> getMapBean() {
		return mapBean;
	}

	@Override
	public void setMapBean(final Map<String, Object> mapBean) {
		this.mapBean = mapBean;
	}

	@Override
	public Map<String, String> getOrderBy() {
		return orderBy;
	}

	@Override
	public void setOrderBy(final Map<String, String> orderBy) {
		this.orderBy = orderBy;
	}

	@Override
	public int getPageCount() {
		return pageCount;
	}

	@Override
	public void setPageCount(final int pageCount) {
		this.pageCount = pageCount;
	}

	@Override
	public long getRecordCount() {
		return recordCount;
	}

	@Override
	public void setRecordCount(final long recordCount) {
		this.recordCount = recordCount;
	}

	@Override
	public int getCurrentItemCount() {
		return currentItemCount;
	}

	@Override
	public void setCurrentItemCount(final int currentItemCount) {
		this.currentItemCount = currentItemCount;
	}

	@Override
	public List<Application> getItems() {
		return items;
	}

	@Override
	public void setItems(final List<Application> items) {
		this.items = items;
	}

	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;
	private int pageCount;
	/**
	 * Held as a long, unlike the int page counts, so a total above Integer.MAX_VALUE still fits.
	 */
	private long recordCount;
	private int currentItemCount;
	/**
	 * Starts as an empty mutable list rather than null, so getItems returns an empty list until
	 * setItems replaces it; passing null to setItems makes getItems return null.
	 */
	private List<Application> items = Lists.newArrayList();
}
