/*
 * Request bean with one default account name string, stored by the setter and returned unchanged
 * by the getter; unlike many request types here, it has no nonce field.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userinfo;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserDefaultAccountNameSaveRequest implements IApiRequest {

	private static final long serialVersionUID = 7183550565637901482L;

	private String defaultAccountName;

	public String getDefaultAccountName() {
		return defaultAccountName;
	}

	public void setDefaultAccountName(String defaultAccountName) {
		this.defaultAccountName = defaultAccountName;
	}
}
