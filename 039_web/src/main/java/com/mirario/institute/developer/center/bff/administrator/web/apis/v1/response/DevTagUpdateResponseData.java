/*
 * Response payload for a DevTag update: of() creates an empty instance, and build(devTag) copies
 * the updated entity's properties into it, returning the same object for chaining.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiUpdateResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevTag;

import lombok.NoArgsConstructor;

import org.springframework.beans.BeanUtils;

@NoArgsConstructor
public class DevTagUpdateResponseData extends DevTag implements IApiUpdateResponseData {

	private static final long serialVersionUID = 2182786486124977389L;

	public static DevTagUpdateResponseData of() {
		return new DevTagUpdateResponseData();
	}

	public DevTagUpdateResponseData build(DevTag devTag) {
		// A null devTag makes this copy throw IllegalArgumentException.
		BeanUtils.copyProperties(devTag, this);
		return this;
	}
}
