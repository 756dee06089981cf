/*
 * Submits an identity picture through the Feign client and turns the reply into a boolean. It
 * returns true only when the reply is non-null and carries a code field equal to 0.
 */
package com.mirario.institute.personal.security.center.bff.service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.entity.IdentityPic;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.identitypic.IdentityPicRemoteFeignClient;

/**
 * 证件照：提交待审核
 */
@Service
public class IdentityPicService {

	@Autowired
	private IdentityPicRemoteFeignClient identityPicRemote;

	/**
	 * A null reply, a reply without a code, and any non-zero code all give false. The reply's
	 * other fields are dropped.
	 */
	public boolean create(IdentityPic identityPic) {
		JSONObject jsonObject = identityPicRemote.create(identityPic);
		return jsonObject != null && jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0;
	}

}
