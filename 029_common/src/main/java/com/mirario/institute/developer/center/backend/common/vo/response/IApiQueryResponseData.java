/*
 * Query result payload that repeats the request's paging, mapBean and orderBy, and adds the page
 * count, total record count, current item count and the items.
 */
package com.mirario.institute.developer.center.backend.common.vo.response;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import java.util.List;
import java.util.Map;

public interface IApiQueryResponseData<E extends ABaseEntity> extends IApiResponseData
{
	public int getPageIndex();
	public int getPageSize();
	public Map<String,Object> getMapBean();
	public Map<String,String> getOrderBy();
	public int getPageCount();
	public long getRecordCount();
	public int getCurrentItemCount();
	public List<E> getItems();
}
