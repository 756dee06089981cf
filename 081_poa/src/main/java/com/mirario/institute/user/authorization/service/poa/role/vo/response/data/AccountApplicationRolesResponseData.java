/*
 * Response data pairing a username and an application id with the Role entities that account holds
 * there; Lombok supplies the accessors.
 */
package com.mirario.institute.user.authorization.service.poa.role.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.poa.role.entity.Role;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The roles an account holds in one application.
 */
@Getter
@Setter
public class AccountApplicationRolesResponseData implements IApiResponseData {
	private static final long serialVersionUID = 1L;

	private String username;

	private String applicationId;

	private List<Role> roles;

}
