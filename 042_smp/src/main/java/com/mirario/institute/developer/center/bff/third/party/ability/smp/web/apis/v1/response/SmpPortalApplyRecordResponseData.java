/*
 * Response payload implementing IApiResponseData with only a message string; Lombok writes its
 * accessors and the serial version is set explicitly.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import lombok.Getter;
import lombok.Setter;

/**
 * 门户 SMP API 申请的结果信息
 */
@Getter
@Setter
public class SmpPortalApplyRecordResponseData implements IApiResponseData {

	private static final long serialVersionUID = 3176772216615560942L;

	private String message;
}
