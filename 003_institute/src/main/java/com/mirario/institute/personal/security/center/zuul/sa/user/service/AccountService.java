/*
 * Looks up an account by name through the remote Feign client and binds the returned JSON object
 * directly onto Account, without unwrapping any code or data envelope.
 */
package com.mirario.institute.personal.security.center.zuul.sa.user.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.zuul.sa.user.entity.Account;
import com.mirario.institute.personal.security.center.zuul.sa.user.remote.AccountRemoteFeignClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccountService {
    private static final Logger log = LoggerFactory.getLogger(AccountService.class);

    @Autowired
    private AccountRemoteFeignClient accountRemoteFeignClient;

    public Account loadByUsername(String username) {

        JSONObject jsonObject = accountRemoteFeignClient.findByAccountName(username);
        // A null response is passed on as null, so callers must handle a missing account
        // themselves; otherwise the whole body is logged at debug level and then mapped.
        if (jsonObject == null) {
            return null;
        }
        else {
            log.debug(jsonObject.toJSONString());
            return jsonObject.toJavaObject(Account.class);
        }
    }

}
