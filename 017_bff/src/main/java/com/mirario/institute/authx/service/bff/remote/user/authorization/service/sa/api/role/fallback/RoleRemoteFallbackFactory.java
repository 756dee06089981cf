package com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.role.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.role.RoleRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role.ApplicationRolesLoadRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role.GrantedApplicationRolesLoadRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role.RoleCreateRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role.RoleQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role.RoleUpdateGrantRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role.RoleUpdateRequest;

import feign.hystrix.FallbackFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean so Feign can obtain it when a client names this class as its
 * fallbackFactory.
 */
@Component
public class RoleRemoteFallbackFactory implements FallbackFactory<RoleRemoteFeignClient> {
  /**
   * Called with the exception from a failed call, and the client it returns answers that call in
   * place of the remote service.
   */
  @Override
  public RoleRemoteFeignClient create(Throwable cause) {
		return new RoleRemoteFeignClient() {
			@Override
			public JSONObject selectPageList(RoleQueryRequest roleQueryRequest) {
				// The cause is null-checked before printing, and printStackTrace writes to
				// standard error rather than to a logger.
				if (cause != null) {
					cause.printStackTrace();
				}
				// An empty JSONObject has no keys, so a caller reading any field from it gets null
				// instead of an exception.
				return new JSONObject();
			}
			@Override
			public JSONObject selectCanGrantPageList(String operateAccount, RoleQueryRequest roleQueryRequest) {
				if (cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}
			@Override
			public JSONObject selectCanManGrantPageList(String operateAccount, RoleQueryRequest roleQueryRequest) {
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
			public JSONObject syncByApplicationId(String applicationId) {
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
			public JSONObject create(RoleCreateRequest roleCreateRequest) {
				if (cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}
			@Override
			public JSONObject updateGrant(String id, RoleUpdateGrantRequest updateGrantRequest) {
				if (cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}
			@Override
			public JSONObject update(String id, RoleUpdateRequest roleUpdateRequest) {
				if (cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}			
			@Override
			public JSONObject delete(String id) {
				return null;
			}
			
			@Override
			public JSONObject findApplicationRoles(ApplicationRolesLoadRequest applicationRolesLoadRequest) {
				if (cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}			
			@Override
			public JSONObject manApplicationRolesByMGAR(List<String> manGrantedIds) {
				if (cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}			
			@Override
			public JSONObject findGrantedApplicationRoles(String operateAccount, GrantedApplicationRolesLoadRequest grantedApplicationRolesLoadRequest) {
				if (cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}
			
			// Unlike the other methods, list returns a raw List of Map, so its fallback value has
			// to be a list.
			@Override
			public List<Map> list(Map<String, Object> querys) {
				if (cause != null) {
					cause.printStackTrace();
				}
				// A new empty ArrayList lets callers loop over or size the result without a null
				// check, and a loop over it runs zero times.
				return new ArrayList<>();
			}
		};
  }
}
