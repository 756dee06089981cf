/*
 * Update request holding only an id, with Lombok generating its getter and setter; both the id and
 * the request may be empty.
 */
package com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiUpdateRequest;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SecurityStrategyUpdateRequest implements IApiUpdateRequest {

	private static final long serialVersionUID = 483703850286668303L;

	private String id;
}
