/*
 * Describes one change to role grants: for the listed roles and role groups it names accounts and
 * groups to add and accounts and groups to remove, with an optional end date for the grant. It is
 * a plain holder, and no field has a default, so any list that is never set stays null rather than
 * empty.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.Date;
import java.util.List;

public class GrantedRoleAccountsPostRequest implements IApiRequest{

	private static final long serialVersionUID = 3019947049155383445L;

	/**
	 * Held as java.util.Date, so it carries an instant in time rather than a calendar day.
	 */
	private Date grantExpiredDate; // 授权截止到date

	private List<String> roleIds;

	private List<String> rolegroupIds;

	/**
	 * Add and remove lists are separate fields, so the same id may appear in both; this class does
	 * not check for that.
	 */
	private List<String> addAccountIds;

	private List<String> delAccountIds;

	private List<String> addGroupIds;

	private List<String> delGroupIds;

	public Date getGrantExpiredDate() {
		return grantExpiredDate;
	}

	public void setGrantExpiredDate(final Date grantExpiredDate) {
		this.grantExpiredDate = grantExpiredDate;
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

	public List<String> getAddAccountIds() {
		return addAccountIds;
	}

	public void setAddAccountIds(final List<String> addAccountIds) {
		this.addAccountIds = addAccountIds;
	}

	public List<String> getDelAccountIds() {
		return delAccountIds;
	}

	public void setDelAccountIds(final List<String> delAccountIds) {
		this.delAccountIds = delAccountIds;
	}

	public List<String> getAddGroupIds() {
		return addGroupIds;
	}

	public void setAddGroupIds(final List<String> addGroupIds) {
		this.addGroupIds = addGroupIds;
	}

	public List<String> getDelGroupIds() {
		return delGroupIds;
	}

	public void setDelGroupIds(final List<String> delGroupIds) {
		this.delGroupIds = delGroupIds;
	}

}
