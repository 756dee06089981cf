package com.mirario.institute.user.authorization.service.sa.biz.vo.request;

import com.mirario.institute.common.vo.request.IApiRequest;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Accounts and groups to grant roles to, or revoke them from, in the biz admin API.
 */
@Getter
@Setter
public class BizAdminGrantedRoleAccountsPostRequest implements IApiRequest {

	private static final long serialVersionUID = 1L;

	private Date grantExpiredDate;

	private List<String> roleIds;

	private List<String> addAccountIds;

	private List<String> delAccountIds;

	private List<String> addGroupIds;

	private List<String> delGroupIds;

}
