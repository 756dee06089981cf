/*
 * Response data that exposes a RolegroupRoles read. It is made empty by of and then filled in
 * place by the instance method build, so callers write of().build(source).
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.rolegroup.modal.RolegroupRoles;

import org.springframework.beans.BeanUtils;

public class RolegroupRolesGetResponseData extends RolegroupRoles implements IApiResponseData {

	private static final long serialVersionUID = -2300091307366254182L;

	private RolegroupRolesGetResponseData() {
		
	}
	public static RolegroupRolesGetResponseData of() {
		RolegroupRolesGetResponseData data = new RolegroupRolesGetResponseData();
		return data;
	}
	public RolegroupRolesGetResponseData build(RolegroupRoles rolegroupRoles) {
		// Overwrites the inherited properties with same-named values from the source, nulls
		// included, and returns this.
		BeanUtils.copyProperties(rolegroupRoles, this);
		return this;
	}
}
