/*
 * Turns a loaded AccountSetting into response data by copying its fields into an instance of this
 * subclass, so the response has the entity's fields.
 */
package com.mirario.institute.admin.center.framework.api.v1.personal.vo.response;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.admin.center.framework.domain.personal.entity.AccountSetting;

/**
 * The loadd AccountSetting, with all its fields.
 */
public class AccountSettingLoadResponseData extends AccountSetting implements IApiLoadResponseData {
	private static final long serialVersionUID = 1L;

	/**
	 * Private, so of is the only way to make one.
	 */
	private AccountSettingLoadResponseData() {
	}

	public static AccountSettingLoadResponseData of(AccountSetting entity) {
		return EntityUtils.copy(entity, new AccountSettingLoadResponseData());
	}
}
