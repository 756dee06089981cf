/*
 * Builds the replacement client that Hystrix uses when a global-config call fails; both of its
 * methods return null, so callers must treat null as a failed call.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.globalconfig.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.poa.sa.globalconfig.feign.dto.GlobalConfigUpdateCmd;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class PoaGlobalConfigRemoteFallbackFactory implements FallbackFactory<PoaGlobalConfigRemoteClient> {
    @Override
    public PoaGlobalConfigRemoteClient create(Throwable cause) {
        // A new anonymous client is created for each failure, and the cause argument is not used.
        return new PoaGlobalConfigRemoteClient() {

            @Override
            public JSONObject list() {
                return null;
            }

            @Override
            public JSONObject update(GlobalConfigUpdateCmd updateCmd) {
                return null;
            }

        };
    }
}
