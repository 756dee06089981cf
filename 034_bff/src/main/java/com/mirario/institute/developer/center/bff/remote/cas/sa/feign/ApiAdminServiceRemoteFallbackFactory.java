/*
 * Builds the fallback client for ApiAdminServiceRemoteClient: on each failure it prints the
 * cause's stack trace and returns a client whose six methods all return null.
 */
package com.mirario.institute.developer.center.bff.remote.cas.sa.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.cas.sa.feign.request.CasServiceCreateRequest;
import com.mirario.institute.developer.center.bff.remote.cas.sa.feign.request.CasServiceUpdateRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class ApiAdminServiceRemoteFallbackFactory implements FallbackFactory<ApiAdminServiceRemoteClient> {

	@Override
	public ApiAdminServiceRemoteClient create(Throwable throwable) {
		// The trace goes to standard error, not a logger, and the cause is not passed on, so
		// callers see only a null result.
		throwable.printStackTrace();
		return new ApiAdminServiceRemoteClient() {
			@Override
			public JSONObject query(int pageIndex, int pageSize) {
				// Null here means the remote call failed, so callers must check for null before
				// reading fields.
				return null;
			}
			@Override
			public JSONObject load(String id) {
				return null;
			}
			@Override
			public JSONObject loadByApplicationId(String applicationId) {
				return null;
			}
			@Override
			public JSONObject create(CasServiceCreateRequest casServiceCreateRequest) {
				return null;
			}
			@Override
			public JSONObject update(CasServiceUpdateRequest casServiceUpdateRequest) {
				return null;
			}
			@Override
			public JSONObject delete(String id) {
				return null;
			}
		};
	}
	
}
