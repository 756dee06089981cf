/*
 * Holds the application ids removed by one batch call. of() returns an empty instance and
 * build(list) sets the ids and returns it.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * 批量删除的应用id
 */
@Getter
@Setter
public class DevApplicationBatchRemoveResponseData implements IApiResponseData {

	private static final long serialVersionUID = 824907996496044070L;

	private List<String> list;

	public static DevApplicationBatchRemoveResponseData of() {
		return new DevApplicationBatchRemoveResponseData();
	}

	/**
	 * Stores the list reference directly; the caller must not reuse and mutate that list if the
	 * response should stay fixed.
	 */
	public DevApplicationBatchRemoveResponseData build(List<String> list) {
		this.list = list;
		return this;
	}
}
