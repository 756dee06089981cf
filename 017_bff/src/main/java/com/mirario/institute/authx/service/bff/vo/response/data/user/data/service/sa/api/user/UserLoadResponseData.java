/*
 * Presents a loaded User as load response data, adding no fields to those it inherits.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.user.User;

public class UserLoadResponseData extends User implements IApiLoadResponseData {

	private static final long serialVersionUID = 541142264761834909L;
}
