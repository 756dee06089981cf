/*
 * Carries an update of one setting, with Lombok generating accessors: the id chosen and the new
 * configValue, held as a string.
 */
package com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiUpdateRequest;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ConfigUpdateRequest implements IApiUpdateRequest {

	private static final long serialVersionUID = 1063030333083954267L;

	private String id;

	private String configValue;
}
