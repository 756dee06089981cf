/*
 * Answers a role update by extending the Role entity, so the response holds Role's inherited
 * properties.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.role;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.role.Role;

public class RoleUpdateResponseData extends Role implements IApiResponseData {

	private static final long serialVersionUID = 455877253940739445L;
}
