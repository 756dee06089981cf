/*
 * Groups seven long statistics counters, which default to zero. Lombok adds accessors, toString, a
 * no-argument constructor and an all-argument constructor that takes the counters in declared
 * field order. Reordering the fields therefore changes that constructor's parameter order.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@ToString
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class StatisticsQueryResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1143198675287118991L;

	private long abnormalNumber;

	private long authenticationTime;

	private long authenticationNumber;

	private long authenticationPc;

	private long authenticationMobile;

	private long serviceAccessLogTotal;

	private long authenticationOnlinePC;
}
