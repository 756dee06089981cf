/*
 * Paged result data: page index and size, page count, total record count and current item count,
 * plus one page of entities with its filter and order-by maps.
 */
package com.mirario.institute.cas.common.vo.response;

import com.mirario.institute.cas.common.entity.ABaseEntity;

import java.util.List;
import java.util.Map;

public interface IApiQueryResponseData<E extends ABaseEntity> extends IApiResponseData {
	
	public int getPageIndex();
	
	public int getPageSize();

	public Map<String, Object> getMapBean();
	
	public Map<String, String> getOrderBy();
	
	public int getPageCount();
	
	public long getRecordCount();
	
	public int getCurrentItemCount();
	
	public List<E> getItems();
}
