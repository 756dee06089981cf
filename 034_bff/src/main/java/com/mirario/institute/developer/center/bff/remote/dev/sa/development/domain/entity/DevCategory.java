/*
 * Service category entity with Lombok accessors: a name, a description and a pid string.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import lombok.Getter;
import lombok.Setter;

/**
 * 服务分类
 */
@Getter
@Setter
public class DevCategory extends ABaseEntity {

	private static final long serialVersionUID = 1L;

	private String name;

	private String pid;

	private String description;

}
