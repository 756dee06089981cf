/*
 * Adds one role-detail object to the inherited account model fields, so a load response carries
 * the account data plus that detail. It is marked with the load-response interface, not the plain
 * response one.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.mangranted.ManGrantedAccountModel;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.mangranted.ManGrantedAccountRoleRoleDetail;

/**
 * <p>
 * 二级管理员的授权应用角色loadDetail的响应数据对象
 * </p>
 *
 */
public class ManGrantedAccountRoleDetailResponseData extends ManGrantedAccountModel implements IApiLoadResponseData {
	
	private static final long serialVersionUID = -6063254060106937457L;
	
	private ManGrantedAccountRoleRoleDetail manGrantedAccountRoleRoleDetail; // 账号的角色详情

	public ManGrantedAccountRoleRoleDetail getManGrantedAccountRoleRoleDetail() {
		return manGrantedAccountRoleRoleDetail;
	}

	/**
	 * The detail has no default value, so it reads as null until this setter has been called.
	 */
	public void setManGrantedAccountRoleRoleDetail(final ManGrantedAccountRoleRoleDetail manGrantedAccountRoleRoleDetail) {
		this.manGrantedAccountRoleRoleDetail = manGrantedAccountRoleRoleDetail;
	}

}
