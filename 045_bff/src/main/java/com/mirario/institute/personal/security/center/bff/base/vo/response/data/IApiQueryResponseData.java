/*
 * Paged query result. It has the same paging, condition and ordering getters as IApiQueryRequest
 * and adds the page count, the total record count, the item count on this page and a list of
 * ABaseEntity items.
 */
package com.mirario.institute.personal.security.center.bff.base.vo.response.data;

import com.mirario.institute.personal.security.center.bff.base.entity.ABaseEntity;

import java.util.List;
import java.util.Map;

/**
 * 查询/检索API响应数据
 *
 */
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
