/*
 * Packs a super-admin flag and the matching ManGrantedAccountRole list into one response object.
 * Construction goes only through of(), which leaves both fields at their defaults of false and
 * null. A following build call sets both in one step.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.mangranted.entity.ManGrantedAccountRole;

import java.util.List;

public class ManGrantedAccountCanManGrantRolesLoadResponseData implements IApiResponseData {
	
	private static final long serialVersionUID = -3789236097858580142L;

	private boolean isSuperAdmin;
	private List<ManGrantedAccountRole> manGrantedAccountRoles;
	
	private ManGrantedAccountCanManGrantRolesLoadResponseData() {
		super();
	}
	
	public static ManGrantedAccountCanManGrantRolesLoadResponseData of() {
		ManGrantedAccountCanManGrantRolesLoadResponseData data = new ManGrantedAccountCanManGrantRolesLoadResponseData();
		return data;
	}
	
	/**
	 * Returns the same instance rather than a copy, so of().build(flag, roles) reads as one
	 * expression. The roles list is kept by reference.
	 */
	public ManGrantedAccountCanManGrantRolesLoadResponseData build(boolean isSuperAdmin, List<ManGrantedAccountRole> manGrantedAccountRoles) {
		this.setSuperAdmin(isSuperAdmin);
		this.setManGrantedAccountRoles(manGrantedAccountRoles);
		return this;
	}

	public boolean isSuperAdmin() {
		return isSuperAdmin;
	}

	public void setSuperAdmin(boolean isSuperAdmin) {
		this.isSuperAdmin = isSuperAdmin;
	}

	public List<ManGrantedAccountRole> getManGrantedAccountRoles() {
		return manGrantedAccountRoles;
	}

	public void setManGrantedAccountRoles(List<ManGrantedAccountRole> manGrantedAccountRoles) {
		this.manGrantedAccountRoles = manGrantedAccountRoles;
	}

}
