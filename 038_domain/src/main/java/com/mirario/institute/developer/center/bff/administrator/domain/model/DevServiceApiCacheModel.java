/*
 * Carries cache settings for a set of API operations: one capacity value for the whole set, plus a
 * list of per-operation entries. Each entry names an operation and holds its time to live, the
 * status codes it covers and its key parts. Both classes are plain mutable beans with no checks,
 * and every field stays null until it is set.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiCache;

import java.util.List;

public class DevServiceApiCacheModel {
    private String capacity;
    private List<CacheModel> listCacheModel;

    /**
     * A static nested class, so entries can be created without an outer instance. The list of
     * entries goes through the outer class's listCacheModel accessors.
     */
    public static class CacheModel{
        private String operationId;
        /**
         * ttl and capacity are kept as strings, so nothing here parses them or checks their range.
         */
        private String ttl;
        private List<String> cacheStatusCode;
        /**
         * Uses the key type declared inside PoaApiCache, so key lists of that type can be stored
         * here without conversion.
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
}
