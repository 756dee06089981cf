/*
 * Holds a single API version string, the newest one a service has, exposed through Lombok's getter
 * and setter.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import lombok.Getter;
import lombok.Setter;

/**
 * 服务最新的API版本
 */
@Getter
@Setter
public class DevServiceApiVersionNoLatestResponseData implements IApiResponseData {

	private static final long serialVersionUID = 906716965892117163L;

	private String apiVersion;
}
