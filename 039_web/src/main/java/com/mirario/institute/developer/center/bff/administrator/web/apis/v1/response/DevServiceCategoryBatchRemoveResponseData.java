/*
 * Reports the service category ids removed in a batch. of() makes an empty instance, and
 * build(list) stores the list and returns this so the calls chain.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * 批量删除的服务分类id
 */
@Getter
@Setter
public class DevServiceCategoryBatchRemoveResponseData implements IApiResponseData {

	private static final long serialVersionUID = 664754932008158835L;

	private List<String> list;

	public static DevServiceCategoryBatchRemoveResponseData of() {
		return new DevServiceCategoryBatchRemoveResponseData();
	}

	public DevServiceCategoryBatchRemoveResponseData build(List<String> list) {
		this.list = list;
		return this;
	}
}
