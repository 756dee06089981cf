/*
 * Serializable Lombok bean with no fields, so an instance carries nothing but its type.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.common.vo.request;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * SMP 应用的设置
 */
@Getter
@Setter
public class Settings implements Serializable {

	private static final long serialVersionUID = 1L;

}
