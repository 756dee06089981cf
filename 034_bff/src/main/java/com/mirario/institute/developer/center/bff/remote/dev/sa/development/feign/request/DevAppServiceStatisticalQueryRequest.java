/*
 * Holds paging, a load-everything flag, and condition and sort maps for one remote statistics
 * query. The factory starts from a default instance and overwrites its fields from the arguments
 * in turn.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.google.common.collect.Maps;
import java.io.Serializable;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * 查询应用与服务统计
 */
@Getter
@Setter
public class DevAppServiceStatisticalQueryRequest implements Serializable {

	private static final long serialVersionUID = 4560567943384914675L;

	private boolean loadAll;

	private int pageIndex = 0;

	private int pageSize = 20;

	private Map<String, Object> mapBean = Maps.newConcurrentMap();

	private Map<String, String> orderBy = Maps.newConcurrentMap();

	public static DevAppServiceStatisticalQueryRequest of() {
		return new DevAppServiceStatisticalQueryRequest();
	}

	/**
	 * 空的条件与排序不放入请求
	 */
	public static DevAppServiceStatisticalQueryRequest of(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		DevAppServiceStatisticalQueryRequest request = new DevAppServiceStatisticalQueryRequest();
		request.setLoadAll(loadAll);
		request.setPageIndex(pageIndex);
		request.setPageSize(pageSize);
		if (mapBean != null) {
			// A null map is skipped, which leaves this request's own empty map in place instead of
			// throwing. A non-null but empty map adds nothing.
			request.getMapBean().putAll(mapBean);
		}
		if (orderBy != null) {
			request.getOrderBy().putAll(orderBy);
		}
		return request;
	}
}
