package com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.rolegroup.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.rolegroup.RolegroupRolesBatchRequestModel;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.rolegroup.RolegroupRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.rolegroup.GrantedRolegroupsLoadRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.rolegroup.RolegroupCreateRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.rolegroup.RolegroupQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.rolegroup.RolegroupRolesGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.rolegroup.RolegroupUpdateRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

/**
 * This bean is the one the rolegroup Feign client names in its fallbackFactory attribute.
 */
@Component
public class RolegroupRemoteFallbackFactory implements FallbackFactory<RolegroupRemoteFeignClient> {
  @Override
  public RolegroupRemoteFeignClient create(Throwable cause) {
		// The anonymous client must override every method of RolegroupRemoteFeignClient, so a
		// method added to that interface needs a matching fallback here.
		return new RolegroupRemoteFeignClient() {
			@Override
			public JSONObject selectPageList(RolegroupQueryRequest rolegroupQueryRequest) {
				if (cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}

			@Override
			public JSONObject selectCanGrantPageList(String operateAccount, RolegroupQueryRequest rolegroupQueryRequest) {
				if (cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}

			@Override
			public JSONObject selectCanManGrantPageList(String operateAccount, RolegroupQueryRequest rolegroupQueryRequest) {
				if (cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}

			@Override
			public JSONObject findByApplicationId(String applicationId) {
				if (cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}

			@Override
			public JSONObject get(String id) {
				if (cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}

			@Override
			public JSONObject findRolesByRolegroupId(String id, RolegroupRolesGetRequest rolegroupRolesGetRequest) {
				if (cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}

			// A failed POST also returns an empty object, so a caller must check the result for
			// expected keys to know whether the roles were associated.
			@Override
			public JSONObject associateRolesByRolegroupId(String rolegroupId, RolegroupRolesBatchRequestModel rolegroupRolesBatchRequestModel) {
				if (cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}

			@Override
			public JSONObject create(RolegroupCreateRequest rolegroupCreateRequest) {
				if (cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}

			// Unlike a successful response, a failed delete returns an object with no keys.
			@Override
			public JSONObject delete(String id) {
				if (cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}

			@Override
			public JSONObject update(String id, RolegroupUpdateRequest rolegroupUpdateRequest) {
				if (cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}

			// The operateAccount and request arguments are ignored, and only the captured cause is
			// used.
			@Override
			public JSONObject findGrantedRolegroups(String operateAccount, GrantedRolegroupsLoadRequest grantedRolegroupsLoadRequest) {
				if (cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}
		};
  }
}
