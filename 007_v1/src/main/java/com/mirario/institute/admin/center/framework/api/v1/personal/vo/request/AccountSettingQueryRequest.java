/*
 * Query parameters for listing account settings: a load-all flag, page index and size, a filter
 * map and a sort map. The IApiQueryRequest getters are what AccountSettingQueryResponseData.of
 * reads to echo the query back.
 */
package com.mirario.institute.admin.center.framework.api.v1.personal.vo.request;

import com.mirario.institute.admin.center.common.vo.request.IApiQueryRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.LinkedHashMap;
import java.util.Map;

public class AccountSettingQueryRequest implements IApiQueryRequest {

	private static final long serialVersionUID = 3572950733832891031L;

	@Override
    public boolean isLoadAll() {
		return loadAll;
	}

	public void setLoadAll(boolean loadAll) {
		this.loadAll = loadAll;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
    public Map<String, Object> getMapBean() {
        return mapBean;
    }

    public void setMapBean(Map<String, Object> mapBean) {
        this.mapBean = mapBean;
    }

    @Override
    public LinkedHashMap<String, String> getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(LinkedHashMap<String, String> orderBy) {
        this.orderBy = orderBy;
    }

	/**
	 * A request that omits the flag gets false.
	 */
	private boolean loadAll = false;

	/**
	 * When the client sends no paging, the first index is 0 and the page size is 20.
	 */
	private int pageIndex = 0;

	private int pageSize = 20;

	/**
	 * The hidden flag removes the field only from the generated Swagger documentation; it does not
	 * change how the field binds.
	 */
	@ApiModelProperty(hidden = true)
	private Map<String, Object> mapBean;

	/**
	 * A LinkedHashMap keeps its keys in insertion order, so the order in which sort fields arrive
	 * is preserved.
	 */
	@ApiModelProperty(hidden = true)
	private LinkedHashMap<String, String> orderBy;

}
