package com.mirario.institute.user.authorization.service.sa.granted.vo.request;

import com.mirario.institute.common.vo.request.IApiRequest;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Accounts and roles (or role groups) to show grant details for.
 */
@Getter
@Setter
public class GrantedAccountDetailRequest implements IApiRequest {

	private static final long serialVersionUID = 1L;

	private String operateAccount;

	private List<String> accountIds;

	private List<String> roleIds;

	private String roleType;

}
