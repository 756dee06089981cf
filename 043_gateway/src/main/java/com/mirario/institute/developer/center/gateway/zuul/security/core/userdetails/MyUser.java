/*
 * Builds the gateway's signed-in user on InfrasUser. The four-argument constructor sets enabled,
 * account-not-expired, credentials-not-expired and account-not-locked to true and delegates to the
 * full constructor, which hands everything to the parent. toString adds the attributes map to the
 * parent's text.
 */
package com.mirario.institute.developer.center.gateway.zuul.security.core.userdetails;

import com.mirario.infras.security.core.userdetails.InfrasUser;

import java.util.Collection;
import java.util.Map;

import org.springframework.security.core.GrantedAuthority;

/**
 * 网关的登录用户：账户、角色（authorities）及账户属性
 */
public class MyUser extends InfrasUser {
	private static final long serialVersionUID = 1L;

	public MyUser(String username, String password, Collection<? extends GrantedAuthority> authorities,
			Map<String, Object> attributes) {
		this(username, password, true, true, true, true, authorities, attributes);
	}

	public MyUser(String username, String password, boolean enabled, boolean accountNonExpired,
			boolean credentialsNonExpired, boolean accountNonLocked,
			Collection<? extends GrantedAuthority> authorities, Map<String, Object> attributes) {
		super(username, password, enabled, accountNonExpired, credentialsNonExpired, accountNonLocked, authorities, attributes);
	}

	@Override
	public String toString() {
		// Prints the whole attributes map, whatever it holds.
		return super.toString() + "; Attributes: " + getAttributes();
	}
}
