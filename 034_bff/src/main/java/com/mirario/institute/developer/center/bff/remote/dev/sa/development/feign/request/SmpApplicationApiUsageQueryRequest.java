/*
 * Gathers the inputs of one paged remote query: a flag, page index and size, conditions and sort
 * orders. Callers get defaults from of() or caller values from the factory, which copies maps only
 * when they are non-null.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.google.common.collect.Maps;
import java.io.Serializable;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * 查询应用使用的 SMP API
 */
@Getter
@Setter
public class SmpApplicationApiUsageQueryRequest implements Serializable {

	private static final long serialVersionUID = 3565414718148772134L;

	private boolean loadAll;

	private int pageIndex = 0;

	private int pageSize = 20;

	private Map<String, Object> mapBean = Maps.newConcurrentMap();

	private Map<String, String> orderBy = Maps.newConcurrentMap();

	public static SmpApplicationApiUsageQueryRequest of() {
		return new SmpApplicationApiUsageQueryRequest();
	}

	/**
	 * 空的条件与排序不放入请求
	 */
	public static SmpApplicationApiUsageQueryRequest of(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		SmpApplicationApiUsageQueryRequest request = new SmpApplicationApiUsageQueryRequest();
		request.setLoadAll(loadAll);
		request.setPageIndex(pageIndex);
		request.setPageSize(pageSize);
		// A null map is skipped and the request keeps its own empty map. Otherwise the entries are
		// copied, so the caller's map stays separate.
		if (mapBean != null) {
			request.getMapBean().putAll(mapBean);
		}
		if (orderBy != null) {
			request.getOrderBy().putAll(orderBy);
		}
		return request;
	}
}
