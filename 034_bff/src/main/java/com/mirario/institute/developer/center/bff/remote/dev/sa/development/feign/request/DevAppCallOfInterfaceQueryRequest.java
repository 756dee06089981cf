/*
 * Describes one paged remote query as plain fields with Lombok accessors. The factory copies the
 * caller's flag, page numbers and non-null maps into a new instance, so the caller's maps are
 * never shared with it.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.google.common.collect.Maps;
import java.io.Serializable;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * 查询接口被应用调用的情况
 */
@Getter
@Setter
public class DevAppCallOfInterfaceQueryRequest implements Serializable {

	private static final long serialVersionUID = 3548733070395672184L;

	private boolean loadAll;

	private int pageIndex = 0;

	private int pageSize = 20;

	private Map<String, Object> mapBean = Maps.newConcurrentMap();

	private Map<String, String> orderBy = Maps.newConcurrentMap();

	public static DevAppCallOfInterfaceQueryRequest of() {
		return new DevAppCallOfInterfaceQueryRequest();
	}

	/**
	 * 空的条件与排序不放入请求
	 */
	public static DevAppCallOfInterfaceQueryRequest of(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		DevAppCallOfInterfaceQueryRequest request = new DevAppCallOfInterfaceQueryRequest();
		request.setLoadAll(loadAll);
		request.setPageIndex(pageIndex);
		request.setPageSize(pageSize);
		if (mapBean != null) {
			// Entries are copied rather than the map being kept, so later puts or removes on the
			// caller's map do not reach this request.
			request.getMapBean().putAll(mapBean);
		}
		if (orderBy != null) {
			request.getOrderBy().putAll(orderBy);
		}
		return request;
	}
}
