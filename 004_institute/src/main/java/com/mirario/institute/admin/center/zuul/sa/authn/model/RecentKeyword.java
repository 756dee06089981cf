/*
 * Serializable record of one searched keyword with a time in milliseconds; both fields are boxed,
 * so either may be null until set, and it is posted under the recentKeyword request field.
 */
package com.mirario.institute.admin.center.zuul.sa.authn.model;

import java.io.Serializable;

public class RecentKeyword implements Serializable {

	private static final long serialVersionUID = -7536041965432322041L;

	private String keyword;
	
	private Long timestampInMills;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public Long getTimestampInMills() {
		return timestampInMills;
	}

	public void setTimestampInMills(Long timestampInMills) {
		this.timestampInMills = timestampInMills;
	}


}
