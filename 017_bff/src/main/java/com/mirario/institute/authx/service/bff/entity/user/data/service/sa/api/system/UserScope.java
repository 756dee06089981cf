/*
 * Holds a user scope with a name, a description and a user count. The count is a boxed Long, so it
 * is null until set rather than 0.
 */
package com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UserScope extends ABaseEntity {

	private static final long serialVersionUID = 123146728331759052L;

	private String description;

	private String name;

	private Long userCount;
}
