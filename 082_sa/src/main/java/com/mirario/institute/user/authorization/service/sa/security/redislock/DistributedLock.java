/*
 * Contract for a lock identified by a string key, with optional expiry, retry count and sleep
 * time; every lock overload and releaseLock report their outcome as a boolean.
 */
package com.mirario.institute.user.authorization.service.sa.security.redislock;

public interface DistributedLock {
	
    /**
     * Expiry in milliseconds that AbstractDistributedLock substitutes when a caller gives none.
     */
    public static final long TIMEOUT_MILLIS = 30000;
     
    public static final int RETRY_TIMES = Integer.MIN_VALUE;
     
    /**
     * Sleep in milliseconds that AbstractDistributedLock substitutes when a caller gives none.
     */
    public static final long SLEEP_MILLIS = 500;
    
    boolean lock(String key);
     
    boolean lock(String key, int retryTimes);
     
    boolean lock(String key, int retryTimes, long sleepMillis);
     
    boolean lock(String key, long expire);
     
    boolean lock(String key, long expire, int retryTimes);
     
    boolean lock(String key, long expire, int retryTimes, long sleepMillis);
    
    boolean releaseLock(String key);
    
}
