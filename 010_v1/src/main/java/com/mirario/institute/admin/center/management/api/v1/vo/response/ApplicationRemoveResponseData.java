/*
 * Wraps the id of a removed Application as response data, built from the entity by a single
 * factory call.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.data.IApiRemoveResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Application;

public class ApplicationRemoveResponseData implements IApiRemoveResponseData {

    private static final long serialVersionUID = -8179059520857121842L;

    private String id;

    /**
     * Private, so build is the only way to get an instance from outside the class.
     */
    private ApplicationRemoveResponseData(){};

    /**
     * Hands the entity and a fresh empty instance to EntityUtils.copy and casts the returned
     * object back to this type; a return of any other type fails with ClassCastException.
     */
    public static ApplicationRemoveResponseData build(Application entity) {
        ApplicationRemoveResponseData data = new ApplicationRemoveResponseData();
        return (ApplicationRemoveResponseData) EntityUtils.copy(entity, data);
    }

    public String getId() {
        return id;
    }
    public void setId(final String id) {
        this.id = id;
    }
}
