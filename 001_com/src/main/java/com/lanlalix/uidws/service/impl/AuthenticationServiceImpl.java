/*
 * Implements the SOAP authentication contract by loading an account through the remote user-data
 * client and checking its status flags and password. Only verify and checkAccountPwd do real work,
 * and both take the same path: look up the account, stop at the first failed status check, then
 * compare the supplied password with the stored hash through the PasswordEncoder. Every failure
 * ends in false rather than a SOAP fault, because exceptions are caught and printed locally.
 */
package com.lanlalix.uidws.service.impl;

import com.lanlalix.uidws.service.IAuthenticationService;
import com.mirario.institute.cas.uidws.dto.Account;
import com.mirario.institute.cas.uidws.remote.user.sa.UserSaSecurityAccountRemote;

import javax.jws.WebService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;

@WebService(serviceName = "AuthenticationServiceImplService",
    targetNamespace = "http://impl.service.uidws.lanlalix.com/",
    endpointInterface = "com.lanlalix.uidws.service.IAuthenticationService")//接口地址
@Service
public class AuthenticationServiceImpl implements IAuthenticationService {

	/**
	 * Remote client for the user-data service, built in UserSaSecurityAccountServiceConfiguration
	 * with the shared RestTemplate.
	 */
	@Autowired
	private UserSaSecurityAccountRemote userSaSecurityAccountRemote;
	/**
	 * Must understand the hash format stored on the account, otherwise correct passwords fail to
	 * match.
	 */
	@Autowired
	private PasswordEncoder passwordEncoder;
	
	@Override
	@Deprecated
	public Boolean verify(String accountKey, String accountPwd) {

        try {
            try {
            	// A null result means the account name is unknown; an exception from the remote
            	// call, such as a timeout, is also caught below and yields false.
            	Account account = userSaSecurityAccountRemote.loadUserInfoByAccountName(accountKey);
                if (account == null) {
                    // Each check throws only to jump to the catch block, which prints the message
                    // with the stack trace. The order of the checks decides which reason gets
                    // logged.
                    throw new Exception("帐号不存在");
                }
                if(!account.getActivation()) {
                	throw new Exception("账号未激活");
                }
                if(!account.getEnabled()) {
                	throw new Exception("账号已禁用");
                }
                if(!account.getAccountNonLocked()) {
                	throw new Exception("账号已锁定");
                }
                if(!account.getAccountNonExpired()) {
                	throw new Exception("账号已过期");
                }
                if(!account.getCredentialsNonExpired()) {
                	throw new Exception("账号的密码已过期");
                }
                
                String password = account.getPassword();
                // matches takes the raw password first and the stored hash second. For example, an
                // active, unlocked account given a wrong password skips this return and falls
                // through to false.
                if(passwordEncoder.matches(accountPwd, password)) {
                	return true;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } finally {
        	
        }
        return false;
	}

	@Override
	@Deprecated
	public Boolean checkAccountPwd(String accountKey, String accountPwd) {
		
        try {
            try {
            	// Repeats the lookup and status checks in verify, so keep the two methods in step
            	// when changing them.
            	Account account = userSaSecurityAccountRemote.loadUserInfoByAccountName(accountKey);
                if (account == null) {
                    throw new Exception("帐号不存在");
                }
                if(!account.getActivation()) {
                	throw new Exception("账号未激活");
                }
                if(!account.getEnabled()) {
                	throw new Exception("账号已禁用");
                }
                if(!account.getAccountNonLocked()) {
                	throw new Exception("账号已锁定");
                }
                if(!account.getAccountNonExpired()) {
                	throw new Exception("账号已过期");
                }
                if(!account.getCredentialsNonExpired()) {
                	throw new Exception("账号的密码已过期");
                }
                
                String password = account.getPassword();
                if(passwordEncoder.matches(accountPwd, password)) {
                	return true;
                }
                
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } finally {
        	
        }
        return false;
	}

	@Override
	@Deprecated
	public Boolean checkAccountRole(String accountKey, String roleCode) {
		
		return false;
	}

	@Override
	@Deprecated
	public Boolean checkAccountApplication(String accountKey, String appCode) {
		
		return false;
	}

	@Override
	@Deprecated
	public Boolean checkAccountFunction(String accountKey, String appCode, String funcCode) {
		
		return false;
	}

	@Override
	@Deprecated
	public Boolean checkAccountRight(String accountKey, String appCode, String rightCode) {
		
		return false;
	}

	@Override
	@Deprecated
	public String checkAccountAttribute(String accountKey, String appCode, String attrCode) {

		return null;
	}

	@Override
	@Deprecated
	public Boolean checkAccountFunctionUri(String accountKey, String appCode, String funcUri) {
		
		return false;
	}

}
