/*
 * Response payload keeping one String, success, with Lombok getter and setter; it is null until
 * assigned by the caller.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AccountLabelRemoveResponseData implements IApiResponseData {

	private static final long serialVersionUID = 921289558213257980L;

	private String success;
}
