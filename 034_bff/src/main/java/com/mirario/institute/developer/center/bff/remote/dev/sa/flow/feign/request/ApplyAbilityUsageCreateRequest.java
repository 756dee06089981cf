/*
 * Request body for creating an application record paired with an ability; it inherits every field
 * from ApplyRecordAndAbility and adds only a serialVersionUID.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecordAndAbility;

import java.io.Serializable;

public class ApplyAbilityUsageCreateRequest extends ApplyRecordAndAbility implements Serializable {
	private static final long serialVersionUID = 7615363657175764996L;

}
