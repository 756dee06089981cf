/*
 * Holds two lists of RolegroupRole links, one to add and one to delete, so a whole change set can
 * travel as one object.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.modal;

import com.mirario.institute.common.modal.ABaseModal;
import com.mirario.institute.user.authorization.service.sa.rolegroup.entity.RolegroupRole;

import java.util.List;

public class RolegroupRoleDetail extends ABaseModal{

	private static final long serialVersionUID = 5802960368902055893L;
	
	private List<RolegroupRole> addRolegroupRoles;
	
	private List<RolegroupRole> delRolegroupRoles;
	
	/**
	 * Stores both list references as given. Either may be null, and nothing checks that the two
	 * lists are disjoint.
	 */
	public RolegroupRoleDetail(List<RolegroupRole> addRolegroupRoles, List<RolegroupRole> delRolegroupRoles) {
		this.addRolegroupRoles = addRolegroupRoles;
		this.delRolegroupRoles = delRolegroupRoles;
	}

	/**
	 * Leaves both lists null until the setters are called.
	 */
	public RolegroupRoleDetail() {}

	public List<RolegroupRole> getAddRolegroupRoles() {
		return addRolegroupRoles;
	}

	public void setAddRolegroupRoles(List<RolegroupRole> addRolegroupRoles) {
		this.addRolegroupRoles = addRolegroupRoles;
	}

	public List<RolegroupRole> getDelRolegroupRoles() {
		return delRolegroupRoles;
	}

	public void setDelRolegroupRoles(List<RolegroupRole> delRolegroupRoles) {
		this.delRolegroupRoles = delRolegroupRoles;
	}
}
