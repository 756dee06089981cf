/*
 * Reads services stored in Redis under keys made of a fixed prefix plus the registered service id.
 * loadByRegisteredServiceId reads one key, while load scans the prefix pattern, keeps one service
 * per id and returns them in first-seen order. A scan failure is logged and yields an empty list
 * instead of an exception.
 */
package com.mirario.institute.cas.site.service;

import com.mirario.institute.cas.core.redis.utils.RedisUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class RedisServiceRepository implements ServiceRepository {

    private static final Logger log = LoggerFactory.getLogger(RedisServiceRepository.class);

    @Autowired
    private RedisTemplate<String, Service> serviceRedisTemplate;

    private static String getRedisKey(String keyPrefix, String key) {
        return keyPrefix + key;
    }

    private static String getPatternRedisKey(String keyPrefix) {
        return keyPrefix + "*";
    }

    @Override
    public Service loadByRegisteredServiceId(long registeredServiceId) {
        // The key is the prefix followed by the decimal id, so id 42 gives
        // CAS_SERVER_SERVICE:registeredServiceId:42; load scans the same prefix, so the two must
        // change together.
        String redisKey = getRedisKey("CAS_SERVER_SERVICE:registeredServiceId:", String.valueOf(registeredServiceId));
        Service service = RedisUtils.redisTemplate(serviceRedisTemplate).getValue(redisKey);
        log.debug("loadByRegisteredServiceId [{}], account is {}", registeredServiceId, service);

        return service;
    }

    @Override
    public List<Service> load() {
        try {
            String patternRedisKey = getPatternRedisKey("CAS_SERVER_SERVICE:registeredServiceId:");
            int scanTimes = 0;
            long scanCount = 100;
            Map<String, Service> mapServices = new LinkedHashMap<>();

            // rescan with a growing count until fewer values than requested come back, at most 10 times
            while (scanTimes < 10) {
                // If every scan comes back full, scanCount runs 100, then 100 again (times 1),
                // 200, 600, 2400 and so on; after ten full batches the loop stops with whatever it
                // has gathered.
                List<Service> list = RedisUtils.redisTemplate(serviceRedisTemplate).scanValues(patternRedisKey, scanCount);
                for (Service service : list) {
                    // Later scans return keys seen earlier, so the first copy of each id is kept
                    // and its place in the order does not move.
                    if (mapServices.containsKey(service.getId())) continue;
                    mapServices.put(service.getId(), service);
                }

                if (list.size() < scanCount) {
                    break;
                } else {
                    scanTimes++;
                    scanCount *= scanTimes;
                }
            }

            List<Service> services = new ArrayList<>(mapServices.values());
            log.debug("load [all], size is {}", services.size());
            return services;

        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // A new empty list on any exception means callers cannot tell a failure from an empty
            // store except through the log.
            return new ArrayList<Service>();
        }
    }

}
