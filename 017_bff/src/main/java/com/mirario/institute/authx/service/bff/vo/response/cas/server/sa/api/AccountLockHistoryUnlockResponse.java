/*
 * Specializes DefaultApiResponse to an AccountLockHistoryUnlockResponseData payload and has no
 * logic of its own.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.AccountLockHistoryUnlockResponseData;

/**
 * AccountLockHistoryUnlockResponse
 *
 */
public class AccountLockHistoryUnlockResponse extends DefaultApiResponse<AccountLockHistoryUnlockResponseData> {

	private static final long serialVersionUID = 1646444612979236870L;

	/**
	 * Creates an instance without a payload, relying on the parent's no-argument constructor.
	 */
	public AccountLockHistoryUnlockResponse() {
		super();
	}

	/**
	 * Passes the payload to the parent constructor without checking it.
	 */
	public AccountLockHistoryUnlockResponse(AccountLockHistoryUnlockResponseData data) {
		super(data);
	}

}
