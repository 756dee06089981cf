/*
 * Response body for removing a permission, holding only an id; build passes the Permission and a
 * new empty instance to EntityUtils.copy and returns the result.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.data.IApiRemoveResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Permission;

public class PermissionRemoveResponseData implements IApiRemoveResponseData {

	private static final long serialVersionUID = 216116075050505802L;

	private String id;

	/**
	 * Private, so code outside this class cannot create an instance except through build.
	 */
	private PermissionRemoveResponseData() {

	}

	public static PermissionRemoveResponseData build(Permission entity) {
		PermissionRemoveResponseData data = new PermissionRemoveResponseData();
		// A return value of any other type than this class would make the cast throw
		// ClassCastException.
		return (PermissionRemoveResponseData) EntityUtils.copy(entity, data);
	}

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

}
