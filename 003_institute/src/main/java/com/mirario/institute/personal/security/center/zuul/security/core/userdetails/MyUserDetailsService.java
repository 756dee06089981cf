/*
 * Adapts the remote account lookup to Spring Security's UserDetailsService: it asks
 * SecurityAccountService for the account, throws UsernameNotFoundException when none comes back,
 * and builds a MyUser carrying the name, encoded password, status flags, a single authority and a
 * map of organization, identity type and user ids.
 */
package com.mirario.institute.personal.security.center.zuul.security.core.userdetails;

import com.mirario.institute.personal.security.center.zuul.sa.user.model.SecurityAccountModel;
import com.mirario.institute.personal.security.center.zuul.sa.user.service.SecurityAccountService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.password.PasswordEncoder;

public class MyUserDetailsService implements UserDetailsService {
	private static final Logger log = LoggerFactory.getLogger(MyUserDetailsService.class);

	@Autowired
	PasswordEncoder passwordEncoder;
	@Autowired
	private SecurityAccountService securityAccountService;

	@Override
	public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
		log.debug("MyUserDetailsService.loadUserByUsername({})", username);

		SecurityAccountModel securityAccountModel = securityAccountService.loadUserInfoByAccountName(username);
		// Every miss in the service, including a nonzero response code or an empty accounts list,
		// arrives here as null and is reported as an unknown user.
		if (securityAccountModel == null) {
			throw new UsernameNotFoundException(String.format("%s not found", username));
		}

		// Extra account data is copied into a map handed to MyUser under the keys below; HashMap
		// accepts null values, so fields missing from the remote record are stored as null.
		Map<String, Object> attributes = new HashMap<String, Object>();
		attributes.put("organizationId", securityAccountModel.getOrganizationId());
		attributes.put("organizationCode", securityAccountModel.getOrganizationCode());
		attributes.put("organizationName", securityAccountModel.getOrganizationName());

		attributes.put("identityTypeId", securityAccountModel.getIdentityTypeId());
		attributes.put("identityTypeCode", securityAccountModel.getIdentityTypeCode());
		attributes.put("identityTypeName", securityAccountModel.getIdentityTypeName());

		attributes.put("accountId", securityAccountModel.getId());
		attributes.put("userId", securityAccountModel.getUserId());
		attributes.put("userUid", securityAccountModel.getUid());
		attributes.put("userName", securityAccountModel.getName());

		List<GrantedAuthority> authorities  = new ArrayList<GrantedAuthority>();
		// Each loaded user gets exactly one authority, user, whatever the account record holds.
		authorities.add(new SimpleGrantedAuthority("user"));

		// The first flag is true only when activation is true and state is exactly NORMAL; the
		// second is true when no expiry date is set or the current time is before it, so an expiry
		// of yesterday yields false; the next two flags are fixed at true.
		MyUser myUser = new MyUser(
				securityAccountModel.getAccountName(),
				securityAccountModel.getPassword(),
				securityAccountModel.getActivation().booleanValue() && "NORMAL".equals(securityAccountModel.getState()),
				(securityAccountModel.getAccountExpiryDate() == null) || (Calendar.getInstance().getTime().before(securityAccountModel.getAccountExpiryDate())),
				true,
				true,
				authorities,
				attributes
		);

		log.debug("myUser is {}", myUser);

		return myUser;
	}

}
