/*
 * Builds Spring Security user details from the security account info that AccountService fetches
 * and the roles RoleService holds for that account. The enabled and non-expired flags come from
 * the account's activation, state and expiry date. Organization, identity type and user ids are
 * copied into an attributes map, and each role becomes three authorities.
 */
package com.mirario.institute.developer.center.gateway.zuul.security.core.userdetails;

import com.mirario.institute.developer.center.gateway.zuul.sa.authz.entity.Role;
import com.mirario.institute.developer.center.gateway.zuul.sa.authz.service.RoleService;
import com.mirario.institute.developer.center.gateway.zuul.sa.user.model.SecurityAccountModel;
import com.mirario.institute.developer.center.gateway.zuul.sa.user.service.AccountService;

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

public class SaUserDetailsService implements UserDetailsService {

    private final static Logger log = LoggerFactory.getLogger(SaUserDetailsService.class);

    @Autowired
    PasswordEncoder passwordEncoder;
    
    @Autowired
    AccountService accountService;
    
    @Autowired
    RoleService roleService;

    @Override
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
        log.debug("MyUserDetailsService.loadUserByUsername({})", username);
        
        SecurityAccountModel account = accountService.loadSecurityAccountInfo(username);
        
        // AccountService returns null both for a null reply and for a nonzero response code, so
        // both cases become UsernameNotFoundException.
        if (null == account) {
            throw new UsernameNotFoundException(String.format("%s not found", username));
        }
        
        String password = account.getPassword();
        // Both conditions must hold: an activated account in any state other than NORMAL is
        // disabled.
        boolean enabled = account.getActivation() && "NORMAL".equals(account.getState());
        // No expiry date means the account never expires. Otherwise it is unexpired only while the
        // current time is strictly before the expiry date: an expiry of yesterday gives false and
        // one of tomorrow gives true.
        boolean accountNonExpired = (null == account.getAccountExpiryDate() ? true : Calendar.getInstance().getTime().before(account.getAccountExpiryDate()));
        // Credential expiry and locking are not read from the account; both flags are fixed to
        // true.
        boolean credentialsNonExpired = true;
        boolean accountNonLocked = true;
        
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("organizationId", account.getOrganizationId());
        attributes.put("organizationCode", account.getOrganizationCode());
        attributes.put("organizationName", account.getOrganizationName());
        attributes.put("identityTypeId", account.getIdentityTypeId());
        attributes.put("identityTypeCode", account.getIdentityTypeCode());
        attributes.put("identityTypeName", account.getIdentityTypeName());
        attributes.put("accountId", account.getId());
        attributes.put("userId", account.getUserId());
        attributes.put("userUid", account.getUid());
        attributes.put("userName", account.getName());

        List<GrantedAuthority> authorities = new ArrayList<>();
        // Roles are looked up by account id, not username; a null or empty list leaves the user
        // with no authorities.
        List<Role> roles = roleService.loadByAccountId(account.getId());
        if (null != roles && roles.size() > 0) {
            for (Role role : roles) {
                // A role with code developer and id 7 yields developer, __ROLE_CODE__developer and
                // __ROLE_ID__7, so a check can match by bare code, prefixed code or id.
                authorities.add(new SimpleGrantedAuthority(role.getCode()));
                authorities.add(new SimpleGrantedAuthority("__ROLE_CODE__" + role.getCode()));
                authorities.add(new SimpleGrantedAuthority("__ROLE_ID__" + role.getId()));
            }
        }
        
        MyUser myUser = new MyUser(
                username, 
                password, 
                enabled, 
                accountNonExpired,
                credentialsNonExpired, 
                accountNonLocked, 
                authorities,
                attributes);
        log.debug("myUser is {}", myUser);
        return myUser;
    }
    
}
