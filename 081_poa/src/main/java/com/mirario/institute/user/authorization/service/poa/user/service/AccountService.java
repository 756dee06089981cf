/*
 * Loads account data for a username from the user data service through
 * UserDataServiceSecurityAccountFeignClient. loadAccount maps the first entry of the returned
 * accounts list to an Account, while loadSecurityAccountInfo returns the response's data object as
 * it is. Both return null when the remote call yields null, as the fallback does on failure, or
 * when code is missing or non-zero. loadAccount also returns null when the mapping throws.
 */
package com.mirario.institute.user.authorization.service.poa.user.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.common.utils.DateUtils;
import com.mirario.institute.user.authorization.service.poa.user.entity.Account;
import com.mirario.institute.user.authorization.service.poa.user.remote.UserDataServiceSecurityAccountFeignClient;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccountService {
	private static final Logger log = LoggerFactory.getLogger(AccountService.class);
	
	@Autowired
	private UserDataServiceSecurityAccountFeignClient securityAccountRemote;


	//通过user-data-service加载账号，取返回列表中的第一个
	public Account loadAccount(String username) {
        JSONObject jsonObject = securityAccountRemote.loadSecurityAccountsByAccountName(username);

        // Null arrives here from the fallback when the remote call failed.
        if (jsonObject == null) {
            return null;
        }

        log.debug(jsonObject.toJSONString());

        // getIntValue returns 0 for a missing key, so containsKey is checked first; otherwise a
        // response without code would count as success.
        if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
            // A successful response must carry data.accounts with at least one entry, because an
            // empty list makes getJSONObject(0) throw out of this method.
            JSONObject data = jsonObject.getJSONObject("data").getJSONArray("accounts").getJSONObject(0);
            
            return convertFromJSONObject(data);
        }
        
        return null;
	}
	
	/**
	 * Maps one account JSON object to an Account, setting id, username and name on it. Any
	 * exception during mapping is printed and yields null.
	 */
	private Account convertFromJSONObject(JSONObject json) {
	    
	    try {
    	    Date expiredDateAt = null;
    	    
    	    // With no accountExpiryDate, or a null one, expiredDateAt stays null and the account
    	    // counts as not expired. The text is parsed with the yyyy-MM-dd HH:mm:ss pattern.
    	    if (json.containsKey("accountExpiryDate") && json.getString("accountExpiryDate") != null)
    	    {
    	        expiredDateAt = DateUtils.parseDate(json.getString("accountExpiryDate"), "yyyy-MM-dd HH:mm:ss");
    	    }

    	    String id                         = json.getString("id");
            String username                   = json.getString("accountName");
            String password                   = json.getString("password");
            String name                       = "";
            
            // Both state NORMAL and activation true are needed. getBooleanValue reads a missing
            // activation as false.
            Boolean isEnabled                 = "NORMAL".equals(json.getString("state")) && json.getBooleanValue("activation");
            // after() is strict, so an expiry at the current instant counts as expired.
            Boolean isAccountNonExpired       = expiredDateAt == null ? true : expiredDateAt.after(new Date());
            Boolean isAccountNonLocked        = true;
            Boolean isCredentialsNonExpired   = true;
           
            String identityTypeName           = json.getString("identityTypeName");
            String identityTypeId             = json.getString("identityTypeId");
            String identityTypeCode      = json.getString("identityTypeCode");
            String identityTypeName2     = json.getString("identityTypeName");
            String organizationCode           = json.getString("organizationName");
            String organizationPathKey       = json.getString("organizationId");
            String personTypeCode             = json.getString("organizationCode");
            String personTypeName             = json.getString("organizationName");
            
            String userId                     = json.getString("userId");
            String uid                        = json.getString("uid");
            
            // This replaces the empty-string default, with null if the key is absent.
            name                              = json.getString("name");
            String phoneNumber                = json.getString("phoneNumber");
            
            String email                      = json.getString("email");
            
            String certificateTypeName        = json.getString("certificateTypeName");
            String certificateNumber          = json.getString("certificateNumber");
            
            Account account = new Account();
            
            account.setId(id);
        	//账号
            account.setUsername(username);
            //账号名称
            account.setName(name);
            
	    return account;
	    
	    } catch (Exception e) {
	        // The exception is printed and control falls through to return null.
	        e.printStackTrace();
	    }
	    
	    return null;
	}
    
    
    //需要调用统一支撑平台user-data-service，有效获取用户信息
    public JSONObject loadSecurityAccountInfo(String username) {
        
        // No mapping happens here. If code is 0 but data is absent, getJSONObject returns null,
        // and the caller gets null.
        JSONObject jsonObject = securityAccountRemote.loadSecurityAccountInfo(username);

        if (jsonObject == null) {
            return null;
        }

        log.debug(jsonObject.toJSONString());

        if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
            JSONObject data = jsonObject.getJSONObject("data");                      
            
            return data;
        }
        
        return null;
    }
}
