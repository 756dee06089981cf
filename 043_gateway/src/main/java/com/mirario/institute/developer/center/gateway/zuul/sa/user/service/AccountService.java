/*
 * Fetches account data from the user data service through the two Feign clients and turns the JSON
 * replies into local models. loadSecurityAccountInfo unwraps a response envelope and yields null
 * when the reply is null or its code is not 0, while loadByUsername maps the whole reply to
 * Account.
 */
package com.mirario.institute.developer.center.gateway.zuul.sa.user.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.gateway.zuul.sa.user.entity.Account;
import com.mirario.institute.developer.center.gateway.zuul.sa.user.model.SecurityAccountModel;
import com.mirario.institute.developer.center.gateway.zuul.sa.user.remote.AccountRemoteFeignClient;
import com.mirario.institute.developer.center.gateway.zuul.sa.user.remote.SecurityAccountRemoteFeignClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccountService {

    private final static Logger log = LoggerFactory.getLogger(AccountService.class);
    
    /**
     * Used only by the deprecated loadByUsername.
     */
    @Deprecated
    @Autowired
    private AccountRemoteFeignClient accountRemoteFeignClient;
    
    @Autowired
    private SecurityAccountRemoteFeignClient securityAccountRemoteFeignClient;
    
    @Deprecated
    public Account loadByUsername(String username) {
        JSONObject jsonObject = accountRemoteFeignClient.findByAccountName(username);
        if (null == jsonObject) {
            return null;
        }
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(Account.class);
    }

    public SecurityAccountModel loadSecurityAccountInfo(String username) {
        JSONObject jsonObject = securityAccountRemoteFeignClient.loadSecurityAccountInfo(username);
        if (null == jsonObject) {
            return null;
        }
        log.debug(jsonObject.toJSONString());
        // Only code 0 is taken as success: a reply of {"code":0,"data":{"account":{...}}} maps the
        // inner account object to SecurityAccountModel, while code 1 yields null.
        if (0 == jsonObject.getIntValue("code")) {
            JSONObject data = jsonObject.getJSONObject("data");
            return data.getJSONObject("account").toJavaObject(SecurityAccountModel.class);
        } else {
            return null;
        }
    }

}
