/*
 * Builds the response returned after a Role is removed, carrying only an id. Its build method
 * passes a new empty instance and the entity to EntityUtils.copy and returns the result.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.data.IApiRemoveResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Role;

public class RoleRemoveResponseData implements IApiRemoveResponseData {

    private static final long serialVersionUID = -2556956704425975795L;

    private String id;

    /**
     * Private, so build is the only way to obtain one.
     */
    private RoleRemoveResponseData() {

    }

    public static RoleRemoveResponseData build(Role entity) {
        RoleRemoveResponseData data = new RoleRemoveResponseData();
        // The cast accepts an instance of this class or null and throws ClassCastException for
        // anything else.
        return (RoleRemoveResponseData) EntityUtils.copy(entity, data);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


}
