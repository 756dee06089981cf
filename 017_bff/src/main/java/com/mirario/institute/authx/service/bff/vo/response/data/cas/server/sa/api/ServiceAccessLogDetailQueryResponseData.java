/*
 * Holds one service access log detail query result: a list of ServiceAccessLogDetail items and an
 * int record count, each set independently through Lombok setters.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.cas.server.sa.api.ServiceAccessLogDetail;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ServiceAccessLogDetailQueryResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1874929685743160L;

	private int recordCount;

	private List<ServiceAccessLogDetail> items;
}
