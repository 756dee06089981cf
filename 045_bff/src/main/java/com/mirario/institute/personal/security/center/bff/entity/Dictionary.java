/*
 * Dictionary entry that pairs a code with a name. Id, deleted flag and audit fields come from
 * ABaseEntity.
 */
package com.mirario.institute.personal.security.center.bff.entity;

import com.mirario.institute.personal.security.center.bff.base.entity.ABaseEntity;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 字典项
 */
@Getter
@Setter
@ToString
public class Dictionary extends ABaseEntity {

	private static final long serialVersionUID = 3444613053598438051L;

	private String code;
	private String name;

}
