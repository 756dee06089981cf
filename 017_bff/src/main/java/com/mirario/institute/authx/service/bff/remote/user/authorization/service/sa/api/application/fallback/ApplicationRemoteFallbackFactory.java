/*
 * Supplies the ApplicationRemoteFeignClient that Feign's Hystrix integration uses when a call to
 * the application API fails. create receives the failure cause and returns an anonymous
 * implementation. Each of its methods prints that cause and returns an empty JSONObject. Callers
 * therefore get no exception, and an empty object is the only sign that the remote call did not
 * succeed.
 */
package com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.application.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.application.ApplicationRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.application.ApplicationCreateRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.application.ApplicationJudgeSingleBusinessRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.application.ApplicationQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.application.ApplicationUpdateRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean so that the fallbackFactory reference on
 * ApplicationRemoteFeignClient can be resolved from the context.
 */
@Component
public  class ApplicationRemoteFallbackFactory implements FallbackFactory<ApplicationRemoteFeignClient> {
	
	/**
	 * Called with the exception that ended the call; the returned object captures cause, so each
	 * of its methods reports that same exception.
	 */
	@Override
    public ApplicationRemoteFeignClient create(Throwable cause) {
        return new ApplicationRemoteFeignClient() {

        	@Override
            public JSONObject query(ApplicationQueryRequest request) {
                // The null check keeps a fallback created without a cause from throwing a
                // NullPointerException.
                if (cause != null) {
                    cause.printStackTrace();
                }

                // A new empty object is built on each call, so a caller that adds entries to one
                // result does not change another's.
                return new JSONObject();
            }
        	
        	@Override
            public JSONObject get(String applicationId) {
                if (cause != null) {
                    cause.printStackTrace();
                }

                return new JSONObject();
            }

        	@Override
            public JSONObject judgeSingleBusiness(ApplicationJudgeSingleBusinessRequest judgeSingleBusinessRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }

                return new JSONObject();
            }
        	
        	@Override
            public JSONObject create(ApplicationCreateRequest request) {
                if (cause != null) {
                    cause.printStackTrace();
                }

                return new JSONObject();
            }
        	
        	@Override
            public JSONObject update(String applicationId, ApplicationUpdateRequest request) {
                if (cause != null) {
                    cause.printStackTrace();
                }

                return new JSONObject();
            }
        	
        	// The sync call gets the same handling: the id argument is ignored and an empty object
        	// comes back.
        	@Override
            public JSONObject synRole(String applicationId) {
                if (cause != null) {
                    cause.printStackTrace();
                }

                return new JSONObject();
            }
        	
        	@Override
            public JSONObject delete(String applicationId) {
                if (cause != null) {
                    cause.printStackTrace();
                }

                return new JSONObject();
            }

        };
    }
}
