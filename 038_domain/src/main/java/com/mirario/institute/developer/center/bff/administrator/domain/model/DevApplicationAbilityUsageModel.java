/*
 * Subclass of DevApplicationAbilityUsage that adds no fields, only its own serialVersionUID, so it
 * carries exactly the inherited properties.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationAbilityUsage;
import lombok.Getter;
import lombok.Setter;

/**
 * 应用开通的基础能力
 */
@Getter
@Setter
public class DevApplicationAbilityUsageModel extends DevApplicationAbilityUsage {

	private static final long serialVersionUID = 4421209014775853319L;
}
