/*
 * Authn look-up response wrapping a list of Role entities, filled by of through setRoles.
 */
package com.mirario.institute.backend.base.api.v1.vo.authn.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Role;

import java.util.List;

/**
 * 鉴权查询响应
 */
public class AuthnAccountRolesResponseData implements IApiResponseData {

    private static final long serialVersionUID = 755533698465087079L;

    private List<Role> roles;

    /**
     * Stores the reference passed in; neither null nor duplicate roles are checked here.
     */
    public static AuthnAccountRolesResponseData of(List<Role> roles) {
        AuthnAccountRolesResponseData data = new AuthnAccountRolesResponseData();
        data.setRoles(roles);
        return data;
    }

    public List<Role> getRoles() {
        return roles;
    }

    public void setRoles(final List<Role> roles) {
        this.roles = roles;
    }

}
