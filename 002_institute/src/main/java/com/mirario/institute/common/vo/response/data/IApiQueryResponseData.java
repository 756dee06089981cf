/*
 * Paged query response data echoes the page index, size, parameter and ordering maps, and adds
 * page count, total record count, this page's item count and the items.
 */
package com.mirario.institute.common.vo.response.data;

import com.mirario.institute.common.entity.ABaseEntity;

import java.util.List;
import java.util.Map;

public interface IApiQueryResponseData<E extends ABaseEntity> extends IApiResponseData {

	int getPageIndex();

	int getPageSize();
	
	Map<String, Object> getMapBean();
	
	Map<String, String> getOrderBy();

	int getPageCount();

	long getRecordCount();

	int getCurrentItemCount();

	List<E> getItems();

}
