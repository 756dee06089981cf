/*
 * Identity type of an account, given by its code string only.
 */
package com.mirario.institute.developer.center.bff.remote.user.sa.account.domain.entity;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 账号身份类型
 */
@Getter
@Setter
public class IdentityType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;

}
