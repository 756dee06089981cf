/*
 * Holds a cache strategy made of an overall capacity plus one CacheModel entry per operation. Each
 * entry carries a TTL, the status codes to cache and its cache keys, which reuse
 * PoaApiCache.CacheKey. The accessors only store and return references, with no validation, so any
 * field may be null.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiCache;

import java.util.List;

/**
 * <p>Title: DevServiceApiCacheModel</p>
 * <p>Description: 缓存策略</p>
 */

public class DevServiceApiCacheModel {

    /**
     * Kept as a String and neither parsed nor range-checked here, so whatever format the caller
     * supplies is stored unchanged.
     */
    private String capacity;// 缓存总容量
    private List<CacheModel> listCacheModel;

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public List<CacheModel> getListCacheModel() {
        return listCacheModel;
    }

    public void setListCacheModel(List<CacheModel> listCacheModel) {
        this.listCacheModel = listCacheModel;
    }

    /**
     * Cache rule for one operation, identified by operationId; ttl is also an unparsed String.
     */
    public static class CacheModel {
        private String operationId;
        private String ttl;
        private List<String> cacheStatusCode;
        /**
         * Uses PoaApiCache.CacheKey directly, so a change to that type changes this model's shape
         * and its serialized form.
         */
        private List<PoaApiCache.CacheKey> cacheKey;

        public String getOperationId() {
            return operationId;
        }

        public void setOperationId(String operationId) {
            this.operationId = operationId;
        }

        public String getTtl() {
            return ttl;
        }

        public void setTtl(String ttl) {
            this.ttl = ttl;
        }

        public List<String> getCacheStatusCode() {
            return cacheStatusCode;
        }

        public void setCacheStatusCode(List<String> cacheStatusCode) {
            this.cacheStatusCode = cacheStatusCode;
        }

        public List<PoaApiCache.CacheKey> getCacheKey() {
            return cacheKey;
        }

        public void setCacheKey(List<PoaApiCache.CacheKey> cacheKey) {
            this.cacheKey = cacheKey;
        }
    }
}
