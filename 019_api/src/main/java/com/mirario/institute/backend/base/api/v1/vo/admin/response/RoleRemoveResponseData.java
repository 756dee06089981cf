/*
 * Response for a role removal that carries one id string; the private constructor makes build the
 * only way to obtain it.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.management.domain.entity.Role;
import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiRemoveResponseData;

public class RoleRemoveResponseData implements IApiRemoveResponseData {

	private static final long serialVersionUID = -2556956704425975795L;
    
    private String id;

    private RoleRemoveResponseData() {
        // DO NOTHING
    }

    /**
     * Passes the entity and a new empty instance to EntityUtils.copy, then casts whatever it
     * returns to this type; any other return type throws ClassCastException.
     */
    public static RoleRemoveResponseData build(Role entity) {
        RoleRemoveResponseData data = new RoleRemoveResponseData();
        return (RoleRemoveResponseData) EntityUtils.copy(entity, data);
    }

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

}
