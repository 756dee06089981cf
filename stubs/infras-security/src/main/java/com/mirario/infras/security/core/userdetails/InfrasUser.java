package com.mirario.infras.security.core.userdetails;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.User;

/**
 * Stand-in for the proprietary InfrasUser: a Spring Security user that also carries attributes
 * (organization, identity type, name...). Its roles are the names of its authorities.
 */
public class InfrasUser extends User {
	private static final long serialVersionUID = 1L;

	private final Map<String, Object> attributes;

	public InfrasUser(String username, String password, boolean enabled, boolean accountNonExpired,
			boolean credentialsNonExpired, boolean accountNonLocked,
			Collection<? extends GrantedAuthority> authorities, Map<String, Object> attributes) {
		super(username, password, enabled, accountNonExpired, credentialsNonExpired, accountNonLocked, authorities);
		this.attributes = attributes;
	}

	public Map<String, Object> getAttributes() {
		return attributes;
	}

	public List<String> getRoles() {
		return getAuthorities().stream().map(GrantedAuthority::getAuthority).collect(Collectors.toList());
	}
}
