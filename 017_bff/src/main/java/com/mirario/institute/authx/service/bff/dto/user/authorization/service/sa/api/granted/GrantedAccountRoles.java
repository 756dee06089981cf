/*
 * Holds full ApplicationRole objects and Rolegroup entities for an account, as opposed to the
 * id-only lists in GrantedAccountRoleIds. Both lists begin as empty ArrayLists on construction, so
 * callers can add to them without a null check unless a setter has replaced them.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted;

import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.role.ApplicationRole;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.rolegroup.Rolegroup;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class GrantedAccountRoles extends ABaseModal {

	private static final long serialVersionUID = -3954506087799900672L;

	private List<ApplicationRole> roles = Lists.newArrayList();

    private List<Rolegroup> rolegroups = Lists.newArrayList();
}
