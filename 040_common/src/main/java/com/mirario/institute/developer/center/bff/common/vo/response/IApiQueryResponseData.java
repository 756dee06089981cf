/*
 * Extends the backend interface of the same name and adds setters. A query fills the page count,
 * total count, current item count and items of type E.
 */
package com.mirario.institute.developer.center.bff.common.vo.response;

import java.util.List;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

/**
 * 分页查询的返回数据：回显请求的分页与条件，并由查询结果填入页数、总数与当前页条目
 */
public interface IApiQueryResponseData<E extends ABaseEntity>
		extends com.mirario.institute.developer.center.backend.common.vo.response.IApiQueryResponseData<E> {

	public boolean isLoadAll();

	public void setPageCount(int pageCount);

	public void setRecordCount(long recordCount);

	public void setCurrentItemCount(int currentItemCount);

	public void setItems(List<E> items);
}
