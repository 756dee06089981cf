/*
 * Serializable Lombok bean with one field, appkey, and generated accessors; it is the whole
 * request body.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 管理端重置 SMP 应用密钥
 */
@Getter
@Setter
public class BcakAdminResetSecretRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String appkey;

}
