/*
 * Carries the role group fields sent for an update; buildEntity copies them onto a new plain
 * Rolegroup through DomainUtils.copy.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.request;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.request.IApiUpdateRequest;
import com.mirario.institute.user.authorization.service.sa.rolegroup.entity.Rolegroup;

/**
 * Role group fields to update.
 */
public class RolegroupUpdateRequest extends Rolegroup implements IApiUpdateRequest {

	private static final long serialVersionUID = 1L;

	/**
	 * The result is a plain Rolegroup rather than this request type.
	 */
	public Rolegroup buildEntity() {
		return DomainUtils.copy(this, new Rolegroup());
	}

}
