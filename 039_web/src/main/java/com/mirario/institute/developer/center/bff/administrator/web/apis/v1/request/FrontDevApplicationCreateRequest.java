/*
 * Application creation body, a DevApplication subclass: validate accepts any non-empty name and
 * checks no other field.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplication;
import org.apache.commons.lang3.StringUtils;

/**
 * 新建应用
 */
public class FrontDevApplicationCreateRequest extends DevApplication implements IApiCreateRequest {

	private static final long serialVersionUID = 2091848782165063951L;

	public boolean validate() {
		// Whitespace-only names pass, since isEmpty is not isBlank.
		return !StringUtils.isEmpty(getName());
	}
}
