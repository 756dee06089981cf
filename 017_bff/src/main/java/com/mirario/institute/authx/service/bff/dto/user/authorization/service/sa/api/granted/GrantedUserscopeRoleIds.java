/*
 * Carries two lists of string identifiers, one for roles and one for rolegroups, with Lombok
 * generating the accessors, a no-argument constructor and toString.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted;

import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * <p>Description: GrantedUserscopeRoleIds</p>
 */
@Getter
@Setter
@NoArgsConstructor
@ToString
public class GrantedUserscopeRoleIds extends ABaseModal {
	private static final long serialVersionUID = -1197732360901575301L;

	/**
	 * Both lists start out empty and mutable rather than null, so ids can be added at once, though
	 * a setter may still replace either list with null.
	 */
	private List<String> roleIds = Lists.newArrayList();

	private List<String> rolegroupIds = Lists.newArrayList();
	
}
