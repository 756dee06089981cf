/*
 * Holds a user group entity with code, name, description, type and the owning applicationId.
 * GroupModel carries the same fields plus applicationName.
 */
package com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.group;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

import lombok.Getter;
import lombok.Setter;

/**
 * 用户组
 */
@Getter
@Setter
public class Group extends ABaseEntity {

	private static final long serialVersionUID = 575395539488330213L;

	private String code;

	private String name;

	private String description;

	private String type;

	private String applicationId;
}
