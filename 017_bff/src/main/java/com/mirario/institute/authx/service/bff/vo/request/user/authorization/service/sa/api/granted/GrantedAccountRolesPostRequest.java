/*
 * Changes role grants for a set of accounts, with Lombok accessors: lists of role and role group
 * ids to add or remove, plus an expiry date.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GrantedAccountRolesPostRequest implements IApiRequest {

	private static final long serialVersionUID = 112508454678904782L;

	/**
	 * A null date is possible, since nothing sets a default.
	 */
	private Date grantExpiredDate;

	private List<String> accountIds;

	private List<String> addRoleIds;

	/**
	 * Add and remove lists are separate fields, so nothing here stops an id from appearing in
	 * both.
	 */
	private List<String> addRolegroupIds;

	private List<String> delRoleIds;

	private List<String> delRolegroupIds;
}
