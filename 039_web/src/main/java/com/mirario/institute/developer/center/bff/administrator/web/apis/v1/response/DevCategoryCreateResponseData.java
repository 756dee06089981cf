/*
 * Wraps a newly created category as an API response: of() makes an empty instance and build()
 * fills its inherited DevCategory fields from the given entity.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiCreateResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevCategory;

import org.springframework.beans.BeanUtils;

/**
 * 分类新增响应数据
 *
 */
public class DevCategoryCreateResponseData extends DevCategory implements IApiCreateResponseData {
	private static final long serialVersionUID = 6496826854844659089L;
	
	public static DevCategoryCreateResponseData of() {
		return new DevCategoryCreateResponseData();
	}
	
	public DevCategoryCreateResponseData build(final DevCategory devCategory) {
		// Nested objects are shared with the source, since only references are copied.
		BeanUtils.copyProperties(devCategory, this);
		
		return this;
	}
}
