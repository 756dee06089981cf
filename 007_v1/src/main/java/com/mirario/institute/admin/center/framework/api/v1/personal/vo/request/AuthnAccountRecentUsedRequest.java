/*
 * Request body carrying one RecentUsed value under the recentUsed property, with only a getter and
 * a setter.
 */
package com.mirario.institute.admin.center.framework.api.v1.personal.vo.request;

import com.mirario.institute.admin.center.common.vo.request.IApiRequest;
import com.mirario.institute.admin.center.framework.domain.personal.model.RecentUsed;

public class AuthnAccountRecentUsedRequest implements IApiRequest {

	private static final long serialVersionUID = -921840340131069324L;

	/**
	 * Null when the client omits the property.
	 */
	private RecentUsed recentUsed;

	public RecentUsed getRecentUsed() {
		return recentUsed;
	}

	public void setRecentUsed(RecentUsed recentUsed) {
		this.recentUsed = recentUsed;
	}
	
}
