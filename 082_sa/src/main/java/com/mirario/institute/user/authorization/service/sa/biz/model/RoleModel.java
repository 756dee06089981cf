/*
 * Extends the role entity with an account count and a group count. A factory copies a plain role
 * into this type so the counts can be filled in afterwards.
 */
package com.mirario.institute.user.authorization.service.sa.biz.model;

import com.mirario.institute.user.authorization.service.sa.role.entity.Role;

public class RoleModel extends Role {
	
	private static final long serialVersionUID = -4659651518680098457L;
	
	/**
	 * Primitive counts start at 0 until set, so a role that is never given counts reports zero
	 * rather than null.
	 */
	private long accountCount;
	private long groupCount;

	public long getAccountCount() {
		return accountCount;
	}

	public void setAccountCount(long accountCount) {
		this.accountCount = accountCount;
	}

	public long getGroupCount() {
		return groupCount;
	}

	public void setGroupCount(long groupCount) {
		this.groupCount = groupCount;
	}
	
	/**
	 * Copies twelve inherited fields one by one, and both counts stay 0. Any role field not listed
	 * here keeps its default in the copy. A null role throws NullPointerException.
	 */
	public static RoleModel fromRole(Role role) {
		RoleModel roleModel = new RoleModel();
		
		roleModel.setId(role.getId());
		roleModel.setCompanyId(role.getCompanyId());
		roleModel.setDeleted(role.getDeleted());
		roleModel.setApplicationId(role.getApplicationId());
		roleModel.setCode(role.getCode());
		roleModel.setName(role.getName());
		roleModel.setDescription(role.getDescription());
		roleModel.setEnabled(role.getEnabled());
		roleModel.setExternalId(role.getExternalId());
		roleModel.setCanDataGrant(role.getCanDataGrant());
		roleModel.setCanManDataGrant(role.getCanManDataGrant());
		roleModel.setDataGrantUrl(role.getDataGrantUrl());
		
		return roleModel;
	}
}
