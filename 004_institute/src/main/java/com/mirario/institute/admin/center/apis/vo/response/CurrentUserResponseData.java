/*
 * Wraps the signed-in user as a response body, built in one step through the static factory.
 */
package com.mirario.institute.admin.center.apis.vo.response;

import com.mirario.institute.admin.center.apis.dto.CurrentUser;
import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * The signed-in user.
 */
@Getter
@Setter
public class CurrentUserResponseData implements Serializable {
	private static final long serialVersionUID = 1L;

	private CurrentUser user;

	/**
	 * Stores the given user as passed, so a null user gives a body whose user is null.
	 */
	public static CurrentUserResponseData of(CurrentUser user) {
		CurrentUserResponseData data = new CurrentUserResponseData();
		data.setUser(user);
		return data;
	}
}
