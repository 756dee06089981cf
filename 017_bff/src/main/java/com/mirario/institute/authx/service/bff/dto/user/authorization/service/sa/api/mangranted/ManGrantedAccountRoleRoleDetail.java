/*
 * Pairs a list of role groups with a list of application roles, exposed through Lombok accessors
 * and toString.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.mangranted;

import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.role.ManApplicationRole;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.rolegroup.RolegroupModel;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
public class ManGrantedAccountRoleRoleDetail extends ABaseModal {
	
	/**
	 * Both lists start as empty mutable ArrayLists, so callers can add to them without a null
	 * check, though a setter can still replace them with null.
	 */
	@Getter @Setter
	private List<RolegroupModel> rolegroups = Lists.newArrayList();
	
	@Getter @Setter
	private List<ManApplicationRole> applicationRoles = Lists.newArrayList();
	
}
