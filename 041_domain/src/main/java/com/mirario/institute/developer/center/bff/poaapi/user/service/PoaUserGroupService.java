/*
 * Both lookups call get(). It sends a GET through the POA gateway client and returns the parsed
 * body only when the status is 2xx and the body's code is 0; otherwise it returns null. The public
 * methods turn that null into a null group or an empty list. As a result, a failed call and a
 * missing result look the same to callers.
 */
package com.mirario.institute.developer.center.bff.poaapi.user.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.poaapi.user.model.PoaUserGroupModel;
import com.mirario.institute.developer.center.bff.poaapi.user.model.PoaUserGroupOrganizationAccountModel;
import com.mirario.institute.developer.center.bff.remote.poa.gateway.feign.PoaGatewayRemoteClient;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

/**
 * 经 POA 网关查询用户组及组内账号所在的组织
 */
@Service
public class PoaUserGroupService {

	private static final Logger log = LoggerFactory.getLogger(PoaUserGroupService.class);

	@Autowired
	private PoaGatewayRemoteClient poaGatewayRemoteClient;

	/** 按编码取用户组，不存在时返回 null */
	public PoaUserGroupModel getGroupByCode(String code) {
		JSONObject data = get("/v1/user/groups/code/" + code, new HashMap<>());
		return data == null ? null : data.getJSONObject("data").toJavaObject(PoaUserGroupModel.class);
	}

	/** 用户组中该账号所在的各组织 */
	public List<PoaUserGroupOrganizationAccountModel> listOrganizationsByAccountGroupWithAccountName(String groupId, String accountName) {
		Map<String, Object> query = new HashMap<>();
		query.put("accountName", accountName);
		JSONObject data = get("/v1/user/groups/" + groupId + "/organizationAccounts", query);
		// On failure the result is a new empty list, never null, so callers can iterate without a
		// check.
		return data == null ? new ArrayList<>() : data.getJSONArray("data").toJavaList(PoaUserGroupOrganizationAccountModel.class);
	}

	private JSONObject get(String url, Map<String, Object> query) {
		// The query map is sent as given, with an empty header map on every call.
		ResponseEntity<String> resp = poaGatewayRemoteClient.get(url, query, new HashMap<>());
		if (resp == null || !resp.getStatusCode().is2xxSuccessful()) {
			// Logs the status value, or null when no response came back.
			log.error("poa gateway {} failed: {}", url, resp == null ? null : resp.getStatusCodeValue());
			return null;
		}
		JSONObject json = JSONObject.parseObject(resp.getBody());
		// A 2xx reply whose body has a code other than 0 is still treated as a failure.
		return json != null && json.getIntValue("code") == 0 ? json : null;
	}
}
