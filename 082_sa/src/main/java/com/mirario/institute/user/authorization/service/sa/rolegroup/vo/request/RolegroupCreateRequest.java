/*
 * Create request that is itself a Rolegroup, so it carries every field of that entity.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.request;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.request.IApiCreateRequest;
import com.mirario.institute.user.authorization.service.sa.rolegroup.entity.Rolegroup;

public class RolegroupCreateRequest extends Rolegroup implements IApiCreateRequest {

	private static final long serialVersionUID = 8380208871984763567L;

	/**
	 * Hands this request and a new Rolegroup to DomainUtils.copy and casts what comes back to
	 * Rolegroup.
	 */
	public Rolegroup buildEntity() {
		return (Rolegroup) DomainUtils.copy(this, new Rolegroup());
	}
	
}
