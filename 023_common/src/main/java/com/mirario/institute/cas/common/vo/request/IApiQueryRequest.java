/*
 * Paged query request carrying a page index, a page size, a map of named filter values and a
 * string-to-string order-by map.
 */
package com.mirario.institute.cas.common.vo.request;

import java.util.Map;

public interface IApiQueryRequest extends IApiRequest {
	public int getPageIndex();
	public void setPageIndex(int pageIndex);
	
	public int getPageSize();
	public void setPageSize(int pageSize);

	public Map<String, Object> getMapBean();
	public void setMapBean(Map<String, Object> mapBean);

	public Map<String, String> getOrderBy();
	public void setOrderBy(Map<String, String> orderBy);
}
