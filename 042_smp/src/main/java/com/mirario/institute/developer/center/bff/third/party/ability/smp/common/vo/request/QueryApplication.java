/*
 * Serializable Lombok bean whose single field, appkey, is all the request data it holds.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.common.vo.request;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * SMP 应用
 */
@Getter
@Setter
public class QueryApplication implements Serializable {

	private static final long serialVersionUID = 1L;

	private String appkey;

}
