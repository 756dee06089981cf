package com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.mangranted.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.mangranted.ManGrantedRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.mangranted.ManGrantedAccountQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.mangranted.ManGrantedAccountReplaceRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.mangranted.ManGrantedAccountRolesPostRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.mangranted.ManGrantedAccountRolesUpdateRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.mangranted.StatManGrantedAccountRoleCountGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.mangranted.StatManGrantedAccountRolegroupCountGetRequest;

import feign.hystrix.FallbackFactory;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean so that the fallbackFactory attribute on the client can resolve it.
 */
@Component
public class ManGrantedRemoteFallbackFactory implements FallbackFactory<ManGrantedRemoteFeignClient> {
	/**
	 * The anonymous class below captures the cause, so each fallback built here reports only the
	 * failure it was created for.
	 */
	@Override
	public ManGrantedRemoteFeignClient create(Throwable cause) {
		// The fallback stands in for the whole client, so every interface method must be
		// implemented here, and a method added to the interface must be added here too or this
		// class stops compiling.
		return new ManGrantedRemoteFeignClient() {
			@Override
			public JSONObject query(String operateAccount, ManGrantedAccountQueryRequest queryRequest) {
				// The null check covers a factory call made without a cause, and the trace goes to
				// standard error rather than to a logger.
				if (cause != null) {
					cause.printStackTrace();
				}

				// A fresh object per call keeps one caller's changes from reaching another, and
				// reading for example getString("data") from it yields null.
				return new JSONObject();
			}

			@Override
			public JSONObject load(String id, String operateAccount) {
				if (cause != null) {
					cause.printStackTrace();
				}

				return new JSONObject();
			}

			@Override
			public JSONObject loadByAccountId(String accountId, String operateAccount) {
				if (cause != null) {
					cause.printStackTrace();
				}

				return new JSONObject();
			}

			@Override
			public JSONObject postManGrantedAccountRoles(String operateAccount, ManGrantedAccountRolesPostRequest manGrantedAccountCreateRequest) {
				if (cause != null) {
					cause.printStackTrace();
				}

				return new JSONObject();
			}

			@Override
			public JSONObject updateManGrantedAccountRoles(String id, String operateAccount, ManGrantedAccountRolesUpdateRequest manGrantedAccountRolesUpdateRequest) {
				if (cause != null) {
					cause.printStackTrace();
				}

				return new JSONObject();
			}

			@Override
			public JSONObject replaceManGrantedAccount(String id, String operateAccount, ManGrantedAccountReplaceRequest manGrantedAccountReplaceRequest) {
				if (cause != null) {
					cause.printStackTrace();
				}

				return new JSONObject();
			}

			@Override
			public JSONObject revokeManGrantedAccount(String id, String operateAccount) {
				if (cause != null) {
					cause.printStackTrace();
				}

				return new JSONObject();
			}

			// The ids list is not consulted, so a failed batch revoke says nothing about which of
			// the ids were affected.
			@Override
			public JSONObject revokeBatchManGrantedAccount(List<String> ids, String operateAccount) {
				if (cause != null) {
					cause.printStackTrace();
				}

				return new JSONObject();
			}

			@Override
			public JSONObject loadManGrantedAccountCanGrantRoles(String operateAccount) {
				if (cause != null) {
					cause.printStackTrace();
				}

				return new JSONObject();
			}

			@Override
			public JSONObject loadManGrantedAccountCanManGrantRoles(String operateAccount) {
				if (cause != null) {
					cause.printStackTrace();
				}

				return new JSONObject();
			}

			// Statistics calls fall back the same way, so a failed count lookup yields an empty
			// object rather than zero counts.
			@Override
			public JSONObject statManGrantedAccountRoleCount(StatManGrantedAccountRoleCountGetRequest statManGrantedAccountRoleCountGetRequest) {
				if (cause != null) {
					cause.printStackTrace();
				}

				return new JSONObject();
			}

			@Override
			public JSONObject statManGrantedAccountRolegroupCount(StatManGrantedAccountRolegroupCountGetRequest statManGrantedAccountRolegroupCountGetRequest) {
				if (cause != null) {
					cause.printStackTrace();
				}

				return new JSONObject();
			}
		};
	}
}
