/*
 * Fetches account details for a login name from a remote service and unwraps its response
 * envelope, and checks a raw password against a stored encoded one with the injected
 * PasswordEncoder. The lookup returns either the first account found or null, so callers see one
 * null for every kind of miss.
 */
package com.mirario.institute.personal.security.center.zuul.sa.user.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.zuul.sa.user.model.SecurityAccountModel;
import com.mirario.institute.personal.security.center.zuul.sa.user.remote.SecurityAccountRemoteFeignClient;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;

@Service
public class SecurityAccountService {
    private static final Logger log = LoggerFactory.getLogger(SecurityAccountService.class);

    @Autowired
    private PasswordEncoder passwordEncoder;

    @Autowired
    private SecurityAccountRemoteFeignClient securityAccountRemote;

    public SecurityAccountModel loadUserInfoByAccountName(String accountName) {

        JSONObject jsonObject = securityAccountRemote.loadUserInfoByAccountName(accountName);
        if (jsonObject == null) {
            return null;
        }
        else {
            log.debug(jsonObject.toJSONString());
            // Only a code of 0 is read further; any other code, a data object without an accounts
            // key, or an empty accounts array falls through to the null at the end.
            if(jsonObject.getIntValue("code") == 0) {
                JSONObject data = jsonObject.getJSONObject("data");
                if(data.containsKey("accounts")) {
                    List<SecurityAccountModel> securityAccountModels = data.getJSONArray("accounts").toJavaList(SecurityAccountModel.class);
                    if(securityAccountModels.size() > 0) {
                        // When several accounts come back, only the first is returned and the rest
                        // are ignored.
                        SecurityAccountModel securityAccountModel = securityAccountModels.get(0);
                        log.debug("{}", securityAccountModel);
                        return securityAccountModel;
                    }
                }
            }
            return null;
        }
    }

    public boolean checkPassword(String rawPassword, String encodedPassword) {
        // The raw password must come first and the encoded one second, as PasswordEncoder.matches
        // expects.
        return passwordEncoder.matches(rawPassword, encodedPassword);
    }
}
