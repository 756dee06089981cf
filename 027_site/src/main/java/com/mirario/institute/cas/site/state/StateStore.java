package com.mirario.institute.cas.site.state;

/**
 * StateStore 接口定义了状态存储接口。
 */
public interface StateStore {
    /**
     * 保存状态数据，并返回 KEY。
     * 
     * @param stateData  状态数据
     * @param expireTime 状态数据过期时间
     * @return 状态数据 KEY，若发生错误则返回 NULL
     */
    String saveState(State stateData, Long expireTime);

    /**
     * 加载状态数据，在加载完成后将会删除该状态数据，避免重放攻击。
     * 
     * @param stateKey 状态数据 KEY
     * @return 状态数据，若发生错误则返回 NULL
     */
    State loadState(String stateKey);
}
