/*
 * Pairs one role group id with a list of ApplicationRole objects, set through either the
 * two-argument constructor or the setters.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.modal;

import com.mirario.institute.common.modal.ABaseModal;
import com.mirario.institute.user.authorization.service.sa.role.dto.ApplicationRole;

import java.util.List;

public class RolegroupRoles extends ABaseModal{

	private static final long serialVersionUID = 5802960368902055893L;
	
	private String rolegroupId;
	
	/**
	 * Stored by reference, and null after the no-argument constructor until setRoles is called.
	 */
	private List<ApplicationRole> roles;
	
	public RolegroupRoles() {}
	
	public RolegroupRoles(String rolegroupId, List<ApplicationRole> roles) {
		this.rolegroupId = rolegroupId;
		this.roles = roles;
	}

	public String getRolegroupId() {
		return rolegroupId;
	}

	public void setRolegroupId(String rolegroupId) {
		this.rolegroupId = rolegroupId;
	}

	public List<ApplicationRole> getRoles() {
		return roles;
	}

	public void setRoles(List<ApplicationRole> roles) {
		this.roles = roles;
	}
	
}
