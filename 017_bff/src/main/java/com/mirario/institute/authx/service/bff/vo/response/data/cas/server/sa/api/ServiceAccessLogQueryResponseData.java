/*
 * Log query response with no instance fields; the class-level Getter and Setter therefore produce
 * no methods.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ServiceAccessLogQueryResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1121280439829932825L;
}
