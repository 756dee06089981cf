/*
 * Contract for paged query results. The getters without setters return the query as asked
 * (load-all flag, page index and size, filter map, sort map), while page count, record count, item
 * count and items have setters so an implementation can fill them after the query runs.
 */
package com.mirario.institute.backend.common.framework.vo.response.data;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

import java.util.List;
import java.util.Map;

/**
 * 分页查询响应：回显查询条件，并带分页结果
 */
public interface IApiQueryResponseData<E> extends IApiResponseData {

    boolean isLoadAll();

    int getPageIndex();

    int getPageSize();

    Map<String, Object> getMapBean();

    Map<String, String> getOrderBy();

    int getPageCount();

    void setPageCount(int pageCount);

    long getRecordCount();

    void setRecordCount(long recordCount);

    int getCurrentItemCount();

    void setCurrentItemCount(int currentItemCount);

    List<E> getItems();

    void setItems(List<E> items);

}
