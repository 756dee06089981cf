/*
 * Carries a single message string as the response to an account-role create request, built through
 * the static factory.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

/**
 * <p>
 * 二级管理员的授权应用角色新增的响应数据对象
 * </p>
 *
 */
public class ManGrantedAccountRolesPostResponseData implements IApiResponseData {
	
	private static final long serialVersionUID = 7758905310770350807L;
	
	private String message;
	
	/**
	 * Sets only the message; any null or empty value is kept as given.
	 */
	public static ManGrantedAccountRolesPostResponseData of(String message) {
		ManGrantedAccountRolesPostResponseData responseData = new ManGrantedAccountRolesPostResponseData();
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
