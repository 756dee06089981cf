/*
 * Resolves CAS login names to accounts through the remote User-SA security service, and forwards
 * group, default-name and password-check calls to it. loadAccountsByUsername tries the exact
 * account name, then mobile, email and identity number as configuration flags permit, and returns
 * the first non-empty list. The mobile and email lookups first test the input against configurable
 * regular expressions, so non-matching strings never reach the remote service and yield null.
 */
package com.mirario.institute.cas.site.account.service;

import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.account.PasswordDetectVO;
import com.mirario.institute.cas.site.account.repo.remote.user.sa.UserSaSecurityAccountRemote;
import com.mirario.institute.cas.site.config.Config;
import com.mirario.institute.cas.site.config.ConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 账号服务 User-SA 实现
 */
@Service
public class UserSaAccountService implements AccountService {
	
	private final static Logger log = LoggerFactory.getLogger(UserSaAccountService.class);

	private final ConfigManager configManager;

	/**
	 * A missing key means defaultValue; otherwise only a value that parses as true
	 * (case-insensitive) enables the flag.
	 */
	private boolean isConfigEnabled(String configKey, boolean defaultValue) {
		boolean enabled = defaultValue;

		Config config = configManager.getConfigs().get(configKey);
		if (config != null) {
			String str = config.getConfigValue();
			enabled = str != null && Boolean.valueOf(str);
		}

		return enabled;
	}

	/**
	 * Pattern.matches needs the whole string to match, so the default accepts exactly eleven
	 * digits: "12345678901" passes, while "+12345678901" does not.
	 */
	@Value("${cas-server-site.username.regex.mobile:\\d{11}$}")
	private String mobileRegex;

	/**
	 * A null input or an invalid configured pattern throws inside matches. Both cases are logged
	 * and treated as no match, so the caller returns null instead of failing.
	 */
	private boolean isMobile(String mobile) {
		try {
			return Pattern.matches(mobileRegex, mobile);
		} catch (Exception e) {
			log.error("{}", e.getMessage());
			return false;
		}
	}

	@Value("${cas-server-site.username.regex.emailAddress:\\w+\\.?\\w+@\\w+\\.[a-z]+(\\.[a-z]+)?}")
	private String emailAddressRegex;

	private boolean isEmailAddress(String emailAddress) {
		try {
			return Pattern.matches(emailAddressRegex, emailAddress);
		} catch (Exception e) {
			log.error("{}", e.getMessage());
			return false;
		}
	}

	/**
	 * Accepts every value, so identity-number lookups always go to the remote service.
	 */
	private boolean isIdentityNo(String identityNo) {
		return true;
	}

	@Override
	public List<Account> loadAccountsByUsername(String username) {
		Account account = loadAccountByUsername(username);
		if (account != null) {
			List<Account> accounts = new ArrayList<>();
			accounts.add(account);
			return accounts;
		}

		// Unlike the Redis variant, only the mobile flag gates this step; the SMS-code flag plays
		// no part in username login here.
		if (isConfigEnabled(AccountService.CAS_SERVER_AUTHN_MOBILE_ENABLED, true)) {
			log.debug("loadByMobile is enabled");
			List<Account> accounts = loadAccountsByMobile(username);
			if (accounts != null && !accounts.isEmpty() && accounts.size() > 0) {
				return accounts;
			}
		}

		if (isConfigEnabled(AccountService.CAS_SERVER_AUTHN_EMAIL_ADDRESS_ENABLED, true)) {
			log.debug("loadByEmailAddress is enabled");
			List<Account> accounts = loadAccountsByEmailAddress(username);
			if (accounts != null && !accounts.isEmpty() && accounts.size() > 0) {
				return accounts;
			}
		}

		if (isConfigEnabled(AccountService.CAS_SERVER_AUTHN_IDENTITY_NO_ENABLED, true)) {
			log.debug("loadByIdentityTypeNo is enabled");
			List<Account> accounts = loadAccountsByIdentityNo(username);
			if (accounts != null && !accounts.isEmpty() && accounts.size() > 0) {
				return accounts;
			}
		}

		// Null signals that no enabled identifier matched.
		return null;
	}

	@Override
	public List<Account> loadAccountsByMobileForPasswordless(String mobile) {
		// Runs only when the SMS-code flag is explicitly true, and the number must still pass the
		// mobile format check inside loadAccountsByMobile.
		if (isConfigEnabled(AccountService.CAS_SERVER_AUTHN_SMS_CODE_ENABLED, false)) {
			log.debug("loadByMobile for smsCode is enabled");
			List<Account> accounts = loadAccountsByMobile(mobile);
			if (accounts != null && !accounts.isEmpty() && accounts.size() > 0) {
				return accounts;
			}
		}

		return null;
	}

	@Override
	public Account loadAccountByUsername(String username) {
		return userSaSecurityAccountRemote.loadUserInfoByAccountName(username);
	}

	@Override
	public List<Account> loadAccountsByMobile(String mobile) {
		if (!isMobile(mobile)) {
			return null;
		}
		return userSaSecurityAccountRemote.loadUserInfoByPhoneNumber(mobile);
	}

	@Override
	public List<Account> loadAccountsByEmailAddress(String emailAddress) {
		if (!isEmailAddress(emailAddress)) {
			return null;
		}
		return userSaSecurityAccountRemote.loadUserInfoByEmail(emailAddress);
	}

	@Override
	public List<Account> loadAccountsByIdentityNo(String identityNo) {
		if (!isIdentityNo(identityNo)) {
			return null;
		}
		return userSaSecurityAccountRemote.loadUserInfoByCertificateNumber(identityNo);
	}

	@Override
	public List<Account> loadAccountsByUserNo(String userNo) {
		return userSaSecurityAccountRemote.loadUserInfoByUid(userNo);
	}

	@Override
	public List<Account> loadAccountsByUserId(String userId) {
		return userSaSecurityAccountRemote.loadUserInfoByUserId(userId);
	}

	@Override
	public List<String> loadAccountGroupIdsByAccountId(String accountId) {
		return userSaSecurityAccountRemote.loadAccountGroupIdsByAccountId(accountId);
	}

	@Override
	public void saveDefaultAccountName(String defaultAccountName) {
		userSaSecurityAccountRemote.saveDefaultAccountName(defaultAccountName);
	}

	@Override
	public PasswordDetectVO detectPassword(String accountName, String rawPassword) {
		return userSaSecurityAccountRemote.detectPassword(accountName, rawPassword);
	}

	public UserSaAccountService(
			ConfigManager configManager,
			UserSaSecurityAccountRemote userSaSecurityAccountRemote) {
		this.configManager = configManager;
		this.userSaSecurityAccountRemote = userSaSecurityAccountRemote;
	}

	private final UserSaSecurityAccountRemote userSaSecurityAccountRemote;

}
