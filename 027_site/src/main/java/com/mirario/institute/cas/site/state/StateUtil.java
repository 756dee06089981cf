/*
 * Static helper that hands out state keys from a single shared random string generator;
 * RedisStateStore.saveState calls it for every new entry.
 */
package com.mirario.institute.cas.site.state;

import com.mirario.institute.cas.site.common.util.RandomValueStringGenerator;

public class StateUtil {
    // 生成器
    private static RandomValueStringGenerator generator = new RandomValueStringGenerator();

    // 私有构造函数，禁止实例化
    private StateUtil() {
    }

    /**
     * 生成状态数据 KEY
     * 
     * @return 状态数据 KEY
     */
    public static String generateKey() {
        return generator.generate();
    }
}
