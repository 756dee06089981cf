/*
 * Serializable record of one used menu id with a time in milliseconds; both fields are boxed and
 * may be null, and it is posted under the recentUsed request field.
 */
package com.mirario.institute.admin.center.zuul.sa.authn.model;

import java.io.Serializable;

public class RecentUsed implements Serializable {

	private static final long serialVersionUID = 1577560241901045050L;

	private String menuId;
	
	private Long timestampInMills;

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public Long getTimestampInMills() {
		return timestampInMills;
	}

	public void setTimestampInMills(Long timestampInMills) {
		this.timestampInMills = timestampInMills;
	}

}
