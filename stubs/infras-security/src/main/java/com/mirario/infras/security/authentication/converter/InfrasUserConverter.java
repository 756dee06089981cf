package com.mirario.infras.security.authentication.converter;

import com.mirario.infras.security.core.userdetails.InfrasUser;
import org.springframework.security.core.Authentication;

/**
 * Stand-in for the proprietary InfrasUserConverter: the signed-in InfrasUser of an authentication,
 * or null when there is none.
 */
public class InfrasUserConverter {

	public InfrasUser convert(Authentication authentication) {
		if (authentication != null && authentication.getPrincipal() instanceof InfrasUser) {
			return (InfrasUser) authentication.getPrincipal();
		}
		return null;
	}
}
