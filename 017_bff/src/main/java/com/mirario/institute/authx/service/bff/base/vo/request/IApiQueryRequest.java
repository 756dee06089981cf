/*
 * Paging, conditions and ordering of a query request; MapBeanUtils reads the conditions in
 * mapBean.
 */
package com.mirario.institute.authx.service.bff.base.vo.request;

import java.util.Map;

/**
 * 查询/检索API请求
 *
 */
public interface IApiQueryRequest extends IApiRequest {

	int getPageIndex();

	void setPageIndex(final int pageIndex);

	int getPageSize();

	void setPageSize(final int pageSize);

	/**
	 * @return 条件
	 */
	Map<String, Object> getMapBean();

	void setMapBean(final Map<String, Object> mapBean);

	/**
	 * @return 排序
	 */
	Map<String, String> getOrderBy();

	void setOrderBy(final Map<String, String> orderBy);
}
