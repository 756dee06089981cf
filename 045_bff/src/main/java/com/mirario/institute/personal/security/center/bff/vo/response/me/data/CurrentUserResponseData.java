/*
 * Turns a CurrentUser into a response payload by subclassing it, so the result is both a
 * CurrentUser and an IApiResponseData.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.me.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.personal.security.center.bff.modal.CurrentUser;

import org.springframework.beans.BeanUtils;

public class CurrentUserResponseData extends CurrentUser implements IApiResponseData {

	private static final long serialVersionUID = 2296310299015658064L;

	public static CurrentUserResponseData of(CurrentUser currentUser) {
		CurrentUserResponseData currentUserResponseData = new CurrentUserResponseData();
		// Spring's BeanUtils.copyProperties copies each readable property onto the matching
		// writable one of the new object. The copy is shallow, so nested objects stay shared with
		// the source.
		BeanUtils.copyProperties(currentUser, currentUserResponseData);
		return currentUserResponseData;
	}
	
}
