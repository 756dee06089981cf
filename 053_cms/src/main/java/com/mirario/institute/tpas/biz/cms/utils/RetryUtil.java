package com.mirario.institute.tpas.biz.cms.utils;

import java.util.concurrent.Callable;

/**
 * Runs a call again when it throws, up to a number of times.
 */
public final class RetryUtil {
    
    private RetryUtil() {
    }
    
    /**
     * Calls at most retryTimes times, waiting sleepTimeInMilliSecond between tries (doubled after
     * each try when exponential), and rethrows the last exception when every try failed.
     */
    public static <T> T executeWithRetry(Callable<T> callable, int retryTimes, long sleepTimeInMilliSecond,
            boolean exponential) throws Exception {
        long sleep = sleepTimeInMilliSecond;
        for (int i = 1; ; i++) {
            try {
                return callable.call();
            } catch (Exception e) {
                if (i >= retryTimes) {
                    throw e;
                }
                Thread.sleep(sleep);
                if (exponential) {
                    sleep *= 2;
                }
            }
        }
    }
    
}
