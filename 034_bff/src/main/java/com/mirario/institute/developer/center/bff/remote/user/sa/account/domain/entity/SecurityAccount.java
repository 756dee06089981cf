/*
 * Security account record holding only a certificate number.
 */
package com.mirario.institute.developer.center.bff.remote.user.sa.account.domain.entity;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 安全账号
 */
@Getter
@Setter
public class SecurityAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	private String certificateNumber;

}
