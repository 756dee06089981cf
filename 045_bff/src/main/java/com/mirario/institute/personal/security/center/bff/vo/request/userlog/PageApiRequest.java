/*
 * Serializable paging holder with a load-all flag, a page index, a page size, a free-form value
 * map and an ordering map, defaulting to false, 0 and 20. Every field is marked hidden for
 * Swagger, so none shows in the generated API model.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userlog;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Map;

public class PageApiRequest implements Serializable {

	/**
	 * A fixed version id lets serialized instances still deserialize after compatible changes to
	 * the class.
	 */
	private static final long serialVersionUID = 8252915082306174191L;

	@ApiModelProperty(hidden = true)
	private boolean loadAll = false;
	
	@ApiModelProperty(hidden = true)
	private int pageIndex = 0;
	
	@ApiModelProperty(hidden = true)
	private int pageSize = 20;
	
	@ApiModelProperty(hidden = true)
	private Map<String, Object> mapBean;
	
	/**
	 * Maps string keys to string values; nothing here checks either side, and the map is null by
	 * default.
	 */
	@ApiModelProperty(hidden = true)
	private Map<String, String> orderBy;

	public void setLoadAll(boolean loadAll) {
		this.loadAll = loadAll;
	}

	public boolean isLoadAll() {
		return loadAll;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	
	public int getPageIndex() {
		return pageIndex;
	}
	
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageSize() {
		return pageSize;
	}
	
	public void setMapBean(Map<String, Object> mapBean) {
		this.mapBean = mapBean;
	}
	
	public Map<String, Object> getMapBean() {
		return mapBean;
	}
	
	public void setOrderBy(Map<String, String> orderBy) {
		this.orderBy = orderBy;
	}
	
	public Map<String, String> getOrderBy() {
		return orderBy;
	}
	
}
