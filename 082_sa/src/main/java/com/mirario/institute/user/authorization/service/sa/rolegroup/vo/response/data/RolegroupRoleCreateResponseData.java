/*
 * Empty payload type for a created role group link; it declares no fields of its own.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;

/**
 * Role group link data.
 */
public class RolegroupRoleCreateResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1L;

}
