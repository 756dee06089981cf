/*
 * Holds one configuration entry as a string key and its string value.
 */
package com.mirario.institute.authx.service.bff.entity.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Config extends ABaseEntity {

	private static final long serialVersionUID = 233061996651234366L;

	private String configValue;

	private String configKey;
}
