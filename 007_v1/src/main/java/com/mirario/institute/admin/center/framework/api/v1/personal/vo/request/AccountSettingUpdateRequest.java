package com.mirario.institute.admin.center.framework.api.v1.personal.vo.request;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.request.IApiRequest;
import com.mirario.institute.admin.center.framework.domain.personal.entity.AccountSetting;

/**
 * Binds the JSON fields onto AccountSetting; getEntity copies them into a plain AccountSetting.
 */
public class AccountSettingUpdateRequest extends AccountSetting implements IApiRequest {
	private static final long serialVersionUID = 1L;

	public AccountSetting getEntity() {
		return EntityUtils.copy(this, new AccountSetting());
	}
}
