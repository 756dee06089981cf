/*
 * Reuses every field and accessor of Role as the body of a create request, adding only its own
 * serialVersionUID and the IApiCreateRequest type.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiCreateRequest;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.role.Role;

public class RoleCreateRequest extends Role implements IApiCreateRequest {

    private static final long serialVersionUID = 8380208871984763567L;

}
