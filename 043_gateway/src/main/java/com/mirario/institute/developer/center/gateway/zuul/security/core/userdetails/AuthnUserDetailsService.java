/*
 * Builds Spring Security user details from the account and role lookups of AuthnService. The
 * account supplies the username, the password and the four status flags. Each role code becomes a
 * granted authority, and the account id and name go into an attributes map passed to MyUser. An
 * unknown username ends the login with UsernameNotFoundException.
 */
package com.mirario.institute.developer.center.gateway.zuul.security.core.userdetails;

import com.mirario.institute.developer.center.gateway.zuul.sa.authn.model.Account;
import com.mirario.institute.developer.center.gateway.zuul.sa.authn.model.Role;
import com.mirario.institute.developer.center.gateway.zuul.sa.authn.service.AuthnService;

import java.util.ArrayList;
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

public class AuthnUserDetailsService implements UserDetailsService {

    private final static Logger log = LoggerFactory.getLogger(AuthnUserDetailsService.class);

    @Autowired
    PasswordEncoder passwordEncoder;
    
    @Autowired
    AuthnService authnService;

    @Override
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
        log.debug("MyUserDetailsService.loadUserByUsername({})", username);
        
        Account account = authnService.account(username);
        
        // A null account means the name is unknown; throwing here is how a UserDetailsService
        // reports that to the authentication provider.
        if (null == account) {
            throw new UsernameNotFoundException(String.format("%s not found", username));
        }
        
        // The account id fills all three id keys, so accountId, userId and userUid hold the same
        // value.
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("accountId", account.getId());
        attributes.put("userId", account.getId());
        attributes.put("userUid", account.getId());
        attributes.put("userName", account.getName());

        List<GrantedAuthority> authorities = new ArrayList<>();
        // Roles are looked up by username, not by account id; a role with code developer gives the
        // authority developer with no prefix.
        List<Role> roles = authnService.roles(username);
        for(Role role: roles) {
            authorities.add(new SimpleGrantedAuthority(role.getCode()));
        }
        
        MyUser myUser = new MyUser(
                account.getUsername(),
                account.getPassword(), 
                account.getEnabled(), 
                account.getAccountNonExpired(),
                account.getCredentialsNonExpired(), 
                account.getAccountNonLocked(), 
                authorities,
                attributes);
        
        return myUser;
    }
    
}
