/*
 * The data of a query over models (ABaseModal): the request's paging, conditions and ordering,
 * followed by totals and the page's items.
 */
package com.mirario.institute.authx.service.bff.base.vo.response.data;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import java.util.List;
import java.util.Map;

/**
 * 查询/检索API响应数据 over models: echoes the request's paging, conditions and ordering beside the results.
 *
 */
public interface IApiQueryModelResponseData<E extends ABaseModal> extends IApiResponseData {

	int getPageIndex();

	void setPageIndex(int pageIndex);

	int getPageSize();

	void setPageSize(int pageSize);

	Map<String, Object> getMapBean();

	void setMapBean(Map<String, Object> mapBean);

	Map<String, String> getOrderBy();

	void setOrderBy(Map<String, String> orderBy);

	int getPageCount();

	void setPageCount(int pageCount);

	/**
	 * A long, unlike the int page and item counts, so a total may exceed the int range.
	 */
	long getRecordCount();

	void setRecordCount(long recordCount);

	/**
	 * Counts the items on this page, as distinct from recordCount over all pages.
	 */
	int getCurrentItemCount();

	void setCurrentItemCount(int currentItemCount);

	List<E> getItems();

	void setItems(List<E> items);
}
