/*
 * Carries role ids and rolegroup ids as two separate lists; both start as empty Guava ArrayLists,
 * so a fresh instance yields empty lists rather than null until a setter replaces them.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted;

import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class GrantedAccountRoleIds extends ABaseModal {

	private static final long serialVersionUID = -3954506087799900672L;

	private List<String> roleIds = Lists.newArrayList();

    private List<String> rolegroupIds = Lists.newArrayList();
}
