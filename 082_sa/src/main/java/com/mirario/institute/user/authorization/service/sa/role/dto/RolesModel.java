/*
 * Holds a list of roles so they can be passed around as one object.
 */
package com.mirario.institute.user.authorization.service.sa.role.dto;

import com.mirario.institute.common.modal.ABaseModal;
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Roles handled together, e.g. those removed with their application.
 */
@Getter
@Setter
public class RolesModel extends ABaseModal {

	private static final long serialVersionUID = 1L;

	private List<Role> roles;

	public RolesModel() {
		super();
	}

	/**
	 * Keeps the given list reference without copying it, so later changes the caller makes to the
	 * list show up here.
	 */
	public RolesModel(List<Role> roles) {
		this.roles = roles;
	}

}
