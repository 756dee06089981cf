/*
 * Provides the fallback for CommonRemoteFeignClient. When a call to the commons API fails, create
 * builds an anonymous client whose methods print the failure cause and return an empty value. The
 * tree queries return an empty JSONObject and queryUnique returns an empty String. Callers see an
 * empty result instead of an exception.
 */
package com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.common.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.common.CommonRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.common.BusinessSystemApplicationRoleTreeRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.common.BusinessSystemApplicationTreeRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.common.BusinessSystemRoleTreeRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.common.BusinessSystemTreeRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.common.GcommonBusinessSystemTreeRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

/**
 * Must be a Spring bean so that the fallbackFactory named on CommonRemoteFeignClient can be found
 * in the context.
 */
@Component
public class CommonRemoteFallbackFactory implements FallbackFactory<CommonRemoteFeignClient> {


	
	/**
	 * Each client returned keeps the cause it was created with and reports it from every method.
	 */
	@Override
	public CommonRemoteFeignClient create(Throwable cause) {
		   return new CommonRemoteFeignClient() {



	            @Override
	            public JSONObject businessSystemTree(BusinessSystemTreeRequest request) {
	                // The null check guards a fallback made without a cause against a
	                // NullPointerException.
	                if (cause != null) {
	                    cause.printStackTrace();
	                }

	                return new JSONObject();
	            }

	            @Override
	            public JSONObject businessSystemRoleTree(BusinessSystemRoleTreeRequest request) {
	                if (cause != null) {
	                    cause.printStackTrace();
	                }

	                return new JSONObject();
	            }
	            
	            @Override
	            public JSONObject businessSystemApplicationRoleTree(BusinessSystemApplicationRoleTreeRequest request) {
	                if (cause != null) {
	                    cause.printStackTrace();
	                }

	                return new JSONObject();
	            }
	            
	            @Override
	            public JSONObject gcommonBusinessSystemTree(GcommonBusinessSystemTreeRequest request) {
	                if (cause != null) {
	                    cause.printStackTrace();
	                }

	                return new JSONObject();
	            }
	            
	            // Returns an empty String rather than null, so a caller that calls methods on the
	            // text does not hit a NullPointerException, but it must treat empty as a failed
	            // lookup.
	            @Override
	            public String queryUnique(String tableName, String field, String value, String id) {
	            	if (cause != null) {
    					cause.printStackTrace();
    				}
	            	return new String();
	            }

				// Gets the same handling as the other tree queries: the request is ignored and an
				// empty object is returned.
				@Override
				public JSONObject businessSystemApplicationTree(BusinessSystemApplicationTreeRequest request) {
					if (cause != null) {
						cause.printStackTrace();
					}
					return new JSONObject();				
				}

	        };
	}

}
