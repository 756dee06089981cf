/*
 * Response payload holding one String, name, via Lombok accessors; it implements IApiResponseData,
 * not the load-response interface.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OrganizationLoadResponseData implements IApiResponseData {

	private static final long serialVersionUID = 561239552736020084L;

	private String name;
}
