/*
 * Holds inputs for a query of roles granted to given user scopes, with paging, a loadAll flag and
 * a roleKey filter. Defaults are loadAll false, page 0, 20 rows, and a null roleKey and id list.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.List;

public class GrantedUserscopeRolesGetRequest implements IApiRequest{

	private static final long serialVersionUID = 2185226062737130924L;

	private boolean loadAll;

	private int pageIndex = 0;

	private int pageSize = 20;

	private String roleKey;

	private List<String> userscopeIds;

	/**
	 * Sets only loadAll and the scope ids; paging stays at page 0 with 20 rows, roleKey stays
	 * null, and the list is kept by reference.
	 */
	public GrantedUserscopeRolesGetRequest(final boolean loadAll, final List<String> userscopeIds) {
		this.loadAll = loadAll;
		this.userscopeIds = userscopeIds;
	}

	public GrantedUserscopeRolesGetRequest() {
		super();
	}

	public boolean isLoadAll() {
		return loadAll;
	}

	public void setLoadAll(final boolean loadAll) {
		this.loadAll = loadAll;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(final int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(final int pageSize) {
		this.pageSize = pageSize;
	}

	public String getRoleKey() {
		return roleKey;
	}

	public void setRoleKey(final String roleKey) {
		this.roleKey = roleKey;
	}

	public List<String> getUserscopeIds() {
		return userscopeIds;
	}

	public void setUserscopeIds(final List<String> userscopeIds) {
		this.userscopeIds = userscopeIds;
	}

}
