/*
 * Holds a single String, success, behind Lombok-generated getter and setter; the value is null
 * until a caller sets it.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AccountLabelCreateResponseData implements IApiResponseData {

	private static final long serialVersionUID = 308158669535376183L;

	private String success;
}
