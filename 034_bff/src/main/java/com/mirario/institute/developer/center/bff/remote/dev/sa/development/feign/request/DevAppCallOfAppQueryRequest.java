/*
 * Collects the inputs of one paged remote query: whether to load everything, which page and how
 * large, the filter conditions and the sort orders. The static factories give either all defaults
 * or caller-supplied values.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.google.common.collect.Maps;
import java.io.Serializable;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * 查询应用的调用情况
 */
@Getter
@Setter
public class DevAppCallOfAppQueryRequest implements Serializable {

	private static final long serialVersionUID = 3623752317126639707L;

	private boolean loadAll;

	private int pageIndex = 0;

	private int pageSize = 20;

	private Map<String, Object> mapBean = Maps.newConcurrentMap();

	/**
	 * Like mapBean, this is a ConcurrentHashMap. A null key or value in the caller's sort map
	 * makes the factory's putAll throw NullPointerException.
	 */
	private Map<String, String> orderBy = Maps.newConcurrentMap();

	public static DevAppCallOfAppQueryRequest of() {
		return new DevAppCallOfAppQueryRequest();
	}

	/**
	 * 空的条件与排序不放入请求
	 */
	public static DevAppCallOfAppQueryRequest of(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		DevAppCallOfAppQueryRequest request = new DevAppCallOfAppQueryRequest();
		request.setLoadAll(loadAll);
		request.setPageIndex(pageIndex);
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
