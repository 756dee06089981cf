/*
 * Resolves CAS login names to accounts stored in Redis, handing each single lookup to
 * RedisAccountRepository. loadAccountsByUsername tries an exact username match first. Then, as
 * configuration flags read through ConfigManager allow, it tries mobile, email address and
 * identity number in that order and returns the first non-empty result. Group lookup, default-name
 * saving and password detection do nothing here and yield null.
 */
package com.mirario.institute.cas.site.account.service;

import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.account.PasswordDetectVO;
import com.mirario.institute.cas.site.account.repo.redis.RedisAccountRepository;
import com.mirario.institute.cas.site.config.Config;
import com.mirario.institute.cas.site.config.ConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 账号服务 Redis 实现
 */
@Service
public class RedisAccountService implements AccountService {
	
	private final static Logger log = LoggerFactory.getLogger(RedisAccountService.class);

	private final ConfigManager configManager;

	/**
	 * Reads the flag on every call rather than caching it. A missing key gives defaultValue, while
	 * a present key with a null or non-true value gives false; for example "yes" turns off a flag
	 * whose default is true.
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

	@Override
	public List<Account> loadAccountsByUsername(String username) {
		// An exact username hit wins and is wrapped in a one-element list, so no other identifier
		// is tried.
		Account account = loadAccountByUsername(username);
		if (account != null) {
			List<Account> accounts = new ArrayList<>();
			accounts.add(account);
			return accounts;
		}

		// Mobile lookup runs when mobile login is on (default on) or when SMS-code login is on
		// (default off). So enabling SMS codes alone still lets a mobile number act as a username
		// even if mobile login is switched off.
		if (isConfigEnabled(AccountService.CAS_SERVER_AUTHN_MOBILE_ENABLED, true)
				|| isConfigEnabled(AccountService.CAS_SERVER_AUTHN_SMS_CODE_ENABLED, false)) {
			log.debug("loadByMobile is enabled");
			List<Account> accounts = loadAccountsByMobile(username);
			if (accounts != null && !accounts.isEmpty()) {
				return accounts;
			}
		}

		if (isConfigEnabled(AccountService.CAS_SERVER_AUTHN_EMAIL_ADDRESS_ENABLED, true)) {
			log.debug("loadByEmailAddress is enabled");
			List<Account> accounts = loadAccountsByEmailAddress(username);
			if (accounts != null && !accounts.isEmpty()) {
				return accounts;
			}
		}

		if (isConfigEnabled(AccountService.CAS_SERVER_AUTHN_IDENTITY_NO_ENABLED, true)) {
			log.debug("loadByIdentityTypeNo is enabled");
			List<Account> accounts = loadAccountsByIdentityNo(username);
			if (accounts != null && !accounts.isEmpty()) {
				return accounts;
			}
		}

		// Null, not an empty list, signals that no enabled identifier matched, so callers must
		// check for null.
		return null;
	}

	@Override
	public List<Account> loadAccountsByMobileForPasswordless(String mobile) {
		// Unless the SMS-code key is explicitly true this returns null, because its default is
		// false.
		if (isConfigEnabled(AccountService.CAS_SERVER_AUTHN_SMS_CODE_ENABLED, false)) {
			log.debug("loadByMobile for smsCode is enabled");
			List<Account> accounts = loadAccountsByMobile(mobile);
			if (accounts != null && !accounts.isEmpty()) {
				return accounts;
			}
		}

		return null;
	}

	@Override
	public Account loadAccountByUsername(String username) {
		return redisAccountRepository.loadByUsername(username);
	}

	@Override
	public List<Account> loadAccountsByMobile(String mobile) {
		return redisAccountRepository.loadByMobile(mobile);
	}

	@Override
	public List<Account> loadAccountsByEmailAddress(String emailAddress) {
		return redisAccountRepository.loadByEmailAddress(emailAddress);
	}

	@Override
	public List<Account> loadAccountsByIdentityNo(String identityNo) {
		return redisAccountRepository.loadByIdentityNo(identityNo);
	}

	@Override
	public List<Account> loadAccountsByUserNo(String userNo) {
		return redisAccountRepository.loadByUserNo(userNo);
	}

	@Override
	public List<Account> loadAccountsByUserId(String userId) {
		return redisAccountRepository.loadByUserId(userId);
	}

	@Override
	public List<String> loadAccountGroupIdsByAccountId(String accountId) {
		// Not implemented for RedisAccountService
		return null;
	}

	@Override
	public void saveDefaultAccountName(String defaultAccountName) {
		// Not implemented for RedisAccountService
	}

	@Override
	public PasswordDetectVO detectPassword(String accountName, String rawPassword) {
		// Not implemented for RedisAccountService
		return null;
	}

	public RedisAccountService(
			ConfigManager configManager,
			RedisAccountRepository redisAccountRepository) {
		this.configManager = configManager;
		this.redisAccountRepository = redisAccountRepository;
	}

	private final RedisAccountRepository redisAccountRepository;

}
