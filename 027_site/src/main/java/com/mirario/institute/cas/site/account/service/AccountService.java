/*
 * Declares the account lookups implemented by the Redis and User-SA services, plus group,
 * default-name and password-check operations. The four configuration keys below let
 * implementations decide which identifiers a login name may match.
 */
package com.mirario.institute.cas.site.account.service;

import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.account.PasswordDetectVO;

import java.util.List;

/**
 * 账号服务接口
 */
public interface AccountService {

	/**
	 * Keys looked up in ConfigManager. In the shown implementations, a missing key falls back to a
	 * per-key default, and a present key counts as enabled only when its value parses as true.
	 */
	public static final String CAS_SERVER_AUTHN_SMS_CODE_ENABLED = "casServer.authentication.smsCode.enabled";
	public static final String CAS_SERVER_AUTHN_MOBILE_ENABLED = "casServer.authentication.mobile.enabled";
	public static final String CAS_SERVER_AUTHN_EMAIL_ADDRESS_ENABLED = "casServer.authentication.emailAddress.enabled";
	public static final String CAS_SERVER_AUTHN_IDENTITY_NO_ENABLED = "casServer.authentication.identityNo.enabled";

	/**
	 * 根据 username 查找账号
	 */
	List<Account> loadAccountsByUsername(String username);

	List<Account> loadAccountsByMobileForPasswordless(String mobile);

	Account loadAccountByUsername(String username);

	List<Account> loadAccountsByMobile(String mobile);

	List<Account> loadAccountsByEmailAddress(String emailAddress);

	List<Account> loadAccountsByIdentityNo(String identityNo);
	
	List<Account> loadAccountsByUserNo(String userNo);
	
	List<Account> loadAccountsByUserId(String userId);

	List<String> loadAccountGroupIdsByAccountId(String accountId);

	void saveDefaultAccountName(String defaultAccountName);

	PasswordDetectVO detectPassword(String accountName, String rawPassword);

}
