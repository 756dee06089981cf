/*
 * Fetches account records by id from the remote user data service and maps the returned items to
 * local account objects. It returns null rather than an empty list when nothing usable comes back.
 */
package com.mirario.institute.user.authorization.service.sa.biz.remote;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.user.authorization.service.sa.biz.remote.user.entity.BizRemoteAccount;
import com.mirario.institute.user.authorization.service.sa.biz.remote.user.feign.BizUserDataServiceAccountFeignClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BizRemoteAccountService {

	@Autowired
	private BizUserDataServiceAccountFeignClient bizUserDataServiceAccountFeignClient;
	
	public List<BizRemoteAccount> listAccountByIds(List<String> ids) {
		// Asks for page 0, sized to the number of ids, with the ids joined by commas, so ["a","b"]
		// is sent as "a,b" with size 2. A null id list throws NullPointerException.
		JSONObject jsonObject = bizUserDataServiceAccountFeignClient.pageListNew(0, ids.size(), StringUtils.join(ids,","));
		if (jsonObject == null) {
			return null;
		}
		
		List<BizRemoteAccount> remoteAccounts = new ArrayList<BizRemoteAccount>();
		
		if (jsonObject.containsKey("items")) {
			JSONArray jsonArray = jsonObject.getJSONArray("items");
			if (jsonArray.size() <= 0) {
				return null;
			}
			
			remoteAccounts = jsonArray.toJavaList(BizRemoteAccount.class);
			
			return remoteAccounts;
		}
		return null;
	}
}
