/*
 * Holds the fields of a grant change on user scopes. It carries an expiry date, the target
 * userscope ids, and separate lists of role and role-group ids to add or to delete. There is no
 * factory and no validation, so each field stays null until its setter is called.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.request;

import com.mirario.institute.common.vo.request.IApiRequest;

import java.util.Date;
import java.util.List;

public class GrantedUserscopeRolesPostRequest implements IApiRequest {

	private static final long serialVersionUID = -901252890967201440L;

	
	/**
	 * Stored as a java.util.Date, which is mutable; the getter and setter hand over the same
	 * instance without copying.
	 */
	private Date grantExpiredDate;
	private List<String> userscopeIds;
	/**
	 * Role ids and role-group ids are kept in separate lists, and additions are kept apart from
	 * deletions, so callers must fill each of the four lists on its own.
	 */
	private List<String> addRoleIds;
	private List<String> addRolegroupIds;
	private List<String> delRoleIds;
	private List<String> delRolegroupIds;
	
	public Date getGrantExpiredDate() {
		return grantExpiredDate;
	}
	public void setGrantExpiredDate(Date grantExpiredDate) {
		this.grantExpiredDate = grantExpiredDate;
	}
	public List<String> getUserscopeIds() {
		return userscopeIds;
	}
	public void setUserscopeIds(List<String> userscopeIds) {
		this.userscopeIds = userscopeIds;
	}
	public List<String> getAddRoleIds() {
		return addRoleIds;
	}
	public void setAddRoleIds(List<String> addRoleIds) {
		this.addRoleIds = addRoleIds;
	}
	public List<String> getAddRolegroupIds() {
		return addRolegroupIds;
	}
	public void setAddRolegroupIds(List<String> addRolegroupIds) {
		this.addRolegroupIds = addRolegroupIds;
	}
	public List<String> getDelRoleIds() {
		return delRoleIds;
	}
	public void setDelRoleIds(List<String> delRoleIds) {
		this.delRoleIds = delRoleIds;
	}
	public List<String> getDelRolegroupIds() {
		return delRolegroupIds;
	}
	public void setDelRolegroupIds(List<String> delRolegroupIds) {
		this.delRolegroupIds = delRolegroupIds;
	}

}
