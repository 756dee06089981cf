/*
 * Carries a single message string as the response to an account-role update request, built through
 * the static factory.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

/**
 * <p>
 * 二级管理员的授权应用角色更新的响应数据对象
 * </p>
 *
 */
public class ManGrantedAccountRolesUpdateResponseData implements IApiResponseData {
	
	private static final long serialVersionUID = 1435619897037142443L;
	
	private String message;
	
	/**
	 * Sets only the message; a null or empty value is stored unchanged.
	 */
	public static ManGrantedAccountRolesUpdateResponseData of(String message) {
		ManGrantedAccountRolesUpdateResponseData responseData = new ManGrantedAccountRolesUpdateResponseData();
		responseData.setMessage(message);
		
		return responseData;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(final String message) {
		this.message = message;
	}

}
