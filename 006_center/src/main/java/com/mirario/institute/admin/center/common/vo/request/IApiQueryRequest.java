package com.mirario.institute.admin.center.common.vo.request;

import java.util.Map;

/**
 * Paged query: page index and size (or load all), filter map and ordering.
 */
public interface IApiQueryRequest extends IApiRequest {

	public boolean isLoadAll();

	public int getPageIndex();

	public int getPageSize();

	public Map<String, Object> getMapBean();

	public Map<String, String> getOrderBy();

}
