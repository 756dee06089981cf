/*
 * Holds paging and filter inputs for a query of groups granted given roles or role groups, like
 * the accounts query but with an extra loadAll flag. Unset fields keep their defaults: loadAll
 * false, page 0, 20 rows and null filters.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;

public class GrantedRoleGroupsGetRequest implements IApiRequest{

	private static final long serialVersionUID = 4639761344849127474L;

	public GrantedRoleGroupsGetRequest() {
		super();
	}

	/**
	 * Takes loadAll first, then stores the map and both lists by reference without copying.
	 */
	public GrantedRoleGroupsGetRequest(final boolean loadAll, final int pageIndex, final int pageSize, final Map<String, Object> mapBean,
			final List<String> roleIds, final List<String> rolegroupIds) {
		super();
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.roleIds = roleIds;
		this.rolegroupIds = rolegroupIds;
	}

	/**
	 * A primitive boolean that defaults to false, so a request that never sets it cannot be told
	 * apart from one that sends false.
	 */
	private boolean loadAll;

	public boolean isLoadAll() {
		return loadAll;
	}

	public void setLoadAll(final boolean loadAll) {
		this.loadAll = loadAll;
	}

	private int pageIndex = 0;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(final int pageIndex) {
		this.pageIndex = pageIndex;
	}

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
