/*
 * Paged query requests carry a loadAll flag, a page index and size, a free-form parameter map and
 * a string-to-string ordering map; how they combine is left to the implementer.
 */
package com.mirario.institute.common.vo.request;

import java.util.Map;

public interface IApiQueryRequest extends IApiRequest{

	boolean isLoadAll();
	void setLoadAll(boolean isLoadAll);
	
	int getPageIndex();
	void setPageIndex(int pageIndex);
	
	int getPageSize();
	void setPageSize(int pageSize);
	
	Map<String, Object> getMapBean();
	void setMapBean(Map<String, Object> mapBean);
	
	Map<String, String> getOrderBy();
	void setOrderBy(Map<String, String> orderBy);
	
}
