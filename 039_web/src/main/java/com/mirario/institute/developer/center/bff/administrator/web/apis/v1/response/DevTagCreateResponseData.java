/*
 * Response payload for a created DevTag, built by chaining of() with build(devTag), which copies
 * the entity's bean properties onto this subclass instance.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiCreateResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevTag;

import lombok.NoArgsConstructor;

import org.springframework.beans.BeanUtils;

@NoArgsConstructor
public class DevTagCreateResponseData extends DevTag implements IApiCreateResponseData {

	private static final long serialVersionUID = 6496826854844659089L;

	public static DevTagCreateResponseData of() {
		return new DevTagCreateResponseData();
	}

	public DevTagCreateResponseData build(DevTag devTag) {
		// Properties are matched by name, so only fields that DevTag exposes through getters and
		// setters carry over, and nulls in the source arrive as nulls.
		BeanUtils.copyProperties(devTag, this);
		return this;
	}

}
