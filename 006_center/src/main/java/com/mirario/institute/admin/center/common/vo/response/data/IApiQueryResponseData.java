/*
 * Paged query payload that echoes the request's paging, filter map, ordering and load-all flag,
 * and reports page count, total records, current item count and entity items.
 */
package com.mirario.institute.admin.center.common.vo.response.data;

import com.mirario.institute.admin.center.common.entity.ABaseEntity;

import java.util.List;
import java.util.Map;

public interface IApiQueryResponseData<E extends ABaseEntity> extends IApiResponseData {
	
	public boolean isLoadAll();

	public int getPageIndex();
	public int getPageSize();
	public Map<String, Object> getMapBean();
	public Map<String, String> getOrderBy();
	
	public int getPageCount();
	public long getRecordCount();
	public int getCurrentItemCount();
	public List<E> getItems();
	
}
