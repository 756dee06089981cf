package com.mirario.institute.user.authorization.service.sa.biz.vo.request;

import com.mirario.institute.common.vo.request.IApiRequest;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Filters of the business domain / system tree in the biz admin API.
 */
@Getter
@Setter
public class BizBusinessSystemTreeRequest implements IApiRequest {

	private static final long serialVersionUID = 1L;

	private List<String> businessIds;

	private String businessKey;

	private List<String> systemIds;

	private String systemKey;

}
