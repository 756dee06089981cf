/*
 * Query request contract carrying a page index and size, a loadAll switch, a free-form mapBean of
 * objects, and an orderBy map whose keys and values are strings.
 */
package com.mirario.institute.developer.center.backend.common.vo.request;

import java.util.Map;

public interface IApiQueryRequest extends IApiRequest
{
	public boolean isLoadAll();
	public void setLoadAll(boolean loadAll);
	public int getPageIndex();
	public void setPageIndex(int pageIndex);
	public int getPageSize();
	public void setPageSize(int pageSize);
	public Map<String,Object> getMapBean();
	public void setMapBean(Map<String,Object> mapBean);
	public Map<String,String> getOrderBy();
	public void setOrderBy(Map<String,String> orderBy);
}
