/*
 * Accepts any username without a lookup and returns a user with a fixed set of four authorities
 * and fixed attributes. The password is the username, encoded by the injected PasswordEncoder on
 * each call.
 */
package com.mirario.institute.developer.center.gateway.zuul.security.core.userdetails;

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

public class InMemeryUserDetailsService implements UserDetailsService {

    private final static Logger log = LoggerFactory.getLogger(InMemeryUserDetailsService.class);
    
    @Autowired
    PasswordEncoder passwordEncoder;
    
    @Override
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
        log.debug("InMemeryUserDetailsService.loadUserByUsername({})", username);
    
        // Every name gets these same four authorities, without any role prefix; since nothing is
        // looked up, UsernameNotFoundException is never thrown.
        List<GrantedAuthority> authorities = new ArrayList<>();
        authorities.add(new SimpleGrantedAuthority("administrator"));
        authorities.add(new SimpleGrantedAuthority("operator-biz"));
        authorities.add(new SimpleGrantedAuthority("operator-scope"));
        authorities.add(new SimpleGrantedAuthority("developer"));
        
        // All attributes are the string "1", whatever the username.
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("accountId", "1");
        attributes.put("userId", "1");
        attributes.put("userUid", "1");
        attributes.put("userName", "1");
        
        // every user's password is its own username
        MyUser myUser = new MyUser(username, passwordEncoder.encode(username), authorities, attributes);
        log.debug("myUser is {}", myUser);
        return myUser;
    }
    
}
