/*
 * Request body for creating an account setting that inherits the entity's fields so they bind
 * directly from the request.
 */
package com.mirario.institute.admin.center.framework.api.v1.personal.vo.request;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.request.IApiCreateRequest;
import com.mirario.institute.admin.center.framework.domain.personal.entity.AccountSetting;

public class AccountSettingCreateRequest extends AccountSetting implements IApiCreateRequest {

	private static final long serialVersionUID = -2111266457245640691L;

	/**
	 * Passes this request and a new AccountSetting to EntityUtils.copy and casts the result, so
	 * callers receive a plain entity.
	 */
	public AccountSetting getEntity() {
        return (AccountSetting)EntityUtils.copy(this, new AccountSetting());
    }

}
