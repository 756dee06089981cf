/*
 * Paging, filter and ordering for an operation-log query, built with the same pair of of()
 * factories as the other query requests.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.log.feign.request;

import com.google.common.collect.Maps;
import java.io.Serializable;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * 查询操作日志
 */
@Getter
@Setter
public class OperateLogQueryRequest implements Serializable {

	private static final long serialVersionUID = 2148059371661007944L;

	private boolean loadAll;

	private int pageIndex = 0;

	private int pageSize = 20;

	/**
	 * Guava's newConcurrentMap gives a ConcurrentHashMap, so a null key or value in either map
	 * throws NullPointerException.
	 */
	private Map<String, Object> mapBean = Maps.newConcurrentMap();

	private Map<String, String> orderBy = Maps.newConcurrentMap();

	public static OperateLogQueryRequest of() {
		return new OperateLogQueryRequest();
	}

	/**
	 * 空的条件与排序不放入请求
	 */
	public static OperateLogQueryRequest of(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		// Copies the entries of both maps rather than keeping the caller's maps; a null map leaves
		// the matching request map empty.
		OperateLogQueryRequest request = new OperateLogQueryRequest();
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
