/*
 * Changes role grants for a set of groups, with Lombok accessors: role and role group ids to add
 * or remove, plus an expiry date.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GrantedGroupRolesPostRequest implements IApiRequest {

	private static final long serialVersionUID = 521935826313343053L;

	private Date grantExpiredDate;

	/**
	 * All the lists and the date start as null; nothing checks the add and remove lists against
	 * each other.
	 */
	private List<String> groupIds;

	private List<String> addRoleIds;

	private List<String> addRolegroupIds;

	private List<String> delRoleIds;

	private List<String> delRolegroupIds;
}
