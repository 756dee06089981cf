/*
 * Reports the applications and the operator and developer ids assigned to them; all three values
 * arrive through the Lombok all-args constructor.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 为应用指派的运营者或开发者
 */
@Getter
@AllArgsConstructor
public class DevApplicationAssignedResponseData implements IApiResponseData {

	private static final long serialVersionUID = 8145532069958733020L;

	/**
	 * Field order fixes the constructor's parameter order: the id list first, then operatorId,
	 * then developerId.
	 */
	private List<String> applicationIds;

	private String operatorId;

	private String developerId;
}
