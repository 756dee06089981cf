/*
 * Reports the icon ids removed in a batch. of() makes an empty instance, and build(list) stores
 * the list and returns the same instance for chaining.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * 批量删除的图标id
 */
@Getter
@Setter
public class IconBatchRemoveResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1989813954594866013L;

	private List<String> list;

	public static IconBatchRemoveResponseData of() {
		return new IconBatchRemoveResponseData();
	}

	public IconBatchRemoveResponseData build(List<String> list) {
		this.list = list;
		return this;
	}
}
