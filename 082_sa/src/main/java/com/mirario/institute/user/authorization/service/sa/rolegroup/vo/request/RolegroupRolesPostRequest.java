package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.request;

import com.mirario.institute.common.vo.request.IApiRequest;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Roles to add to and remove from a role group.
 */
@Getter
@Setter
public class RolegroupRolesPostRequest implements IApiRequest {

	private static final long serialVersionUID = 1L;

	private List<String> addRoleIds;

	private List<String> delRoleIds;

}
