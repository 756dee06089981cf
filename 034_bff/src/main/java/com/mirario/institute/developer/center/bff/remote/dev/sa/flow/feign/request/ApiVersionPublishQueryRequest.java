/*
 * Carries paging, filter and ordering for an API-version-publish query; the query method of
 * ApiVersionPublishRemoteClient sends it as its POST body.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request;

import com.google.common.collect.Maps;
import java.io.Serializable;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * 查询API版本发布申请
 */
@Getter
@Setter
public class ApiVersionPublishQueryRequest implements Serializable {

	private static final long serialVersionUID = 3425862177649739199L;

	private boolean loadAll;

	private int pageIndex = 0;

	private int pageSize = 20;

	/**
	 * Guava's newConcurrentMap gives a ConcurrentHashMap, which rejects null keys and values, so a
	 * filter such as {"status": null} throws NullPointerException when put.
	 */
	private Map<String, Object> mapBean = Maps.newConcurrentMap();

	private Map<String, String> orderBy = Maps.newConcurrentMap();

	public static ApiVersionPublishQueryRequest of() {
		return new ApiVersionPublishQueryRequest();
	}

	/**
	 * 空的条件与排序不放入请求
	 */
	public static ApiVersionPublishQueryRequest of(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		// Entries are copied into the request's own maps. A null map is skipped, and later edits
		// to the caller's map do not reach the request.
		ApiVersionPublishQueryRequest request = new ApiVersionPublishQueryRequest();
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
