package com.mirario.institute.authx.service.bff.base.vo.response;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

/**
 * The answer of a download that could not send its file: the code and message say why.
 *
 */
public class DefaultDownLoadResponse extends DefaultApiResponse<IApiResponseData> {

	private static final long serialVersionUID = -4176925460207224165L;

	public DefaultDownLoadResponse(int code, String message) {
		super(code, message, null);
	}
}
