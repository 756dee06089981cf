/*
 * Response payload with a lone String field, success, exposed through Lombok accessors and null on
 * construction.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OrganizationRemoveResponseData implements IApiResponseData {

	private static final long serialVersionUID = 67783448892097873L;

	private String success;
}
