/*
 * Wraps a list of account role-group count records as an API response payload. Callers build it
 * with the static factory and read the list back through the getter.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted;

import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.mangranted.ManGrantedAccountRolegroupCount;

import java.util.List;

/**
 * <p>
 * 二级管理员的授权应用角色组loadCount的响应数据对象
 * </p>
 *
 */
public class ManGrantedAccountRolegroupCountResponseData implements IApiResponseData {
	
	private static final long serialVersionUID = -2436901223521163753L;
	
	/**
	 * Starts as an empty mutable list, so an instance created without the factory returns an empty
	 * list instead of null.
	 */
	private List<ManGrantedAccountRolegroupCount> manGrantedAccountRolegroupCounts = Lists.newArrayList();
	
	/**
	 * Keeps a reference to the given list, not a copy, so later changes to that list show in the
	 * response; null overwrites the empty default.
	 */
	public static ManGrantedAccountRolegroupCountResponseData of(List<ManGrantedAccountRolegroupCount> manGrantedAccountRolegroupCounts) {
		ManGrantedAccountRolegroupCountResponseData responseData = new ManGrantedAccountRolegroupCountResponseData();
		responseData.setManGrantedAccountRolegroupCounts(manGrantedAccountRolegroupCounts);
		
		return responseData;
	}

	public List<ManGrantedAccountRolegroupCount> getManGrantedAccountRolegroupCounts() {
		return manGrantedAccountRolegroupCounts;
	}

	/**
	 * Replaces the whole list reference, including the empty default, with whatever is passed,
	 * null included.
	 */
	public void setManGrantedAccountRolegroupCounts(final List<ManGrantedAccountRolegroupCount> manGrantedAccountRolegroupCounts) {
		this.manGrantedAccountRolegroupCounts = manGrantedAccountRolegroupCounts;
	}

}
