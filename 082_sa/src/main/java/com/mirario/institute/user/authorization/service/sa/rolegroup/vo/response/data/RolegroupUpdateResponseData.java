/*
 * Response payload that is itself a Rolegroup; build copies an updated entity's fields into a new
 * instance through DomainUtils.copy.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.response.data.IApiUpdateResponseData;
import com.mirario.institute.user.authorization.service.sa.rolegroup.entity.Rolegroup;

/**
 * The role group as stored.
 */
public class RolegroupUpdateResponseData extends Rolegroup implements IApiUpdateResponseData {

	private static final long serialVersionUID = 1L;

	/**
	 * Takes the entity as returned by the update, so the payload shows its stored state.
	 */
	public static RolegroupUpdateResponseData build(Rolegroup entity) {
		return DomainUtils.copy(entity, new RolegroupUpdateResponseData());
	}

}
