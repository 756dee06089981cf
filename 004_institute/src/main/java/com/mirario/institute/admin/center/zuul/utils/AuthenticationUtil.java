/*
 * Returns the signed-in MyUser from the current thread's Spring Security context, or refuses the
 * request as unauthenticated.
 */
package com.mirario.institute.admin.center.zuul.utils;

import com.mirario.institute.admin.center.zuul.security.core.userdetails.MyUser;
import org.springframework.security.authentication.AuthenticationCredentialsNotFoundException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public class AuthenticationUtil {

	/** The signed-in user; a request without one is refused as unauthenticated. */
	public static MyUser currentUser() {
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		// An anonymous authentication has a string principal, so it fails this check and is
		// refused like no authentication at all.
		if (authentication != null && authentication.getPrincipal() instanceof MyUser) {
			return (MyUser) authentication.getPrincipal();
		}
		throw new AuthenticationCredentialsNotFoundException("not signed in");
	}
}
