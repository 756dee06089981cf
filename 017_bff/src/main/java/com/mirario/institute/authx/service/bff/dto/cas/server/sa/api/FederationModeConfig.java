/*
 * Holds five sign-in provider switches, one boolean each; as primitives they start false, so an
 * unset value reads as off.
 */
package com.mirario.institute.authx.service.bff.dto.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FederationModeConfig extends ABaseModal {

	private static final long serialVersionUID = 22410905521813061L;

	private boolean alipayEnabled;

	private boolean qqEnabled;

	private boolean openweixinEnabled;

	private boolean workweixinEnabled;

	private boolean dingtalkEnabled;
}
