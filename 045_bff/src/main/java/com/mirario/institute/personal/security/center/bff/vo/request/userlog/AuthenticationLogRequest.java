/*
 * Carries paging settings and a free-form map of extra values, with a page index of 0 and a page
 * size of 20 used when the setters are not called.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userlog;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

public class AuthenticationLogRequest implements IApiRequest {
	
	private static final long serialVersionUID = -1134488381886682626L;
	
	private int pageIndex = 0;
	
	private int pageSize = 20;
	
	/**
	 * Hidden from the Swagger model, so it is left out of the generated API description while
	 * staying settable.
	 */
	@ApiModelProperty(hidden = true)
	private Map<String, Object> mapBean;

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

	public Map<String, Object> getMapBean() {
		return mapBean;
	}

	public void setMapBean(Map<String, Object> mapBean) {
		this.mapBean = mapBean;
	}
	
}
