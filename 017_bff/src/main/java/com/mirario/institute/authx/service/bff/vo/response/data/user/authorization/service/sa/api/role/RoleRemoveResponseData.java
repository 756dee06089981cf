/*
 * Answers a role removal by extending the Role entity, so the response holds Role's inherited
 * properties.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.role;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.role.Role;

public class RoleRemoveResponseData extends Role implements IApiResponseData {

	private static final long serialVersionUID = 672896371047338341L;
}
