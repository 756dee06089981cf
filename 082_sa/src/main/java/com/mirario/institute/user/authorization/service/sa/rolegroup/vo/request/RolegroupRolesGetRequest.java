package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.request;

import com.mirario.institute.common.vo.request.IApiRequest;

import lombok.Getter;
import lombok.Setter;

/**
 * Paging and filter of the roles of a role group.
 */
@Getter
@Setter
public class RolegroupRolesGetRequest implements IApiRequest {

	private static final long serialVersionUID = 1L;

	private boolean loadAll;

	private int pageIndex;

	private int pageSize = 20;

	private String roleName;

}
