/*
 * Carries list-query inputs bound from query parameters: a load-all flag, page index and size, a
 * filter map and an ordering map. The admin controller passes all of them straight to
 * BizService.selectPageList.
 */
package com.mirario.institute.backend.biz.api.vo.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiQueryRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

/**
 * <p>biz Query 请求类</p>
 */
public class BizQueryRequest implements IApiQueryRequest {

    private static final long serialVersionUID = -4345168235529389375L;
    
    /**
     * Passed as the first argument of selectPageList; it stays false unless a loadAll parameter is
     * sent.
     */
    private boolean loadAll = false;

	public boolean isLoadAll() {
		return loadAll;
	}

	public void setLoadAll(boolean loadAll) {
		this.loadAll = loadAll;
	}

	/**
	 * The defaults of page 0 and 20 rows per page apply when these parameters are absent.
	 */
	private int pageIndex = 0;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    private int pageSize = 20;

	/**
	 * Hidden from the generated model; its keys are documented on the controller as mapBean[...]
	 * parameters.
	 */
	@ApiModelProperty(hidden = true)
    private Map<String, Object> mapBean;

	/**
	 * Also hidden from the model, and handed to the service as its ordering argument.
	 */
	@ApiModelProperty(hidden = true)
	private Map<String, String> orderBy;

    public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public Map<String, Object> getMapBean() {
		return mapBean;
	}

	public void setMapBean(Map<String, Object> mapBean) {
		this.mapBean = mapBean;
	}

	public Map<String, String> getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(Map<String, String> orderBy) {
		this.orderBy = orderBy;
	}

}
