/*
 * Response payload that is itself a Rolegroup; build fills a new instance from a loaded entity
 * through DomainUtils.copy.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.user.authorization.service.sa.rolegroup.entity.Rolegroup;

/**
 * The role group as stored.
 */
public class RolegroupLoadResponseData extends Rolegroup implements IApiLoadResponseData {

	private static final long serialVersionUID = 1L;

	/**
	 * Accepts any Rolegroup, including a subtype, since the target is always a fresh instance of
	 * this class.
	 */
	public static RolegroupLoadResponseData build(Rolegroup entity) {
		return DomainUtils.copy(entity, new RolegroupLoadResponseData());
	}

}
