/*
 * Describes one change to the roles granted to given user scopes: role ids and role group ids to
 * add and to remove, with an optional end date for the grant. Every field starts null, so a list
 * that is never set stays null rather than empty.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.Date;
import java.util.List;

public class GrantedUserscopeRolesPostRequest implements IApiRequest{

	private static final long serialVersionUID = -901252890967201440L;

	/**
	 * Held as java.util.Date, so it carries an instant in time rather than a calendar day.
	 */
	private Date grantExpiredDate; // 授权截止到date

	private List<String> userscopeIds;

	/**
	 * Add and remove lists are separate fields, so nothing here stops the same id from appearing
	 * in both.
	 */
	private List<String> addRoleIds;

	private List<String> addRolegroupIds;

	private List<String> delRoleIds;

	private List<String> delRolegroupIds;

	public Date getGrantExpiredDate() {
		return grantExpiredDate;
	}

	public void setGrantExpiredDate(final Date grantExpiredDate) {
		this.grantExpiredDate = grantExpiredDate;
	}

	public List<String> getUserscopeIds() {
		return userscopeIds;
	}

	public void setUserscopeIds(final List<String> userscopeIds) {
		this.userscopeIds = userscopeIds;
	}

	public List<String> getAddRoleIds() {
		return addRoleIds;
	}

	public void setAddRoleIds(final List<String> addRoleIds) {
		this.addRoleIds = addRoleIds;
	}

	public List<String> getAddRolegroupIds() {
		return addRolegroupIds;
	}

	public void setAddRolegroupIds(final List<String> addRolegroupIds) {
		this.addRolegroupIds = addRolegroupIds;
	}

	public List<String> getDelRoleIds() {
		return delRoleIds;
	}

	public void setDelRoleIds(final List<String> delRoleIds) {
		this.delRoleIds = delRoleIds;
	}

	public List<String> getDelRolegroupIds() {
		return delRolegroupIds;
	}

	public void setDelRolegroupIds(final List<String> delRolegroupIds) {
		this.delRolegroupIds = delRolegroupIds;
	}

}
