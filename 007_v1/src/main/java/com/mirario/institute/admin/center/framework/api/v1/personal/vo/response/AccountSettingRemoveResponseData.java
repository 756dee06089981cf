/*
 * Response returned after removing an account setting that exposes only an id. build creates an
 * empty instance through the private constructor, passes it with the entity to EntityUtils.copy
 * and casts the result back.
 */
package com.mirario.institute.admin.center.framework.api.v1.personal.vo.response;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.data.IApiRemoveResponseData;
import com.mirario.institute.admin.center.framework.domain.personal.entity.AccountSetting;

public class AccountSettingRemoveResponseData implements IApiRemoveResponseData {

	private static final long serialVersionUID = -8331810814913109428L;
	
	private AccountSettingRemoveResponseData() {
    }

    public static AccountSettingRemoveResponseData build(AccountSetting entity) {
        AccountSettingRemoveResponseData data = new AccountSettingRemoveResponseData();
        return (AccountSettingRemoveResponseData)EntityUtils.copy(entity, data);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Null unless the copy in build or the setter assigns it.
     */
    private String id;

}
