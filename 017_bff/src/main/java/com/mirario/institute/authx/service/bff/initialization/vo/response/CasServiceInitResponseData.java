/*
 * Holds the response data of a CAS service initialization, carrying a single message string.
 */
package com.mirario.institute.authx.service.bff.initialization.vo.response;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CasServiceInitResponseData implements IApiResponseData {

	private static final long serialVersionUID = 852263961853069600L;

	private String message;
}
