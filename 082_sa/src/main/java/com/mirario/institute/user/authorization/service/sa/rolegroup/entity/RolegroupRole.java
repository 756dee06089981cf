/*
 * JPA entity for the TB_ROLEGROUP_ROLE table, where each row links one role group to one role
 * through their id strings.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.entity;

import com.mirario.institute.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TB_ROLEGROUP_ROLE")
public class RolegroupRole extends ABaseEntity {

	private static final long serialVersionUID = -1713014625239943257L;
	
	/**
	 * The name attributes fix the database column names, so renaming these Java fields leaves the
	 * mapping unchanged.
	 */
	@Column(name = "ROLEGROUP_ID")
	private String rolegroupId;
	@Column(name = "ROLE_ID")
	private String roleId;
	
	public String getRolegroupId() {
		return rolegroupId;
	}
	public void setRolegroupId(String rolegroupId) {
		this.rolegroupId = rolegroupId;
	}
	public String getRoleId() {
		return roleId;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	
}
