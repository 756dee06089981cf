/*
 * Request contract for paged queries. It carries a page index and page size, a map of query
 * conditions with Object values, and a string-to-string ordering map, each with a getter and a
 * setter.
 */
package com.mirario.institute.personal.security.center.bff.base.vo.request;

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
