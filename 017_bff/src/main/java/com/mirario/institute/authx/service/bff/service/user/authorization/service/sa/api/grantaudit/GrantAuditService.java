/*
 * Back-end-for-front-end service for grant audits, backed by a Feign client to a remote audit
 * service. Most methods forward a PageApiRequest to the client method of the same name, log the
 * returned JSON at debug level and convert it with fastjson into a typed response.
 * auditGrantOperateLogConfirmByUserPk instead combines calls: it resolves a user key through
 * AccountService to the user's full account list, then queries account roles and account role
 * groups for each account and attaches them to that account before building one response. No
 * mutable state is kept between calls; only the two injected beans are shared.
 */
package com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.grantaudit;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.grantaudit.GrantAuditRemoteFeignClient;
import com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.account.AccountService;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantaudit.PageApiRequest;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit.AuditGrantOperateLogConfirmDetailResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditGrantOperateLogConfirmDetailResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditGrantOperateLogConfirmResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditGrantOperateLogResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditGrantedAccountRoleResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditGrantedAccountRolegroupResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditGroupGrantedGroupRolegroupResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditManGrantedAccountRoleResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditRoleBelongRolegroupGrantOperateLogResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditRoleBelongRolegroupResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditRoleGrantedAccountRoleResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditRoleGrantedGroupRoleResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditRoleOrRolegroupGrantOperateLogResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditRolegroupGrantedAccountRolegroupResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditRolegroupGrantedGroupRolegroupResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditRolegroupIncludeRoleGrantOperateLogResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditRolegroupIncludeRoleResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountLoadByUserIdResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountLoadResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GrantAuditService {

	private static final Logger log = LoggerFactory.getLogger(GrantAuditService.class);

	/**
	 * Every audit query in this class, including the per-account ones, goes through this client.
	 */
	@Autowired
	private GrantAuditRemoteFeignClient grantAuditRemoteFeignClient;

	/**
	 * Used only by auditGrantOperateLogConfirmByUserPk, to turn a user key into the user and the
	 * list of that user's accounts.
	 */
	@Autowired
	private AccountService accountService;

	/**
	 * Like each single-call wrapper below, this returns whatever the remote service sent, mapped
	 * onto the response type; paging and filtering are decided entirely by the given request.
	 */
	public AuditGrantedAccountRoleResponse auditGrantedAccountRoles(PageApiRequest request) {
		JSONObject jsonObject = grantAuditRemoteFeignClient.auditGrantedAccountRoles(request);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(AuditGrantedAccountRoleResponse.class);
	}

	public AuditGrantedAccountRolegroupResponse auditGrantedAccountRolegroups(PageApiRequest request) {
		JSONObject jsonObject = grantAuditRemoteFeignClient.auditGrantedAccountRolegroups(request);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(AuditGrantedAccountRolegroupResponse.class);
	}

	public AuditManGrantedAccountRoleResponse auditManGrantedAccountRoles(PageApiRequest request) {
		JSONObject jsonObject = grantAuditRemoteFeignClient.auditManGrantedAccountRoles(request);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(AuditManGrantedAccountRoleResponse.class);
	}

	public AuditGrantOperateLogResponse auditGrantOperateLogs(PageApiRequest request) {
		JSONObject jsonObject = grantAuditRemoteFeignClient.auditGrantOperateLogs(request);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(AuditGrantOperateLogResponse.class);
	}

	public AuditGrantOperateLogConfirmResponse auditGrantOperateLogConfirms(PageApiRequest request) {
		JSONObject jsonObject = grantAuditRemoteFeignClient.auditGrantOperateLogConfirms(request);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(AuditGrantOperateLogConfirmResponse.class);
	}

	/**
	 * When findByKey returns null the method returns a response whose data was never set, rather
	 * than null or an error; otherwise the data holds the user map and every account enriched with
	 * its grants.
	 */
	public AuditGrantOperateLogConfirmDetailResponse auditGrantOperateLogConfirmByUserPk(String userPk) {
		AuditGrantOperateLogConfirmDetailResponse response = new AuditGrantOperateLogConfirmDetailResponse();
		AccountLoadResponse load = accountService.findByKey(userPk);
		if(load!=null) {
			// The first lookup only yields one account; its nested user id is used for a second
			// lookup that returns the user together with all of that user's accounts.
			AccountLoadByUserIdResponse userAccountList = accountService.findUserAccountList(load.getData().getUser().getId());
			Map<String, Object> user = userAccountList.getData().getUser();
			// The account entries are raw maps; they are modified in place below and the same list
			// is then handed to the builder.
			List<Map> accounts = userAccountList.getData().getAccounts();

			for(Map account:accounts) {
				// String.valueOf converts a numeric id such as 7 into "7" for the filter; an
				// absent id becomes the string "null".
				String accountId = String.valueOf(account.get("id"));

				// A fresh request is built for each account so one account's filter never leaks
				// into the next; loadAll is set to true instead of supplying paging values.
				PageApiRequest request = new PageApiRequest();
				request.setLoadAll(true);
				// The filter for account id 7 is {accountId: "7", deleted: false}, and the same
				// request object is used for both the role and the role-group query.
				Map<String, Object> mapBean = new HashMap<String, Object>();
				mapBean.put("accountId", accountId);
				mapBean.put("deleted", false);
				request.setMapBean(mapBean);
				// The grant map gets the key "role" and then "roleGroup"; a key is left out when
				// its remote call returned null, so consumers must allow either key to be missing.
				Map<String, Object> grant = new HashMap<String, Object>();
				// Unlike the wrappers, these per-account results are not logged, and only the
				// items of the page data are kept, not the surrounding response.
				JSONObject jsonObject = grantAuditRemoteFeignClient.auditGrantedAccountRoles(request);
				if(jsonObject!=null) {
					grant.put("role", jsonObject.toJavaObject(AuditGrantedAccountRoleResponse.class).getData().getItems());
				}
				jsonObject = grantAuditRemoteFeignClient.auditGrantedAccountRolegroups(request);
				if(jsonObject!=null) {
					grant.put("roleGroup", jsonObject.toJavaObject(AuditGrantedAccountRolegroupResponse.class).getData().getItems());
				}
				// Storing the grants under "grant" changes the account map inside the list
				// returned by AccountService, so the enriched maps are what the builder receives.
				account.put("grant", grant);
			}
			// The builder receives the unchanged user map and the accounts list as enriched above;
			// with an empty accounts list no remote audit calls are made and the data still gets
			// built.
			AuditGrantOperateLogConfirmDetailResponseData data = AuditGrantOperateLogConfirmDetailResponseData.build(user, accounts);
			response.setData(data);
		}
		return response;
	}

	public AuditRoleBelongRolegroupResponse auditRoleBelongRolegroups(PageApiRequest request) {
		JSONObject jsonObject = grantAuditRemoteFeignClient.auditRoleBelongRolegroups(request);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(AuditRoleBelongRolegroupResponse.class);
	}

	public AuditRolegroupIncludeRoleResponse auditRolegroupIncludeRoles(PageApiRequest request) {
		JSONObject jsonObject = grantAuditRemoteFeignClient.auditRolegroupIncludeRoles(request);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(AuditRolegroupIncludeRoleResponse.class);
	}

	public AuditRoleBelongRolegroupGrantOperateLogResponse auditRoleBelongRolegroupGrantOperateLogs(
			PageApiRequest request) {
		JSONObject jsonObject = grantAuditRemoteFeignClient.auditRoleBelongRolegroupGrantOperateLogs(request);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(AuditRoleBelongRolegroupGrantOperateLogResponse.class);
	}

	public AuditRolegroupIncludeRoleGrantOperateLogResponse auditRolegroupIncludeRoleGrantOperateLogs(
			PageApiRequest request) {
		JSONObject jsonObject = grantAuditRemoteFeignClient.auditRolegroupIncludeRoleGrantOperateLogs(request);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(AuditRolegroupIncludeRoleGrantOperateLogResponse.class);
	}

	public AuditRoleOrRolegroupGrantOperateLogResponse auditRoleOrRolegroupGrantOperateLogs(PageApiRequest request) {
		JSONObject jsonObject = grantAuditRemoteFeignClient.auditRoleOrRolegroupGrantOperateLogs(request);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(AuditRoleOrRolegroupGrantOperateLogResponse.class);
	}

	public AuditRolegroupGrantedAccountRolegroupResponse auditRolegroupGrantedAccountRolegroups(PageApiRequest request) {
		JSONObject jsonObject = grantAuditRemoteFeignClient.auditRolegroupGrantedAccountRolegroups(request);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(AuditRolegroupGrantedAccountRolegroupResponse.class);
	}

	public AuditRolegroupGrantedGroupRolegroupResponse auditRolegroupGrantedGroupRolegroups(PageApiRequest request) {
		JSONObject jsonObject = grantAuditRemoteFeignClient.auditRolegroupGrantedGroupRolegroups(request);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(AuditRolegroupGrantedGroupRolegroupResponse.class);
	}

	public AuditRoleGrantedAccountRoleResponse auditRoleGrantedAccountRoles(PageApiRequest request) {
		JSONObject jsonObject = grantAuditRemoteFeignClient.auditRoleGrantedAccountRoles(request);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(AuditRoleGrantedAccountRoleResponse.class);
	}

	public AuditRoleGrantedGroupRoleResponse auditRoleGrantedGroupRoles(PageApiRequest request) {
		JSONObject jsonObject = grantAuditRemoteFeignClient.auditRoleGrantedGroupRoles(request);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(AuditRoleGrantedGroupRoleResponse.class);
	}

	public AuditGroupGrantedGroupRolegroupResponse auditGroupGrantedGroupRolegroups(PageApiRequest request) {
		JSONObject jsonObject = grantAuditRemoteFeignClient.auditGroupGrantedGroupRolegroups(request);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(AuditGroupGrantedGroupRolegroupResponse.class);
	}

}
