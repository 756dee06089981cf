/*
 * Paged query for the roles of one role group, filtered by roleName, with Lombok-generated getters
 * and setters.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.rolegroup;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RolegroupRolesGetRequest implements IApiRequest {

	private static final long serialVersionUID = 172932474587829598L;

	private String rolegroupId;

	private boolean loadAll;

	/**
	 * Primitive ints, so an index or size that is not set reads as 0, and loadAll reads as false.
	 */
	private int pageIndex;

	private int pageSize;

	private String roleName;
}
