/*
 * Configuration entry found by category code and key, holding a string value. Id, deleted flag and
 * audit fields come from ABaseEntity.
 */
package com.mirario.institute.personal.security.center.bff.entity;

import com.mirario.institute.personal.security.center.bff.base.entity.ABaseEntity;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 配置项
 */
@Getter
@Setter
@ToString
public class Config extends ABaseEntity {

	private static final long serialVersionUID = 8546600823850180098L;

	private String categoryCode;
	private String configKey;
	private String configValue;

}
