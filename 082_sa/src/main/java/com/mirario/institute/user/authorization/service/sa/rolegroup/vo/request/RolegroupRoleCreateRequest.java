/*
 * Create request that is itself a RolegroupRole, so it carries every field of that entity.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.request;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.request.IApiCreateRequest;
import com.mirario.institute.user.authorization.service.sa.rolegroup.entity.RolegroupRole;

public class RolegroupRoleCreateRequest extends RolegroupRole implements IApiCreateRequest {

	private static final long serialVersionUID = 8380208871984763567L;

	/**
	 * Hands this request and a new RolegroupRole to DomainUtils.copy and casts what comes back to
	 * RolegroupRole.
	 */
	public RolegroupRole buildEntity() {
		return (RolegroupRole) DomainUtils.copy(this, new RolegroupRole());
	}
	
}
