/*
 * Response data for a create call, carrying the fields of RolegroupRoleDetail. The static of
 * returns a blank instance, and the instance method build then fills it from a detail object, so
 * of().build(detail) is the expected use.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.rolegroup.modal.RolegroupRoleDetail;

import org.springframework.beans.BeanUtils;

public class RolegroupRolesPostResponseData extends RolegroupRoleDetail implements IApiResponseData {

	private static final long serialVersionUID = -1836894945903514636L;

	public static RolegroupRolesPostResponseData of() {
		RolegroupRolesPostResponseData data = new RolegroupRolesPostResponseData();
		return data;
	}
	public RolegroupRolesPostResponseData build(RolegroupRoleDetail rolegroupRoleDetail) {
		// Copies all matching properties from the detail onto this object, null values included,
		// and returns it for chaining.
		BeanUtils.copyProperties(rolegroupRoleDetail, this);
		return this;
	}
}
