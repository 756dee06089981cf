/*
 * Role query with Lombok accessors: a loadAll flag, a nullable page index and size, domain and
 * system ids, role filters and an id array.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ApplicationRolesGetRequest implements IApiRequest {

	private static final long serialVersionUID = 46313298087568724L;

	private boolean loadAll;

	/**
	 * Boxed Integers, so a page index or size that is left out stays null instead of becoming 0.
	 */
	private Integer pageIndex;

	private Integer pageSize;

	private String businessDomainId;

	private String systemId;

	private String roleKey;

	private String roleDescription;

	private String[] ids;

	/**
	 * Needed because declaring the two-argument constructor removes the implicit no-argument one.
	 */
	public ApplicationRolesGetRequest() {
	}

	/**
	 * Sets only loadAll and ids; every other field stays null.
	 */
	public ApplicationRolesGetRequest(boolean loadAll, String[] ids) {
		this.loadAll = loadAll;
		this.ids = ids;
	}
}
