/*
 * Turns a created AccountSetting into response data by copying its fields into an instance of this
 * subclass, so the response has the same fields as the entity.
 */
package com.mirario.institute.admin.center.framework.api.v1.personal.vo.response;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.data.IApiCreateResponseData;
import com.mirario.institute.admin.center.framework.domain.personal.entity.AccountSetting;

/**
 * The created AccountSetting, with all its fields.
 */
public class AccountSettingCreateResponseData extends AccountSetting implements IApiCreateResponseData {
	private static final long serialVersionUID = 1L;

	/**
	 * Private, so build is the only way to make one.
	 */
	private AccountSettingCreateResponseData() {
	}

	public static AccountSettingCreateResponseData build(AccountSetting entity) {
		return EntityUtils.copy(entity, new AccountSettingCreateResponseData());
	}
}
