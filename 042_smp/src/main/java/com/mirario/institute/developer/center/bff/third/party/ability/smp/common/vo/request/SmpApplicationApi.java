/*
 * Serializable Lombok bean holding just the id of one API, with generated getter and setter.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.common.vo.request;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 应用申请的 SMP API
 */
@Getter
@Setter
public class SmpApplicationApi implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

}
