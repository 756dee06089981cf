/*
 * Supplies what Feign uses when a business-domain call fails. The factory receives the cause,
 * prints its stack trace and returns a client whose seven operations all return null. Callers of
 * the client therefore get null instead of an exception, and they must check for it before reading
 * the response.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.AvailableRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevBusinessDomainCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevBusinessDomainQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevBusinessDomainUpdateRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean so that the Feign client naming this class as its fallbackFactory
 * can obtain it from the context.
 */
@Component
public class DevBusinessDomainRemoteFallbackFactory implements FallbackFactory<DevBusinessDomainRemoteClient> {
    
    @Override
    public DevBusinessDomainRemoteClient create(Throwable throwable) {
        // The cause goes to standard error, not to a logger, so it shows only in the process
        // output.
        throwable.printStackTrace();

        // A new anonymous client is built on every call to create, and it keeps no state from the
        // failure.
        return new DevBusinessDomainRemoteClient() {
            
            @Override
            public JSONObject query(DevBusinessDomainQueryRequest queryRequest) {
                return null;
            }
            
            @Override
            public JSONObject load(String id) {
                return null;
            }
            
            @Override
            public JSONObject create(DevBusinessDomainCreateRequest createRequest) {
                return null;
            }
            
            @Override
            public JSONObject update(String id, DevBusinessDomainUpdateRequest updateRequest) {
                return null;
            }
            
            @Override
            public JSONObject remove(String id) {
                return null;
            }
            
            @Override
            public JSONObject available(AvailableRequest availableRequest) {
                return null;
            }

            @Override
            public JSONObject enableRemove(String id) {
                return null;
            }
        };
    }

}
