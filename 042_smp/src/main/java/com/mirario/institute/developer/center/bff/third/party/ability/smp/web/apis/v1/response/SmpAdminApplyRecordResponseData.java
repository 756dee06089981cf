/*
 * Response payload implementing IApiResponseData that holds one message string; Lombok writes its
 * accessors and the serial version is explicit.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import lombok.Getter;
import lombok.Setter;

/**
 * 管理端 SMP API 申请的结果信息
 */
@Getter
@Setter
public class SmpAdminApplyRecordResponseData implements IApiResponseData {

	private static final long serialVersionUID = 2739333655160915793L;

	private String message;
}
