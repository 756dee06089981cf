/*
 * Serializable Lombok bean; code is an Integer, so an answer without a code leaves it null rather
 * than zero.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * SMP 开放接口应答的共同部分：结果码与信息，及应用的 appkey 与 appsecret
 */
@Getter
@Setter
public class SmpAdminResponseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer code;

	private String message;

	private String appkey;

	private String appsecret;
}
