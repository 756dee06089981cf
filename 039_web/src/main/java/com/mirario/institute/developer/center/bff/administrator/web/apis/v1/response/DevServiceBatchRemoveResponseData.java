/*
 * Reports the service ids removed in a batch. of() makes an empty instance, and build(list) stores
 * the list and returns the same instance so the two calls chain.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * 批量删除的服务id
 */
@Getter
@Setter
public class DevServiceBatchRemoveResponseData implements IApiResponseData {

	private static final long serialVersionUID = 988725474873955324L;

	private List<String> list;

	public static DevServiceBatchRemoveResponseData of() {
		return new DevServiceBatchRemoveResponseData();
	}

	public DevServiceBatchRemoveResponseData build(List<String> list) {
		this.list = list;
		return this;
	}
}
