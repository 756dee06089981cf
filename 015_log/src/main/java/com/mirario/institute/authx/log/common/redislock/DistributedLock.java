package com.mirario.institute.authx.log.common.redislock;

/**
 * 定义一组获取分布式锁以及释放分布式锁的方法
 *
 */
public interface DistributedLock {
    /**
     * 默认的分布式锁的超时时间，30000毫秒
     */
    long TIMEOUT_MILLIS = 30000;
    /**
     * 默认的获取分布式锁的重试次数
     */
    int RETRY_TIMES = Integer.MIN_VALUE;
    /**
     * 获取锁失败时的阻塞时间，500毫秒
     */
    long SLEEP_MILLIS = 500;

    /**
     * 获取锁
     * @param 　key 　锁的关键字
     * @return true,如果获取锁成功，否则返回false
     */
    boolean lock(String key);

    /**
     * 在指定次数内获取锁
     * @param key 锁的关键字
     * @param retryTimes 获取锁的重试次数
     * @return
     */
    boolean lock(String key, int retryTimes);

    /**
     * 在指定次数内、阻塞指定时间内获取锁
     * @param key 锁的关键字
     * @param retryTimes 获取锁失败时的重试次数
     * @param sleepMillis 获取锁失败时的阻塞时间
     * @return
     */
    boolean lock(String key, int retryTimes, long sleepMillis);

    /**
     * 在指定的加锁时间内获取锁
     * @param key 锁的关键字
     * @param expire 加锁的时间
     * @return
     */
    boolean lock(String key, long expire);

    /**
     * 在指定的加锁时间内获取锁
     * @param key 锁的关键字
     * @param expire 加锁的时间
     * @param retryTimes 获取锁失败时的重试次数
     * @return
     */
    boolean lock(String key, long expire, int retryTimes);

    /**
     * 在指定的加锁时间内、指定重试次数内、阻塞指定时间内获取锁
     * @param key 锁的关键字
     * @param expire 加锁的时间
     * @param retryTimes 获取锁失败时的重试次数
     * @param sleepMillis 获取锁失败时的阻塞时间
     * @return
     */
    boolean lock(String key, long expire, int retryTimes, long sleepMillis);

    /**
     * 释放锁
     * @param key 锁的关键字
     * @return
     */
    boolean releaseLock(String key);
}
