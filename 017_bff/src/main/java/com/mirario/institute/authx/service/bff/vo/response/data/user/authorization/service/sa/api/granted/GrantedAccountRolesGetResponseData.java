/*
 * Extends GrantedAccountRoles to serve as get response data; it adds only a static serialization
 * id, so its Lombok annotations generate no accessors.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedAccountRoles;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GrantedAccountRolesGetResponseData extends GrantedAccountRoles implements IApiResponseData {

	private static final long serialVersionUID = 26002743163078171L;
}
