/*
 * Holds the id list that a FloatNavigation batch delete reports back. build stores the given list
 * through the Lombok setter, which keeps the list itself rather than a copy.
 */
package com.mirario.institute.admin.center.framework.api.v1.global.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * The ids of the deleted records.
 */
@Getter
@Setter
public class FloatNavigationDeleteBatchResponseData implements IApiResponseData {
	private static final long serialVersionUID = 1L;

	private List<String> ids;

	/**
	 * A null list stays null in ids.
	 */
	public static FloatNavigationDeleteBatchResponseData build(List<String> ids) {
		FloatNavigationDeleteBatchResponseData data = new FloatNavigationDeleteBatchResponseData();
		data.setIds(ids);
		return data;
	}
}
