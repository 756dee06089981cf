/*
 * Serializable Lombok bean carrying only the id of an API usage record, with generated getter and
 * setter.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.portal;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 应用使用的 SMP API
 */
@Getter
@Setter
public class SmpApplicationApiUsageModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

}
