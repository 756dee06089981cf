package com.mirario.institute.user.authorization.service.sa.application.vo.request;

import com.mirario.institute.common.vo.request.IApiRequest;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * Filters of the applications checked for a single business domain.
 */
@Getter
@Setter
public class ApplicationJudgeSingleBusinessRequest implements IApiRequest {

	private static final long serialVersionUID = 1L;

	private Map<String, Object> mapBean = new HashMap<>();

}
