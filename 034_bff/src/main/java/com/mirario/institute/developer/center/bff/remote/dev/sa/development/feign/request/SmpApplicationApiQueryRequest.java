/*
 * Holds a load-everything flag, paging, and condition and sort maps for one remote query. The
 * factory copies non-null maps into the request's own maps, so later edits by the caller do not
 * reach the request.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.google.common.collect.Maps;
import java.io.Serializable;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * 查询 SMP API
 */
@Getter
@Setter
public class SmpApplicationApiQueryRequest implements Serializable {

	private static final long serialVersionUID = 363696169994484173L;

	private boolean loadAll;

	private int pageIndex = 0;

	private int pageSize = 20;

	private Map<String, Object> mapBean = Maps.newConcurrentMap();

	private Map<String, String> orderBy = Maps.newConcurrentMap();

	public static SmpApplicationApiQueryRequest of() {
		return new SmpApplicationApiQueryRequest();
	}

	/**
	 * 空的条件与排序不放入请求
	 */
	public static SmpApplicationApiQueryRequest of(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		SmpApplicationApiQueryRequest request = new SmpApplicationApiQueryRequest();
		request.setLoadAll(loadAll);
		request.setPageIndex(pageIndex);
		// The factory checks no range, so a zero or negative size passes into the request just as
		// given.
		request.setPageSize(pageSize);
		if (mapBean != null) {
			request.getMapBean().putAll(mapBean);
		}
		if (orderBy != null) {
			request.getOrderBy().putAll(orderBy);
		}
		return request;
	}
}
