/*
 * Declares only getters for a paged query result: page index and size, mapBean and orderBy maps,
 * page and record counts, and items of an ABaseDomain subtype.
 */
package com.mirario.institute.authx.log.common.vo.response.data;

import com.mirario.institute.authx.log.common.domain.ABaseDomain;

import java.util.List;
import java.util.Map;

public interface IApiQueryResponseData <E extends ABaseDomain> extends IApiResponseData {
	public int getPageIndex();
	public int getPageSize();
	public Map<String, Object> getMapBean();
	public Map<String, String> getOrderBy();
	public int getPageCount();
	public long getRecordCount();
	public int getCurrentItemCount();
	public List<E> getItems();
}
