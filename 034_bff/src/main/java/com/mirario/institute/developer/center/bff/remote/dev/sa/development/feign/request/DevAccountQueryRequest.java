/*
 * Carries the paging, filter and sort settings of a developer account query as a JSON body. It is
 * built by the constructor or by one of the two static of methods.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.google.common.collect.Maps;
import java.io.Serializable;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * 查询开发者账号
 */
@Getter
@Setter
public class DevAccountQueryRequest implements Serializable {

	private static final long serialVersionUID = 1485161586434239388L;

	private boolean loadAll;

	/**
	 * Index 0 and size 20 are the defaults, and of stores any values it is given, including
	 * negatives, unchanged.
	 */
	private int pageIndex = 0;

	private int pageSize = 20;

	private Map<String, Object> mapBean = Maps.newConcurrentMap();

	/**
	 * Sort entries map a field to an order value. Like the filter map, it is a ConcurrentHashMap
	 * that rejects nulls.
	 */
	private Map<String, String> orderBy = Maps.newConcurrentMap();

	public static DevAccountQueryRequest of() {
		return new DevAccountQueryRequest();
	}

	/**
	 * 空的条件与排序不放入请求
	 */
	public static DevAccountQueryRequest of(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		DevAccountQueryRequest request = new DevAccountQueryRequest();
		request.setLoadAll(loadAll);
		request.setPageIndex(pageIndex);
		request.setPageSize(pageSize);
		if (mapBean != null) {
			// putAll copies the caller's entries, so the request keeps its own maps, and a null
			// value in the source throws NullPointerException.
			request.getMapBean().putAll(mapBean);
		}
		if (orderBy != null) {
			request.getOrderBy().putAll(orderBy);
		}
		return request;
	}
}
