/*
 * Gives Feign a substitute ActivationModeRemoteFeignClient when an activation-mode call fails.
 * create captures the failure cause, and each of the seven returned methods prints it when present
 * and returns an empty result of the same type as a normal reply, so callers get empty data
 * instead of an exception.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.user.activationMode.fallback;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.user.ActivationModeModel;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.user.activationMode.ActivationModeRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import java.util.Map;

import org.springframework.stereotype.Component;

/*
 * hystrix断路器触发时的降级实现,打印异常并返回空结果
 */
@Component
public class ActivationModeRemoteFallbackFactory implements FallbackFactory<ActivationModeRemoteFeignClient> {

	@Override
	public ActivationModeRemoteFeignClient create(Throwable cause) {
		return new ActivationModeRemoteFeignClient() {

			@Override
			public JSONArray query(Map<String, Object> querys) {
				if(cause != null) {
					cause.printStackTrace();
				}
				// query returns an empty JSONArray to match the list reply, so callers iterate
				// over zero items.
				return new JSONArray();
			}

			@Override
			public JSONObject updateEnable(String id, boolean enable) {
				if(cause != null) {
					cause.printStackTrace();
				}
				// The enable flag is dropped, and the empty object gives no sign that the state
				// change did not happen.
				return new JSONObject();
			}

			@Override
			public JSONObject get(String id) {
				if(cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}

			@Override
			public JSONObject updateActivationMode(String id, ActivationModeModel activationModeModel) {
				if(cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}

			@Override
			public JSONObject deleteByKey(String id) {
				if(cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}

			@Override
			public JSONObject sort(String prevSort, String id) {
				if(cause != null) {
					cause.printStackTrace();
				}
				// sort and sortTopping ignore their arguments here and answer with an empty
				// object.
				return new JSONObject();
			}

			@Override
			public JSONObject sortTopping(String id) {
				if(cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}


		};
	}

}
