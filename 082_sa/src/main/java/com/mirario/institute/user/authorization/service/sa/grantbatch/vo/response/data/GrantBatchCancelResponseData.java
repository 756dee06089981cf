/*
 * Holds a single message about cancelling a batch. of(message) builds it, but the default
 * constructor and the setter leave it changeable afterwards.
 */
package com.mirario.institute.user.authorization.service.sa.grantbatch.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

/**
 * Result message of cancelling a grant batch.
 */
@Getter
@Setter
public class GrantBatchCancelResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1L;

	private String message;

	public static GrantBatchCancelResponseData of(String message) {
		GrantBatchCancelResponseData data = new GrantBatchCancelResponseData();
		data.setMessage(message);
		return data;
	}

}
