/*
 * Holds paging and filter inputs for a query of accounts granted given roles or role groups.
 * Callers fill it either through the full constructor or through the no-argument constructor and
 * setters, and any field left unset keeps its default.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;

public class GrantedRoleAccountsGetRequest implements IApiRequest{

	private static final long serialVersionUID = 4639761344849127474L;

	public GrantedRoleAccountsGetRequest() {
		super();
	}

	/**
	 * Stores the map and both lists by reference without copying, so later changes the caller
	 * makes to them show through this request.
	 */
	public GrantedRoleAccountsGetRequest(final int pageIndex, final int pageSize, final Map<String, Object> mapBean,
			final List<String> roleIds, final List<String> rolegroupIds) {
		super();
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.roleIds = roleIds;
		this.rolegroupIds = rolegroupIds;
	}

	private int pageIndex = 0;
	public int getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(final int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * Defaults to 20 rows per page; the full constructor replaces it with whatever value is
	 * passed, zero included.
	 */
	private int pageSize = 20;

	/**
	 * Hidden from the generated Swagger documentation, so API clients do not see it as an input.
	 */
	@ApiModelProperty(hidden = true)
	private Map<String, Object> mapBean;

	private List<String> roleIds;

	private List<String> rolegroupIds;

	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(final int pageSize) {
		this.pageSize = pageSize;
	}

	public Map<String, Object> getMapBean() {
		return mapBean;
	}

	public void setMapBean(final Map<String, Object> mapBean) {
		this.mapBean = mapBean;
	}

	public List<String> getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(final List<String> roleIds) {
		this.roleIds = roleIds;
	}

	public List<String> getRolegroupIds() {
		return rolegroupIds;
	}

	public void setRolegroupIds(final List<String> rolegroupIds) {
		this.rolegroupIds = rolegroupIds;
	}

}
