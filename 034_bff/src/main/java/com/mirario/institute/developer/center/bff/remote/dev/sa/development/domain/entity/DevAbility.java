/*
 * Base ability entity with Lombok accessors: name, description, integer status, flow app id and
 * several Boolean switches. Each switch may be null as well as true or false.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import lombok.Getter;
import lombok.Setter;

/**
 * 基础能力
 */
@Getter
@Setter
public class DevAbility extends ABaseEntity {

	private static final long serialVersionUID = 1L;

	private String name;

	private String description;

	private Boolean enabled;

	private Boolean used;

	private Boolean flowSwitch;

	private Integer status;

	private Boolean callbackSwitch;

	private String flowAppId;

}
