/*
 * Gives the shorter lock overloads defaults by forwarding each one to the four-argument lock,
 * filling any missing argument from the interface constants TIMEOUT_MILLIS, RETRY_TIMES and
 * SLEEP_MILLIS. Subclasses must still implement that overload and releaseLock.
 */
package com.mirario.institute.authx.log.common.redislock;

/**
 * 分布式锁抽象实现类 提供了默认参数配置实现
 *
 */
public abstract class AbstractDistributedLock implements DistributedLock {

    @Override
    public boolean lock(String key) {
        // For example, lock("k") becomes lock("k", 30000, Integer.MIN_VALUE, 500).
        return lock(key, TIMEOUT_MILLIS, RETRY_TIMES, SLEEP_MILLIS);
    }

    @Override
    public boolean lock(String key, int retryTimes) {
        return lock(key, TIMEOUT_MILLIS, retryTimes, SLEEP_MILLIS);
    }

    @Override
    public boolean lock(String key, int retryTimes, long sleepMillis) {
        return lock(key, TIMEOUT_MILLIS, retryTimes, sleepMillis);
    }

    @Override
    public boolean lock(String key, long expire) {
        return lock(key, expire, RETRY_TIMES, SLEEP_MILLIS);
    }

    @Override
    public boolean lock(String key, long expire, int retryTimes) {
        return lock(key, expire, retryTimes, SLEEP_MILLIS);
    }
}
