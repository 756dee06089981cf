/*
 * Unlock response that takes all its fields from AccountLockHistory and declares nothing but its
 * serialVersionUID, with no Lombok annotations.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.entity.cas.server.sa.api.AccountLockHistory;

public class AccountLockHistoryUnlockResponseData extends AccountLockHistory implements IApiResponseData {

	private static final long serialVersionUID = 303274306188495453L;
}
