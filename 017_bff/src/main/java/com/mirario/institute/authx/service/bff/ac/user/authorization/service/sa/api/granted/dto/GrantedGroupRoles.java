/*
 * Pairs a list of roles with a list of role groups; Lombok generates getters, setters and a
 * toString over both fields.
 */
package com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.dto;

import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.role.RoleModel;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.rolegroup.RolegroupModel;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

@Getter
@Setter
@ToString
public class GrantedGroupRoles extends ABaseModal {

    private static final long serialVersionUID = -1197732360901575301L;

    /**
     * Both lists start as empty mutable Guava-created ArrayLists, so the getters return non-null
     * until a setter passes null.
     */
    private List<RoleModel> roles = Lists.newArrayList();

    private List<RolegroupModel> rolegroups = Lists.newArrayList();

}
