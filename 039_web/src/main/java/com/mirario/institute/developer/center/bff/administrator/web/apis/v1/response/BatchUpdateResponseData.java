/*
 * Returns the ids touched by a batch update. It is built in two chained steps: of() for an empty
 * instance, then build(list) to attach the ids.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * 批量更新的对象id
 */
@Getter
@Setter
public class BatchUpdateResponseData implements IApiResponseData {

	private static final long serialVersionUID = 4463248096981359814L;

	private List<String> list;

	public static BatchUpdateResponseData of() {
		return new BatchUpdateResponseData();
	}

	/**
	 * Stores the caller's list without copying it; a null argument leaves the field null.
	 */
	public BatchUpdateResponseData build(List<String> list) {
		this.list = list;
		return this;
	}
}
