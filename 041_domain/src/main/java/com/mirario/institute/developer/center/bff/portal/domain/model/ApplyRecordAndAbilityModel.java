/*
 * Extends the apply-record-and-ability entity with the ability involved and that ability's usage
 * record; buildEntity assembles one from an existing entity plus those two objects.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevAbility;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationAbilityUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecordAndAbility;
import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;

@Getter
@Setter
public class ApplyRecordAndAbilityModel extends ApplyRecordAndAbility implements Serializable {

	private static final long serialVersionUID = -8624482188983641963L;

	private DevAbility devAbility;

	private DevApplicationAbilityUsage abilityUsage;


	/**
	 * Same as calling the no-argument constructor.
	 */
	public static ApplyRecordAndAbilityModel of(){
		return new ApplyRecordAndAbilityModel();
	}

	/**
	 * A null source leaves the inherited fields unset, while devAbility and abilityUsage are
	 * stored as passed, null included.
	 */
	public static ApplyRecordAndAbilityModel buildEntity(ApplyRecordAndAbility applyRecordAndAbility, DevAbility devAbility,DevApplicationAbilityUsage abilityUsage) {
		ApplyRecordAndAbilityModel model=new ApplyRecordAndAbilityModel();
		// Only the apply usage and apply record are carried over from the source.
		if(applyRecordAndAbility!=null){
			model.setApplyAbilityUsage(applyRecordAndAbility.getApplyAbilityUsage());
			model.setApplyRecord(applyRecordAndAbility.getApplyRecord());
		}
		model.setDevAbility(devAbility);
		model.setAbilityUsage(abilityUsage);
		return model;
	}
}
