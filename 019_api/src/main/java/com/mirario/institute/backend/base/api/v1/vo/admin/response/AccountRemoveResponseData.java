/*
 * Removal response that exposes only an id. The private constructor forces creation through build.
 * build hands a fresh instance and the removed Account to EntityUtils.copy and returns what that
 * call gives back.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiRemoveResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Account;

/**
 * 返回结果（删除响应）
 */
public class AccountRemoveResponseData implements IApiRemoveResponseData {

    private static final long serialVersionUID = 730596864715988511L;

    /**
     * Within this class, only setId assigns this field, so after build it holds whatever
     * EntityUtils.copy set on the new object.
     */
    private String id;

    private AccountRemoveResponseData() {
    }

    public static AccountRemoveResponseData build(Account entity) {
        return EntityUtils.copy(entity, new AccountRemoveResponseData());
    }

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

}
