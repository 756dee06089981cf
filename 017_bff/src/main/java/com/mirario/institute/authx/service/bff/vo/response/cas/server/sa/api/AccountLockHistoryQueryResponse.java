/*
 * Specializes DefaultApiResponse to an AccountLockHistoryQueryResponseData payload, adding only
 * constructors.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.AccountLockHistoryQueryResponseData;

/**
 * AccountLockHistoryQueryResponse
 *
 */
public class AccountLockHistoryQueryResponse extends DefaultApiResponse<AccountLockHistoryQueryResponseData> {

	private static final long serialVersionUID = -3839670628644899110L;

	/**
	 * Creates the response without a payload; its initial state is whatever the parent's
	 * no-argument constructor sets.
	 */
	public AccountLockHistoryQueryResponse() {
		super();
	}

	/**
	 * Forwards the payload unchanged to the parent.
	 */
	public AccountLockHistoryQueryResponse(AccountLockHistoryQueryResponseData data) {
		super(data);
	}

}
