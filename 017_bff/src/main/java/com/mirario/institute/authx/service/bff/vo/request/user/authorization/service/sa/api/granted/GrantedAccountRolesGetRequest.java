/*
 * Request holding only a roleKey string, with a Lombok getter and setter; the key is null when not
 * set.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GrantedAccountRolesGetRequest implements IApiRequest {

	private static final long serialVersionUID = 836256271844615367L;

	private String roleKey;
}
