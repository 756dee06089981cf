/*
 * Receives access log fields for a create call by extending AccessLog; getEntity passes itself and
 * a new AccessLog to EntityUtils.copy and returns the result cast to AccessLog.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.request;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.request.IApiCreateRequest;
import com.mirario.institute.admin.center.management.domain.entity.AccessLog;

public class AccessLogCreateRequest extends AccessLog implements IApiCreateRequest {

	private static final long serialVersionUID = -5891171833738647843L;

	public AccessLog getEntity() {
		return (AccessLog) EntityUtils.copy(this, new AccessLog());
	}
}
