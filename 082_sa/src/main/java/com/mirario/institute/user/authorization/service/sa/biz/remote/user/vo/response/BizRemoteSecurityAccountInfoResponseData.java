/*
 * Pairs one security account with the ids of its groups, in one serializable response payload.
 */
package com.mirario.institute.user.authorization.service.sa.biz.remote.user.vo.response;

import com.mirario.institute.user.authorization.service.sa.biz.remote.user.model.BizRemoteSecurityAccount;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A security account and the ids of its groups.
 */
@Getter
@Setter
public class BizRemoteSecurityAccountInfoResponseData implements Serializable {

	private static final long serialVersionUID = 1L;

	private BizRemoteSecurityAccount account;

	/**
	 * Holds ids only; the group records themselves are not included.
	 */
	private List<String> groupIds;

}
