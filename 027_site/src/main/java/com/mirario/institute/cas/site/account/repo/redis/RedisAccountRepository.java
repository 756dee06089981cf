/*
 * Reads accounts from Redis. A username maps straight to a stored Account. Look-ups by mobile,
 * e-mail, identity number, user number or user id read a set of usernames from an index key and
 * load each account through loadByUsername. The class only reads these keys.
 */
package com.mirario.institute.cas.site.account.repo.redis;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;

import com.mirario.institute.cas.core.redis.utils.RedisUtils;
import com.mirario.institute.cas.site.account.Account;

/**
 * Accounts kept in Redis: each under "CAS_SERVER_ACCOUNT:username:&lt;name&gt;", and the names of
 * the accounts of a mobile, e-mail, identity number, user number or user id in the set
 * "CAS_SERVER_ACCOUNT_INDEX:&lt;kind&gt;:&lt;value&gt;".
 */
public class RedisAccountRepository {

	private static final String ACCOUNT_PREFIX = "CAS_SERVER_ACCOUNT:username:";
	private static final String INDEX_PREFIX = "CAS_SERVER_ACCOUNT_INDEX:";

	@Autowired
	private RedisTemplate<String, Account> accountRedisTemplate;

	@Autowired
	private StringRedisTemplate stringRedisTemplate;

	public Account loadByUsername(String username) {
		// The key is the prefix plus the username exactly as given, so the look-up is as
		// case-sensitive as the stored key.
		return RedisUtils.redisTemplate(accountRedisTemplate).getValue(ACCOUNT_PREFIX + username);
	}

	public List<Account> loadByMobile(String mobile) {
		return loadByIndex("mobile", mobile);
	}

	public List<Account> loadByEmailAddress(String emailAddress) {
		return loadByIndex("emailAddress", emailAddress);
	}

	public List<Account> loadByIdentityNo(String identityNo) {
		return loadByIndex("identityNo", identityNo);
	}

	public List<Account> loadByUserNo(String userNo) {
		return loadByIndex("userNo", userNo);
	}

	public List<Account> loadByUserId(String userId) {
		return loadByIndex("userId", userId);
	}

	private List<Account> loadByIndex(String kind, String value) {
		// For example, loadByMobile("123") reads the set "CAS_SERVER_ACCOUNT_INDEX:mobile:123".
		Set<String> usernames = RedisUtils.redisTemplate(stringRedisTemplate).getAllFromSet(INDEX_PREFIX + kind + ":" + value);
		List<Account> accounts = new ArrayList<>();
		if (usernames != null) {
			for (String username : usernames) {
				Account account = loadByUsername(username);
				// Names in the index whose account key is missing are skipped, so a stale index
				// entry does not cause an error.
				if (account != null) {
					accounts.add(account);
				}
			}
		}
		// An empty result comes back as null rather than an empty list, so callers must check for
		// null.
		return accounts.isEmpty() ? null : accounts;
	}

}
