/*
 * Wraps an updated category as an API response: of() makes an empty instance and build() copies
 * the given entity's properties onto its inherited DevCategory fields.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiUpdateResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevCategory;

import org.springframework.beans.BeanUtils;

/**
 * 分类更新响应数据
 *
 */
public class DevCategoryUpdateResponseData extends DevCategory implements IApiUpdateResponseData {
	private static final long serialVersionUID = 2182786486194977389L;
	
	public static DevCategoryUpdateResponseData of() {
		return new DevCategoryUpdateResponseData();
	}
	
	public DevCategoryUpdateResponseData build(final DevCategory devCategory) {
		// Shallow copy; Spring throws IllegalArgumentException for a null source.
		BeanUtils.copyProperties(devCategory, this);
		
		return this;
	}
}
