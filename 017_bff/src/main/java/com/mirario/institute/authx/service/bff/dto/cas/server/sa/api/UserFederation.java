/*
 * Holds a user's linked identifiers on five external sign-in platforms, one string per platform,
 * each null until set.
 */
package com.mirario.institute.authx.service.bff.dto.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UserFederation extends ABaseModal {

	private static final long serialVersionUID = 824428720599210339L;

	private String alipay;

	private String qq;

	private String openweixin;

	private String workweixin;

	private String dingtalk;
}
