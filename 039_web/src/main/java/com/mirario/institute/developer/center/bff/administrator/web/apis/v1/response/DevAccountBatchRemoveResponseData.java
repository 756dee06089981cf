/*
 * Holds the ids of developer accounts removed in one batch. of() creates the empty holder and
 * build(list) attaches the ids and returns the same object.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * 批量删除的开发者账号id
 */
@Getter
@Setter
public class DevAccountBatchRemoveResponseData implements IApiResponseData {

	private static final long serialVersionUID = 4520492511886837062L;

	private List<String> list;

	public static DevAccountBatchRemoveResponseData of() {
		return new DevAccountBatchRemoveResponseData();
	}

	/**
	 * The list is stored by reference, not copied, so the response reflects any later change the
	 * caller makes to it.
	 */
	public DevAccountBatchRemoveResponseData build(List<String> list) {
		this.list = list;
		return this;
	}
}
