/*
 * One-field response payload: success is a String reachable through Lombok accessors and defaults
 * to null.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AccountLabelUpdateResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1080930216040370217L;

	private String success;
}
