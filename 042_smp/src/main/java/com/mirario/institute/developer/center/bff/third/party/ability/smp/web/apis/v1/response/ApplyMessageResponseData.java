/*
 * Response payload implementing IApiResponseData with a single message string; Lombok writes its
 * accessors and the serial version is fixed explicitly.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import lombok.Getter;
import lombok.Setter;

/**
 * SMP 申请处理的结果信息
 */
@Getter
@Setter
public class ApplyMessageResponseData implements IApiResponseData {

	private static final long serialVersionUID = 589027670110725955L;

	private String message;
}
