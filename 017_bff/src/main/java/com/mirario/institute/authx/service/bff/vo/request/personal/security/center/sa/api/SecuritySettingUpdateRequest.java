/*
 * Update request holding only an id, with Lombok generating its getter and setter; nothing checks
 * whether the id is present.
 */
package com.mirario.institute.authx.service.bff.vo.request.personal.security.center.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiUpdateRequest;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SecuritySettingUpdateRequest implements IApiUpdateRequest {

	private static final long serialVersionUID = 1057333236007833504L;

	private String id;
}
