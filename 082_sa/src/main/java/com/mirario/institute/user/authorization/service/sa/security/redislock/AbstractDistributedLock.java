/*
 * Supplies the shorter lock overloads by filling in the defaults from DistributedLock and
 * delegating to the four-argument lock. A subclass must implement that method and releaseLock.
 */
package com.mirario.institute.user.authorization.service.sa.security.redislock;

public abstract class AbstractDistributedLock implements DistributedLock {
	
	@Override
	public boolean lock(String key) {
		// With only a key, this passes TIMEOUT_MILLIS (30000) as the expiry, RETRY_TIMES as the
		// retry count and SLEEP_MILLIS (500) as the sleep.
		return lock(key, DistributedLock.TIMEOUT_MILLIS, DistributedLock.RETRY_TIMES, DistributedLock.SLEEP_MILLIS);
	}
	
	@Override
	public boolean lock(String key, int retryTimes) {
		return lock(key, DistributedLock.TIMEOUT_MILLIS, retryTimes, DistributedLock.SLEEP_MILLIS);
	}
	
	@Override
	public boolean lock(String key, int retryTimes, long sleepMillis) {
		return lock(key, DistributedLock.TIMEOUT_MILLIS, retryTimes, sleepMillis);
	}
	
	@Override
	public boolean lock(String key, long expire) {
		return lock(key, expire, DistributedLock.RETRY_TIMES, DistributedLock.SLEEP_MILLIS);
	}
	
	@Override
	public boolean lock(String key, long expire, int retryTimes) {
		return lock(key, expire, retryTimes, DistributedLock.SLEEP_MILLIS);
	}
	
}
