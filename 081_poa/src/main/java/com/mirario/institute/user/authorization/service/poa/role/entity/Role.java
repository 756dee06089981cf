/*
 * Maps a TB_ROLE row: a role belongs to one application and is addressed either by its code or by
 * its external id; the inherited fields come from ABaseEntity.
 */
package com.mirario.institute.user.authorization.service.poa.role.entity;

import com.mirario.institute.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Role of an application; stored in TB_ROLE, which user-authorization-service-sa maintains.
 */
@ToString
@Getter
@Setter
@Entity
@Table(name = "TB_ROLE")
public class Role extends ABaseEntity {
	private static final long serialVersionUID = 1L;

	@Column(name = "APPLICATION_ID")
	private String applicationId;

	@Column(name = "CODE")
	private String code;

	@Column(name = "NAME")
	private String name;

	@Column(name = "DESCRIPTION")
	private String description;

	/**
	 * A Boolean wrapper, so a row with a null ENABLED maps to null rather than to false.
	 */
	@Column(name = "ENABLED")
	private Boolean enabled;

	@Column(name = "EXTERNAL_ID")
	private String externalId;

}
