/*
 * Wraps a list of OpenNav entries as an API response body, using the factory method of.
 */
package com.mirario.institute.admin.center.framework.api.v1.global.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;
import com.mirario.institute.admin.center.framework.api.v1.global.dto.OpenNav;

import java.util.List;

public class OpenFloatNavsResponseData implements IApiResponseData {

	private static final long serialVersionUID = 783503158155546088L;

	private List<OpenNav> navs;
	
	/**
	 * Stores the given list by reference, and a null argument leaves navs null.
	 */
	public static OpenFloatNavsResponseData of(List<OpenNav> navs) {
		OpenFloatNavsResponseData data = new OpenFloatNavsResponseData();
		data.setNavs(navs);
		
		return data;
	}

	public List<OpenNav> getNavs() {
		return navs;
	}

	public void setNavs(final List<OpenNav> navs) {
		this.navs = navs;
	}

}
