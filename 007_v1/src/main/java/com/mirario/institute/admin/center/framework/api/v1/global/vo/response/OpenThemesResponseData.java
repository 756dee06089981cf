/*
 * Wraps a list of OpenTheme entries as an API response body. The static of method creates and
 * fills an instance.
 */
package com.mirario.institute.admin.center.framework.api.v1.global.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;
import com.mirario.institute.admin.center.framework.api.v1.global.dto.OpenTheme;

import java.util.List;

public class OpenThemesResponseData implements IApiResponseData {

	private static final long serialVersionUID = -4973218650153648625L;
	
	private List<OpenTheme> themes;
	
	/**
	 * Keeps the list as given, by reference, and a null argument leaves themes null.
	 */
	public static OpenThemesResponseData of(List<OpenTheme> themes) {
		OpenThemesResponseData data = new OpenThemesResponseData();
		data.setThemes(themes);
		
		return data;
	}

	public List<OpenTheme> getThemes() {
		return themes;
	}

	public void setThemes(final List<OpenTheme> themes) {
		this.themes = themes;
	}

}
