/*
 * Carries the inputs of one paged query: a zero-based page number, a page size, a map of filter
 * values that are not about paging, and a map for ordering the results. Values arrive either
 * through the four-argument constructor or through the no-argument constructor followed by the
 * setters. The getters and setters are the ones IApiQueryRequest declares.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiQueryRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

/**
 * ActivationModeQueryRequest 账号激活方式表的查询请求对象
 *
 */
public class ActivationModeQueryRequest implements IApiQueryRequest {

    private static final long serialVersionUID = -1033044092932525382L;

    /**
     * Field initializers run before this body, so the given values replace the defaults of 0 and
     * 20. Both maps are kept by reference, so later changes the caller makes to them show through
     * the getters.
     */
    public ActivationModeQueryRequest(final int pageIndex, final int pageSize,
                                final Map<String, Object> mapBean,  final Map<String, String> orderBy) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;

        this.orderBy = orderBy;
    }

    /**
     * Leaves pageIndex at 0, pageSize at 20 and both maps null until the setters run.
     */
    public ActivationModeQueryRequest() {

    }

    /**
     * 用于get请求; 页号, 从0开始
     */
    private int pageIndex = 0;

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void setPageIndex(final int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * 用于get请求; 页面尺寸
     */
    private int pageSize = 20;

    /**
     * 用于传递非分页查询参数
     */
    @ApiModelProperty(hidden = true)
    private Map<String, Object> mapBean;

    /**
     * 查询结果集的排序
     */
    @ApiModelProperty(hidden = true)
    private Map<String, String> orderBy;

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void setPageSize(final int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public Map<String, Object> getMapBean() {
        return mapBean;
    }

    @Override
    public void setMapBean(final Map<String, Object> mapBean) {
        this.mapBean = mapBean;
    }

    @Override
    public Map<String, String> getOrderBy() {
        return orderBy;
    }

    @Override
    public void setOrderBy(final Map<String, String> orderBy) {
        this.orderBy = orderBy;
    }
}
