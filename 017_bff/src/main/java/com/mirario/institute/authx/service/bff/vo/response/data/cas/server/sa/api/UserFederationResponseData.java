/*
 * Reports per-provider federation state: five Boolean bound flags, five matching String fields and
 * a FederationModeConfig. Lombok adds a builder and both constructors. Because the flags are
 * wrapper Booleans, any flag left unset by the builder stays null rather than false.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.cas.server.sa.api.FederationModeConfig;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Builder
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class UserFederationResponseData implements IApiResponseData {

	private static final long serialVersionUID = 908734380260756834L;

	private Boolean alipayBinded;

	private Boolean qqBinded;

	private Boolean openweixinBinded;

	private Boolean workweixinBinded;

	private Boolean dingtalkBinded;

	private String alipay;

	private String qq;

	private String openweixin;

	private String workweixin;

	private String dingtalk;

	private FederationModeConfig federationModeConfig;
}
