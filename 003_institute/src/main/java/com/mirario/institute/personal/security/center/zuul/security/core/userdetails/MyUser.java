package com.mirario.institute.personal.security.center.zuul.security.core.userdetails;

import com.mirario.infras.security.core.userdetails.InfrasUser;
import java.util.Collection;
import java.util.Map;
import org.springframework.security.core.GrantedAuthority;

/**
 * The signed-in user of the gateway: account, authorities and the account's attributes
 * (organization, identity type, account, user), which the gateway hands on to the routed services.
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
