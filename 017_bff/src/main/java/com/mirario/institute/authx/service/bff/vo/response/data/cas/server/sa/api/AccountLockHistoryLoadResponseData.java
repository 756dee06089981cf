/*
 * Load response that takes all its fields from AccountLockHistory; Lombok has nothing of its own
 * to generate, and only the serialVersionUID is declared.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.authx.service.bff.entity.cas.server.sa.api.AccountLockHistory;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AccountLockHistoryLoadResponseData extends AccountLockHistory implements IApiLoadResponseData {

	private static final long serialVersionUID = 878125709536020946L;

}
