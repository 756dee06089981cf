/*
 * Turns a Parameter entity into a response payload in one static call, instead of the of() and
 * build pair that the other payloads here use.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.parameter.domain.entity.Parameter;

import lombok.NoArgsConstructor;

import org.springframework.beans.BeanUtils;

@NoArgsConstructor
public class ParameterResponseData extends Parameter implements IApiResponseData {

	private static final long serialVersionUID = 4765741531308848737L;

	public static ParameterResponseData build(Parameter entity) {
		ParameterResponseData data = new ParameterResponseData();
		// Copies every readable property of entity onto the new instance; a null entity throws
		// IllegalArgumentException.
		BeanUtils.copyProperties(entity, data);

		return data;
	}
}
