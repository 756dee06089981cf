/*
 * Caches the last-24-hour API call count fetched from the remote metrics endpoint. A scheduled
 * refresh replaces the cached value only when the remote reply is usable. Readers get the value
 * cached last, or null before the first successful refresh.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.metrics.domain.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.poa.sa.metrics.domain.dto.Last24hCount;
import com.mirario.institute.developer.center.bff.remote.poa.sa.metrics.feign.PoaMetricsRemoteClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PoaMetricsRemoteService {
    private static final Logger log = LoggerFactory.getLogger(PoaMetricsRemoteService.class);
    /**
     * The field is static and volatile so that readers see the latest value written by the refresh
     * thread; a failed refresh leaves the previous value in place.
     */
    private static volatile Last24hCount last24hCount;

    @Autowired
    private PoaMetricsRemoteClient poaMetricsRemoteClient;

    public void refreshLast24hApiCallCount() {
        Last24hCount last24hCount = loadLast24hCountRemote();
        if (last24hCount != null) {
            PoaMetricsRemoteService.last24hCount = last24hCount;
        }
    }

    private Last24hCount loadLast24hCountRemote() {
        JSONObject response = poaMetricsRemoteClient.last24h();
        if (response == null) {
            return null;
        }
        // A reply counts as usable only if its code is 0; a missing code, or a code of 1, yields
        // null.
        if ((!response.containsKey("code")) || response.getIntValue("code") != 0) {
            return null;
        }
        JSONObject data = response.getJSONObject("data");
        if (data == null) {
            return null;
        }
        return data.toJavaObject(Last24hCount.class);
    }

    public Last24hCount loadLast24hApiCallCount() {
        return last24hCount;
    }

}
