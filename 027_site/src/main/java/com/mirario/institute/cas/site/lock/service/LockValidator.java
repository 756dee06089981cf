/*
 * Decides whether an account or an IP is locked right now. It loads the lock record from the Redis
 * stores passed to the constructor and compares the record's unlock time with
 * System.currentTimeMillis(). A record that still exists but whose unlock time is not later than
 * now counts as unlocked.
 */
package com.mirario.institute.cas.site.lock.service;

import com.mirario.institute.cas.site.lock.AccountLockHistory;
import com.mirario.institute.cas.site.lock.IpLockHistory;
import com.mirario.institute.cas.site.lock.redis.AccountLockHistoryRedis;
import com.mirario.institute.cas.site.lock.redis.IpLockHistoryRedis;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LockValidator {
	
	private static final Logger log = LoggerFactory.getLogger(LockValidator.class);
	
	private final AccountLockHistoryRedis accountLockHistoryRedis;
	private final IpLockHistoryRedis ipLockHistoryRedis;

	public LockValidator(
			AccountLockHistoryRedis accountLockHistoryRedis,
			IpLockHistoryRedis ipLockHistoryRedis) {
		
		this.accountLockHistoryRedis = accountLockHistoryRedis;
		this.ipLockHistoryRedis = ipLockHistoryRedis;
	}
	
	/**
	 * Returns the record only while it is locked, otherwise null. With an unlock time of 10,000, a
	 * current time of 9,999 returns the record, while 10,000 returns null because the comparison
	 * is strict.
	 */
	public AccountLockHistory checkAccountLock(final String username) {
		
		AccountLockHistory accountLockHistory = accountLockHistoryRedis.loadByUsername(username);
		
		if (accountLockHistory != null) {

			log.debug("username {} accountLockHistory unlock time is {}", username, accountLockHistory.getUnlockTime());
			
			long unlockTimeMillis = accountLockHistory.getUnlockTime().getTime();
			long currentTimeMillis = System.currentTimeMillis();
			
			// 账号被锁定时间大于当前时间, 表示账号处于被锁定时间段内
			if (unlockTimeMillis > currentTimeMillis) {
				return accountLockHistory;
			} else {
				return null;
			}
			
		} else {
			return null;
		}
		
	}

	/**
	 * Same test as checkAccountLock, reduced to a boolean. A null or empty username yields false,
	 * since loadByUsername returns null for it.
	 */
	@Deprecated
	public boolean isAccountLock(final String username) {
		
		AccountLockHistory accountLockHistory = accountLockHistoryRedis.loadByUsername(username);
		
		if (accountLockHistory != null) {
			long unlockTimeMillis = accountLockHistory.getUnlockTime().getTime();
			long currentTimeMillis = System.currentTimeMillis();
			
			// 账号被锁定时间大于当前时间, 表示账号处于被锁定时间段内
			if (unlockTimeMillis > currentTimeMillis) {
				return true;
			} else {
				return false;
			}
			
		} else {
			return false;
		}
		
	}
	
	/**
	 * IP counterpart of isAccountLock, using loadByIp and the same strict unlock-time comparison.
	 */
	@Deprecated
	public boolean isIpLock(final String ip) {
		
		IpLockHistory ipLockHistory = ipLockHistoryRedis.loadByIp(ip);
		
		if (ipLockHistory != null) {
			long unlockTimeMillis = ipLockHistory.getUnlockTime().getTime();
			long currentTimeMillis = System.currentTimeMillis();
			
			// IP被锁定时间大于当前时间, 表示IP处于被锁定时间段内
			if (unlockTimeMillis > currentTimeMillis) {
				return true;
			} else {
				return false;
			}
			
		} else {
			return false;
		}
		
	}


}
