/*
 * Immutable reply naming the service ids and the operator and developer assigned to them; Lombok's
 * constructor takes serviceIds, operatorId and developerId in that order.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 为服务指派的运营者或开发者
 */
@Getter
@AllArgsConstructor
public class DevServiceAssignedResponseData implements IApiResponseData {

	private static final long serialVersionUID = -1390874339045062216L;

	private List<String> serviceIds;

	private String operatorId;

	private String developerId;
}
