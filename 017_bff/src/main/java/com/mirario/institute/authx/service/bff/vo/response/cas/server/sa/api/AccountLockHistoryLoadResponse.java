/*
 * Gives DefaultApiResponse an AccountLockHistoryLoadResponseData payload type and adds nothing
 * else.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.AccountLockHistoryLoadResponseData;

/**
 * AccountLockHistoryLoadResponse
 *
 */
public class AccountLockHistoryLoadResponse extends DefaultApiResponse<AccountLockHistoryLoadResponseData> {

	private static final long serialVersionUID = -6373677830609763108L;

	/**
	 * Forwards the payload to DefaultApiResponse as is, with no null check.
	 */
	public AccountLockHistoryLoadResponse(AccountLockHistoryLoadResponseData data) {
		super(data);
	}

	/**
	 * Builds the response without a payload, leaving its starting state to the parent's
	 * no-argument constructor.
	 */
	public AccountLockHistoryLoadResponse() {
		super();
	}

}
