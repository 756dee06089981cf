/*
 * Bundles three entity lists in one object: RolegroupRole links, GrantedAccountRole grants and
 * GrantedUserscopeRole grants. Each list is stored by reference through the constructor or the
 * setters, without validation.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.modal;

import com.mirario.institute.common.modal.ABaseModal;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedAccountRole;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedUserscopeRole;
import com.mirario.institute.user.authorization.service.sa.rolegroup.entity.RolegroupRole;

import java.util.List;

public class RolegroupRoleRemoveModel extends ABaseModal{

	private static final long serialVersionUID = 5802960368902055893L;

	private List<RolegroupRole> rolegroupRoles;
	
	private List<GrantedAccountRole> grantedAccountRoles;
	
	private List<GrantedUserscopeRole> grantedUserscopeRoles;
	
	/**
	 * Leaves all three lists null until the setters are called.
	 */
	public RolegroupRoleRemoveModel() {}

	/**
	 * Takes the lists in the order: role group links, account grants, user-scope grants. Swapping
	 * the last two does not compile, because their element types differ.
	 */
	public RolegroupRoleRemoveModel(List<RolegroupRole> rolegroupRoles,
			List<GrantedAccountRole> grantedAccountRoles, List<GrantedUserscopeRole> grantedUserscopeRoles) {
		this.rolegroupRoles = rolegroupRoles;
		this.grantedAccountRoles = grantedAccountRoles;
		this.grantedUserscopeRoles = grantedUserscopeRoles;
	}

	public List<RolegroupRole> getRolegroupRoles() {
		return rolegroupRoles;
	}

	public void setRolegroupRoles(List<RolegroupRole> rolegroupRoles) {
		this.rolegroupRoles = rolegroupRoles;
	}

	public List<GrantedAccountRole> getGrantedAccountRoles() {
		return grantedAccountRoles;
	}

	public void setGrantedAccountRoles(List<GrantedAccountRole> grantedAccountRoles) {
		this.grantedAccountRoles = grantedAccountRoles;
	}

	public List<GrantedUserscopeRole> getGrantedUserscopeRoles() {
		return grantedUserscopeRoles;
	}

	public void setGrantedUserscopeRoles(List<GrantedUserscopeRole> grantedUserscopeRoles) {
		this.grantedUserscopeRoles = grantedUserscopeRoles;
	}

}
