/*
 * Answers the last-IP lookup by passing the username directly to the remote security-account
 * client, which Spring supplies through the Lombok-generated all-args constructor.
 */
package com.mirario.institute.cas.site.account.service;

import com.mirario.institute.cas.site.account.repo.remote.user.sa.UserSaSecurityAccountRemote;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@AllArgsConstructor
@Slf4j
@Service
public class UserSaAccountIpService implements IpService {

    @Override
    public String searchLastIpByUsername(String username) {
        // The username and the remote result both pass through unchanged, with no check or
        // fallback added here.
        return userSaSecurityAccountRemote.searchLastIpByUsername(username);
    }

    @Autowired
    private final UserSaSecurityAccountRemote userSaSecurityAccountRemote;

}
