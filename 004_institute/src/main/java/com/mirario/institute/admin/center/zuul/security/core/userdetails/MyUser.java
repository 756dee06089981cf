package com.mirario.institute.admin.center.zuul.security.core.userdetails;

import com.mirario.infras.security.core.userdetails.InfrasUser;
import java.util.Collection;
import java.util.Map;
import org.springframework.security.core.GrantedAuthority;

/**
 * The signed-in user of the gateway: account, roles as authorities (code, "__ROLE_CODE__" + code,
 * "__ROLE_ID__" + id) and the account's attributes.
 */
public class MyUser extends InfrasUser {
	private static final long serialVersionUID = 1L;

	public MyUser(String username, String password, boolean enabled, boolean accountNonExpired,
			boolean credentialsNonExpired, boolean accountNonLocked,
			Collection<? extends GrantedAuthority> authorities, Map<String, Object> attributes) {
		super(username, password, enabled, accountNonExpired, credentialsNonExpired, accountNonLocked, authorities, attributes);
	}

	@Override
	public String toString() {
		return super.toString() + "; Attributes: " + getAttributes();
	}
}
