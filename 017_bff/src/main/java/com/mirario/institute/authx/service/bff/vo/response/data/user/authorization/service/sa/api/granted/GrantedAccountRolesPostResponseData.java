/*
 * Holds a message and a GrantedDetail for the result of posting account roles, and can convert
 * itself through wrapperACData into the class of the same simple name in the ac package.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedDetail;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GrantedAccountRolesPostResponseData implements IApiResponseData {

	private static final long serialVersionUID = 273074253884332545L;

	private String message;

	private GrantedDetail grantedDetail;

	/**
	 * Converts this to the ac-package class of the same simple name.
	 */
	public com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.data.GrantedAccountRolesPostResponseData wrapperACData() {
		com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.data.GrantedAccountRolesPostResponseData responseData = new com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.data.GrantedAccountRolesPostResponseData();
		responseData.setMessage(this.message);
		// The call delegates to GrantedDetail's own wrapperACData, so a null grantedDetail throws
		// NullPointerException. The message is copied as-is, including null, and each call returns
		// a new object.
		responseData.setGrantedDetail(this.grantedDetail.wrapperACData());
		return responseData;
	}
}
