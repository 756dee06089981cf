/*
 * Carries one API spec edit version in two forms: the raw long and the text that
 * DateUtils.toString makes from it.
 */
package com.mirario.institute.poa.oasdoccronjob.dto;

import com.mirario.institute.poa.domain.apispec.ApiSpec;
import com.mirario.institute.poa.oasdoccronjob.DateUtils;

public class ApiSpecDto {

	private long editVersion;
	
	private String editVersionString;
	
	/**
	 * Both fields are filled from the same key.getEditVersion() value, so they agree after
	 * convert; calling one setter later does not update the other.
	 */
	public static ApiSpecDto convert(ApiSpec.Key key) {
		ApiSpecDto apiSpecDto = new ApiSpecDto();
		apiSpecDto.setEditVersion(key.getEditVersion());
		apiSpecDto.setEditVersionString(DateUtils.toString(key.getEditVersion()));
		return apiSpecDto;
	}
	
	public long getEditVersion() {
		return editVersion;
	}

	public void setEditVersion(long editVersion) {
		this.editVersion = editVersion;
	}

	public String getEditVersionString() {
		return editVersionString;
	}

	public void setEditVersionString(String editVersionString) {
		this.editVersionString = editVersionString;
	}

}
