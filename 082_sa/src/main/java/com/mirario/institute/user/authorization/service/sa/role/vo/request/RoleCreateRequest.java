/*
 * Create request that reuses every field of Role, so a client posts role data directly.
 */
package com.mirario.institute.user.authorization.service.sa.role.vo.request;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.request.IApiCreateRequest;
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;

public class RoleCreateRequest extends Role implements IApiCreateRequest {

    private static final long serialVersionUID = 8380208871984763567L;

    /**
     * Copies this request's fields onto a fresh Role through DomainUtils.
     */
    public Role buildEntity() {
        return (Role) DomainUtils.copy(this, new Role());
    }

}
