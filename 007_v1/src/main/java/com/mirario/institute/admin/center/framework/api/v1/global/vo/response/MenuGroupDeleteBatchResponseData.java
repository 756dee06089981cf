/*
 * Holds the id list that a MenuGroup batch delete reports back. build stores the given list
 * through the Lombok setter, which keeps the list itself.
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
public class MenuGroupDeleteBatchResponseData implements IApiResponseData {
	private static final long serialVersionUID = 1L;

	private List<String> ids;

	/**
	 * A null list stays null in ids.
	 */
	public static MenuGroupDeleteBatchResponseData build(List<String> ids) {
		MenuGroupDeleteBatchResponseData data = new MenuGroupDeleteBatchResponseData();
		data.setIds(ids);
		return data;
	}
}
