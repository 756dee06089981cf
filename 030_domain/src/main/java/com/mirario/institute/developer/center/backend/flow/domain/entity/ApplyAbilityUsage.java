/*
 * JPA entity for TB_APPLY_ABILITY_USAGE. It ties an application id to an ability id and that
 * ability's settings, all stored as plain strings. Id, audit and soft-delete fields come from
 * ABaseEntity.
 */
package com.mirario.institute.developer.center.backend.flow.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TB_APPLY_ABILITY_USAGE")
public class ApplyAbilityUsage extends ABaseEntity {

	private static final long serialVersionUID = 993234536239672273L;

	/**
	 * The application is referenced by a string id only. No JPA association is declared, so
	 * nothing is loaded or cascaded with it.
	 */
	@Column(name = "APPLICATION_ID")
	private String applicationId;
	
	@Column(name = "ABILITY_ID")
    private String abilityId;
	
	/**
	 * Settings are one unparsed string column. Any structure inside it is defined by whoever reads
	 * and writes it, not by this class.
	 */
	@Column(name = "ABILITY_SETTINGS")
    private String abilitySettings;

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(final String applicationId) {
		this.applicationId = applicationId;
	}

	public String getAbilityId() {
		return abilityId;
	}

	public void setAbilityId(final String abilityId) {
		this.abilityId = abilityId;
	}

	public String getAbilitySettings() {
		return abilitySettings;
	}

	public void setAbilitySettings(final String abilitySettings) {
		this.abilitySettings = abilitySettings;
	}
	
}
