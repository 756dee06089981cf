/*
 * Carries one grant change for several groups: the roles and role groups to add or remove, and one
 * expiry date for every new grant.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.request;

import com.mirario.institute.common.vo.request.IApiRequest;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Roles and role groups to grant to or revoke from groups.
 */
@Getter
@Setter
public class GrantedGroupRolesPostRequest implements IApiRequest {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null unless the client sets it, because nothing here gives it a default.
	 */
	private Date grantExpiredDate;

	private List<String> groupIds;

	/**
	 * Each add or delete list starts as null, not as an empty list, so readers must check for null
	 * first.
	 */
	private List<String> addRoleIds;

	private List<String> addRolegroupIds;

	private List<String> delRoleIds;

	private List<String> delRolegroupIds;

}
