/*
 * Service tag entity with Lombok accessors, holding only a name and a description.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import lombok.Getter;
import lombok.Setter;

/**
 * 服务标签
 */
@Getter
@Setter
public class DevTag extends ABaseEntity {

	private static final long serialVersionUID = 1L;

	private String name;

	private String description;

}
