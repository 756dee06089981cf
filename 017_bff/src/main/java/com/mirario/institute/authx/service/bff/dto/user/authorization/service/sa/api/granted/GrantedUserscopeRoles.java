/*
 * Holds the full Role and Rolegroup objects as two lists rather than their ids, with Lombok
 * generating the accessors, a no-argument constructor and toString on top of ABaseModal.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted;

import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.role.Role;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.rolegroup.Rolegroup;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * <p>Description: GrantedUserscopeRoles</p>
 */
@Getter
@Setter
@NoArgsConstructor
@ToString
public class GrantedUserscopeRoles extends ABaseModal {
	private static final long serialVersionUID = -1197732360901575301L;

	/**
	 * Each list starts out empty, so a getter called right after construction returns no elements
	 * rather than null, and toString prints each element through its own toString.
	 */
	private List<Role> roles = Lists.newArrayList();

	private List<Rolegroup> rolegroups = Lists.newArrayList();
	
}
