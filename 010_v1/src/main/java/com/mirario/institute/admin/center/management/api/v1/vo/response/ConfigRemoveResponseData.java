/*
 * Wraps the id of a removed Config as response data, produced by the static build factory.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.data.IApiRemoveResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Config;

public class ConfigRemoveResponseData implements IApiRemoveResponseData {

    private static final long serialVersionUID = 8510464738198696332L;

    private String id;

    /**
     * Private, so build is the only way outside code obtains an instance.
     */
    private ConfigRemoveResponseData(){};

    /**
     * Passes the entity and a new empty instance to EntityUtils.copy and casts its return value to
     * this type; if copy returned another type, the cast would throw ClassCastException.
     */
    public static ConfigRemoveResponseData build(Config entity) {
        ConfigRemoveResponseData configRemoveResponse = new ConfigRemoveResponseData();
        return (ConfigRemoveResponseData) EntityUtils.copy(entity, configRemoveResponse);
    }

    public String getId() {
        return id;
    }
    public void setId(final String id) {
        this.id = id;
    }
}
