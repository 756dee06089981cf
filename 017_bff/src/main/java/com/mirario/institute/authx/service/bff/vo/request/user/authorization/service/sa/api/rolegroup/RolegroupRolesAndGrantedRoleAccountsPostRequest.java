/*
 * Changes in one request which roles, accounts and groups a role group has: add and remove id
 * lists, the operator and an expiry date.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.rolegroup;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RolegroupRolesAndGrantedRoleAccountsPostRequest implements IApiRequest {

	private static final long serialVersionUID = 929951686072442600L;

	private String operateAccount;

	private String rolegroupId;

	/**
	 * Each add list has a matching remove list; nothing here checks for overlap or null between
	 * them.
	 */
	private List<String> addRoleIds;

	private List<String> delRoleIds;

	private List<String> addAccountIds;

	private List<String> delAccountIds;

	private List<String> addGroupIds;

	private List<String> delGroupIds;

	private Date grantExpiredDate;
}
