/*
 * Supplies the fallback for DevServiceRemoteClient through Feign's Hystrix FallbackFactory. When a
 * call through that client fails, the cause is passed to create, which prints it and returns a
 * replacement client whose methods return null instead of throwing. The class is registered as a
 * Spring component so that it can be found as a bean.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.AvailableRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceBatchRemoveRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceTransferRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceUpdateRequest;
import feign.hystrix.FallbackFactory;
import org.springframework.stereotype.Component;

/**
 * developer-center-sa 服务接口调用失败时：打印原因，各方法返回 null
 */
@Component
public class DevServiceRemoteFallbackFactory implements FallbackFactory<DevServiceRemoteClient> {

	@Override
	public DevServiceRemoteClient create(Throwable throwable) {
		// The cause is written only to standard error by printStackTrace, so callers never receive
		// the exception type or message.
		throwable.printStackTrace();
		// A new anonymous client is built for each failure, and none of its methods reads its
		// arguments, so a query, a create and an assignment all return the same null.
		return new DevServiceRemoteClient() {

			@Override
			public JSONObject query(DevServiceQueryRequest queryRequest) {
				// Callers must null-check every result, because reading fields from a null
				// JSONObject throws NullPointerException.
				return null;
			}

			@Override
			public JSONObject queryServiceCount(DevServiceQueryRequest queryRequest) {
				return null;
			}

			@Override
			public JSONObject load(String id) {
				return null;
			}

			@Override
			public JSONObject loadIncludeDeleted(String id) {
				return null;
			}

			@Override
			public JSONObject create(DevServiceCreateRequest createRequest) {
				return null;
			}

			@Override
			public JSONObject update(String id, DevServiceUpdateRequest updateRequest) {
				return null;
			}

			@Override
			public JSONObject remove(String id) {
				return null;
			}

			@Override
			public JSONObject batchRemove(DevServiceBatchRemoveRequest batchRemoveRequest) {
				return null;
			}

			@Override
			public JSONObject queryServiceAllName() {
				return null;
			}

			@Override
			public JSONObject available(AvailableRequest availableRequest) {
				return null;
			}

			@Override
			public JSONObject transfer(DevServiceTransferRequest transferRequest) {
				return null;
			}

			@Override
			public JSONObject assignedOperator(String serviceId, String operatorId) {
				return null;
			}

			@Override
			public JSONObject assignedDeveloper(String serviceId, String developerId) {
				return null;
			}
		};
	}
}
