/*
 * Wraps a StatisticsQueryResponseData payload in the shared DefaultApiResponse envelope, adding
 * only constructors that feed the superclass.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.StatisticsQueryResponseData;

public class StatisticsQueryResponse extends DefaultApiResponse<StatisticsQueryResponseData> {

	private static final long serialVersionUID = 1003888157657777773L;
	
	public StatisticsQueryResponse(){
		
	}
	
	/**
	 * Hands the statistics payload to the superclass unchanged.
	 */
	public StatisticsQueryResponse(StatisticsQueryResponseData data){
		super(data);
	}
}
