/*
 * Answers a category delete with one Boolean result flag: of() creates the instance and build()
 * stores the flag, leaving the inherited DevCategory fields unfilled.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiRemoveResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevCategory;

/**
 * 分类删除
 *
 */
public class DevCategoryDeleteResponseData extends DevCategory implements IApiRemoveResponseData {
	private static final long serialVersionUID = -6250167767823769720L;
	
	public static DevCategoryDeleteResponseData of() {
		return new DevCategoryDeleteResponseData();
	}
	
	/**
	 * Boxed, so it can also be null when build() gets null or is never called.
	 */
	private Boolean sucess;
	
	public DevCategoryDeleteResponseData build(final Boolean sucess) {
		this.sucess = sucess;
		
		return this;
	}

	public Boolean getSucess() {
		return sucess;
	}

	public void setSucess(Boolean sucess) {
		this.sucess = sucess;
	}
	
}
