/*
 * Gives Feign a substitute UserScopeRemoteFeignClient when a user-scope call fails. create
 * captures the failure cause in an anonymous class whose eight methods each print that cause when
 * present and return a new empty JSONObject, without sending any request to the remote service.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.system.userScope.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.system.UserScopeModel;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.system.userScope.UserScopeRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import java.util.Map;

import org.springframework.stereotype.Component;

/*
 * hystrix断路器触发时的降级实现,打印异常并返回空结果
 */
@Component
public class UserScopeRemoteFallbackFactory implements FallbackFactory<UserScopeRemoteFeignClient> {

	@Override
	public UserScopeRemoteFeignClient create(Throwable cause) {
		// A new instance is built for each create call, so each one prints only the cause it was
		// given.
		return new UserScopeRemoteFeignClient() {

			@Override
			public JSONObject getUserScopePage(Map<String, Object> querys, Integer pageIndex, Integer pageSize) {
				// cause is checked for null so that a fallback built without a failure still
				// returns its empty result.
				if(cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}
			@Override
			public JSONObject findByKey(String id) {
				if(cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}
			@Override
			public JSONObject create(UserScopeModel userScopeModel) {
				if(cause != null) {
					cause.printStackTrace();
				}
				// For writes such as this one, the empty object gives no sign that nothing was
				// saved.
				return new JSONObject();
			}
			@Override
			public JSONObject updateEntity(String id, UserScopeModel userScopeModel) {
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
			public JSONObject deleteByKeys(String[] ids) {
				if(cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}
			@Override
			public JSONObject batchUpdateUserCount(Map<String, Object> querys,Integer pageIndex, Integer pageSize) {
				if(cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}
			@Override
			public JSONObject getAccounts(String id, Map<String, Object> querys,Integer pageIndex, Integer pageSize) {
				if(cause != null) {
					cause.printStackTrace();
				}
				// The id and paging arguments are ignored, so an empty object stands for both a
				// failure and an empty account list.
				return new JSONObject();
			}

		};
	}

}
