/*
 * Wraps a single total count of authentication log records as an API response body.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

public class AuthenticationLogQueryTotalResponseData
            implements IApiResponseData {
	private static final long serialVersionUID = 3188467441502226095L;
	
	//查询结果参数 总数
	private long total;

	/**
	 * Private, so outside code must supply the total through the long constructor; total stays
	 * zero here.
	 */
	private AuthenticationLogQueryTotalResponseData() {
		super();
	}

	public AuthenticationLogQueryTotalResponseData(long total) {
		this.total = total;
	}

	public void setTotal(final long total) {
		this.total = total;
	}
	
	public long getTotal() {
		return total;
	}
}
