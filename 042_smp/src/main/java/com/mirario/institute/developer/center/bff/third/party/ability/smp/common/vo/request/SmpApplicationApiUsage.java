/*
 * Serializable Lombok bean linking an application, an API and an ability by their ids, together
 * with the apply time and app key of that usage.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.common.vo.request;

import java.util.Date;
import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 应用使用的 SMP API
 */
@Getter
@Setter
public class SmpApplicationApiUsage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String applicationId;

	private String apiId;

	private String abilityId;

	private Date applyTime;

	private String appKey;

}
