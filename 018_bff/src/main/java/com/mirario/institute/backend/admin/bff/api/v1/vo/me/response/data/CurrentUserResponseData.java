/*
 * Response payload that is itself a CurrentUser, so it exposes exactly the same properties; the of
 * factory fills it from an existing instance.
 */
package com.mirario.institute.backend.admin.bff.api.v1.vo.me.response.data;

import com.mirario.institute.backend.admin.bff.api.v1.model.me.CurrentUser;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

import org.springframework.beans.BeanUtils;

public class CurrentUserResponseData extends CurrentUser implements IApiResponseData {
	private static final long serialVersionUID = 2296310299015658064L;

	public static CurrentUserResponseData of(CurrentUser currentUser) {
		final CurrentUserResponseData responseData = new CurrentUserResponseData();
		// Spring copies readable source properties to writable target properties with the same
		// name; the copy is shallow, and a null currentUser makes it throw
		// IllegalArgumentException.
		BeanUtils.copyProperties(currentUser, responseData);
		return responseData;
	}
}
