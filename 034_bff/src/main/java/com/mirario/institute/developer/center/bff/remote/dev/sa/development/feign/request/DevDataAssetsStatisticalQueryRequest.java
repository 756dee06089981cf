/*
 * Builds a paged query for a statistics report from a load-all flag, a day count, a page index and
 * size, a filter map and a sort map. The full factory copies the given maps into the instance's
 * own concurrent maps. The no-argument factory keeps the defaults of page 0, size 20 and empty
 * maps.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.Map;

// 数据资源报表 Query Request
public class DevDataAssetsStatisticalQueryRequest implements Serializable {
	private static final long serialVersionUID = 2500006932057894928L;

	private boolean loadAll;

	private int day;

	private int pageIndex = 0;

	private int pageSize = 20;

	/**
	 * Concurrent maps reject null keys and values, so putAll throws NullPointerException if a
	 * caller's map holds either.
	 */
	private Map<String, Object> mapBean = Maps.newConcurrentMap();

	private Map<String, String> orderBy = Maps.newConcurrentMap();

	public static DevDataAssetsStatisticalQueryRequest of() {
		DevDataAssetsStatisticalQueryRequest request = new DevDataAssetsStatisticalQueryRequest();
		request.setLoadAll(false);
		return request;
	}

	public static DevDataAssetsStatisticalQueryRequest of(boolean loadAll, int pageIndex, int pageSize,
			Map<String, Object> mapBean, Map<String, String> orderBy, int day) {
		DevDataAssetsStatisticalQueryRequest request = new DevDataAssetsStatisticalQueryRequest();
		request.setLoadAll(loadAll);
		request.setPageIndex(pageIndex);
		request.setPageSize(pageSize);
		request.setDay(day);
		// A null map is skipped and the empty default stays. For example, of(true, 2, 50, null,
		// null, 7) yields empty filter and sort maps.
		if (mapBean != null) {
			request.getMapBean().putAll(mapBean);
		}
		if (orderBy != null) {
			request.getOrderBy().putAll(orderBy);;
		}
		return request;
	}

	public boolean isLoadAll() {
		return loadAll;
	}

	public void setLoadAll(boolean loadAll) {
		this.loadAll = loadAll;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public Map<String, Object> getMapBean() {
		return mapBean;
	}

	/**
	 * Setting a map replaces the concurrent default with whatever map is passed in, including
	 * null.
	 */
	public void setMapBean(Map<String, Object> mapBean) {
		this.mapBean = mapBean;
	}

	public Map<String, String> getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(Map<String, String> orderBy) {
		this.orderBy = orderBy;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}
}
