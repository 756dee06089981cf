package com.mirario.institute.admin.center.common.vo.response.data;

import lombok.Getter;
import lombok.Setter;

/**
 * Payload of a call that only reports that it succeeded.
 */
@Getter
@Setter
public class SuccessResponseData implements IApiResponseData {
	private static final long serialVersionUID = 1L;

	private String result;
}
