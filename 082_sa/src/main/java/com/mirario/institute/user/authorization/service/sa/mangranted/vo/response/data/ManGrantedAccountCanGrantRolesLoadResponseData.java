/*
 * Holds a super-admin flag and a list of ManGrantedAccountRole entries as response data, created
 * by calling of() and then build(). Unlike the two sibling shapes, the role list here starts as an
 * empty Guava ArrayList. A response that never reaches build therefore reports an empty list
 * rather than null.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.data;

import com.google.common.collect.Lists;
import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.mangranted.entity.ManGrantedAccountRole;

import java.util.List;

public class ManGrantedAccountCanGrantRolesLoadResponseData implements IApiResponseData {
	
	private static final long serialVersionUID = 7879235745846819678L;

	private boolean isSuperAdmin;
	/**
	 * build or the setter replaces this default outright, so passing null there brings back a null
	 * list.
	 */
	private List<ManGrantedAccountRole> manGrantedAccountRoles = Lists.newArrayList();
	
	private ManGrantedAccountCanGrantRolesLoadResponseData() {
		super();
	}
	
	public static ManGrantedAccountCanGrantRolesLoadResponseData of() {
		ManGrantedAccountCanGrantRolesLoadResponseData data = new ManGrantedAccountCanGrantRolesLoadResponseData();
		return data;
	}
	
	public ManGrantedAccountCanGrantRolesLoadResponseData build(boolean isSuperAdmin, List<ManGrantedAccountRole> manGrantedAccountRoles) {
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
