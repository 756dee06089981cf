/*
 * Binds DefaultApiResponse to SysLogQueryResponseData, giving system log queries a concrete
 * response class with no instance fields of its own.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.SysLogQueryResponseData;

/**
 * 系统日志查询 API Response
 *
 */
public class SysLogQueryResponse extends DefaultApiResponse<SysLogQueryResponseData> {

	private static final long serialVersionUID = 1003888157657777773L;
	
	public SysLogQueryResponse() {}
	
	/**
	 * Passes the log query result straight to the base constructor.
	 */
	public SysLogQueryResponse(SysLogQueryResponseData data) {
		super(data);
	}

}
