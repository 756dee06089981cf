/*
 * Request body carrying one RecentKeyword value under the recentKeyword property, with only a
 * getter and a setter.
 */
package com.mirario.institute.admin.center.framework.api.v1.personal.vo.request;

import com.mirario.institute.admin.center.common.vo.request.IApiRequest;
import com.mirario.institute.admin.center.framework.domain.personal.model.RecentKeyword;

public class AuthnAccountRecentKeywordRequest implements IApiRequest {

	private static final long serialVersionUID = 144273666439897952L;

	/**
	 * Null when the client omits the property.
	 */
	private RecentKeyword recentKeyword;

	public RecentKeyword getRecentKeyword() {
		return recentKeyword;
	}

	public void setRecentKeyword(RecentKeyword recentKeyword) {
		this.recentKeyword = recentKeyword;
	}

}
