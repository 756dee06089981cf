/*
 * Icon entity with Lombok accessors, holding the icon's URL and name.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import lombok.Getter;
import lombok.Setter;

/**
 * 图标
 */
@Getter
@Setter
public class Icon extends ABaseEntity {

	private static final long serialVersionUID = 1L;

	private String iconUrl;

	private String iconName;

}
