/*
 * Response payload holding one String, success, with a Lombok getter and setter; it stays null
 * until a caller sets it.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PasswordStrategyUpdateResponseData implements IApiResponseData {

	private static final long serialVersionUID = 899792120675918834L;

	private String success;
}
