/*
 * Response payload with one String, success, accessed through Lombok and null on a freshly built
 * instance.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.group;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GroupRemoveResponseData implements IApiResponseData {

	private static final long serialVersionUID = 643439263325760917L;

	private String success;
}
