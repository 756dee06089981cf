/*
 * Wraps two remote clients for groups. One looks up groups by id and unwraps a data envelope that
 * holds an items array. The other lists group-organization-account entries for an account, a set
 * of groups and a state. Both return null instead of an empty list whenever the reply is missing,
 * lacks the expected keys or holds no entries.
 */
package com.mirario.institute.user.authorization.service.sa.biz.remote;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.user.authorization.service.sa.biz.remote.user.entity.BizRemoteGroup;
import com.mirario.institute.user.authorization.service.sa.biz.remote.user.entity.BizRemoteGroupOrganizationAccount;
import com.mirario.institute.user.authorization.service.sa.biz.remote.user.feign.BizUserDataServiceGroupFeignClient;
import com.mirario.institute.user.authorization.service.sa.biz.remote.user.feign.BizUserDataServiceGroupOrganizationAccountFeignClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BizRemoteGroupService {

	@Autowired
	private BizUserDataServiceGroupFeignClient bizUserDataServiceGroupFeignClient;
	
	@Autowired
	private BizUserDataServiceGroupOrganizationAccountFeignClient bizUserDataServiceGroupOrganizationAccountFeignClient;
	
	public List<BizRemoteGroup> listGroupByIds(List<String> ids) {
		// Requests page 0, sized to the id count, with false as the third argument and the ids
		// joined by commas. For example, ["g1","g2","g3"] gives size 3 and "g1,g2,g3".
		JSONObject jsonObject = bizUserDataServiceGroupFeignClient.query(0, ids.size(), false, StringUtils.join(ids,","));
		if (jsonObject == null) {
			return null;
		}
		// Unlike the account reply, the group reply nests items one level deeper, under data.
		if (!jsonObject.containsKey("data")) {
			return null;
		}
		JSONObject jsonData = jsonObject.getJSONObject("data");
		List<BizRemoteGroup> remoteGroups = new ArrayList<BizRemoteGroup>();
		
		if (jsonData.containsKey("items")) {
			JSONArray jsonArray = jsonData.getJSONArray("items");
			if (jsonArray.size() <= 0) {
				return null;
			}

			remoteGroups = jsonArray.toJavaList(BizRemoteGroup.class);
			
			return remoteGroups;
		}
		return null;
	}
	
	public List<BizRemoteGroupOrganizationAccount> listGroupOrganizationAccount(String accountId, List<String> groupIds, Integer groupState) {
		// Group ids are joined by commas before the call, while accountId and groupState are
		// passed as given.
		JSONArray jsonArray = bizUserDataServiceGroupOrganizationAccountFeignClient.list(accountId, StringUtils.join(groupIds,","), groupState);
		if (jsonArray == null) {
			return null;
		}
		if (jsonArray.size() <= 0) {
			return null;
		}
		
		List<BizRemoteGroupOrganizationAccount> remoteGroupOrganizationAccounts = jsonArray.toJavaList(BizRemoteGroupOrganizationAccount.class);
		
		return remoteGroupOrganizationAccounts;
	}
}
