/*
 * Wraps a list of account-role count records as an API response payload. Callers build it with the
 * static factory and read the list back through the getter.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted;

import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.mangranted.ManGrantedAccountRoleCount;

import java.util.List;

/**
 * <p>
 * 二级管理员的授权应用角色loadCount的响应数据对象
 * </p>
 *
 */
public class ManGrantedAccountRoleCountResponseData implements IApiResponseData {
	
	private static final long serialVersionUID = -2436901223521163753L;
	
	/**
	 * Starts as an empty mutable list, so an instance built without the factory returns an empty
	 * list rather than null.
	 */
	private List<ManGrantedAccountRoleCount> manGrantedAccountRoleCounts = Lists.newArrayList();
	
	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show in the
	 * response; passing null replaces the empty default with null.
	 */
	public static ManGrantedAccountRoleCountResponseData of(List<ManGrantedAccountRoleCount> manGrantedAccountRoleCounts) {
		ManGrantedAccountRoleCountResponseData responseData = new ManGrantedAccountRoleCountResponseData();
		responseData.setManGrantedAccountRoleCounts(manGrantedAccountRoleCounts);
		
		return responseData;
	}

	public List<ManGrantedAccountRoleCount> getManGrantedAccountRoleCounts() {
		return manGrantedAccountRoleCounts;
	}

	public void setManGrantedAccountRoleCounts(final List<ManGrantedAccountRoleCount> manGrantedAccountRoleCounts) {
		this.manGrantedAccountRoleCounts = manGrantedAccountRoleCounts;
	}

}
