/*
 * Holds the ids reported back after resources are deleted in a batch; build puts the given list on
 * a new instance.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * The ids of the deleted records.
 */
@Getter
@Setter
public class ResourceDeleteBatchResponseData implements IApiResponseData {
	private static final long serialVersionUID = 1L;

	private List<String> ids;

	/**
	 * The list is stored by reference, not copied, so later changes by the caller show in the
	 * response; a null list stays null.
	 */
	public static ResourceDeleteBatchResponseData build(List<String> ids) {
		ResourceDeleteBatchResponseData data = new ResourceDeleteBatchResponseData();
		data.setIds(ids);
		return data;
	}
}
