/*
 * Authn response carrying a list of Role entities; of builds an instance around a list by calling
 * setRoles.
 */
package com.mirario.institute.backend.base.api.v1.vo.authn.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Role;

import java.util.List;

/**
 * 鉴权查询响应
 */
public class AuthnRolesResponseData implements IApiResponseData {

    private static final long serialVersionUID = 4280462903146853383L;

    private List<Role> roles;

    /**
     * No check or copy is made: the given reference, even null, is what getRoles returns.
     */
    public static AuthnRolesResponseData of(List<Role> roles) {
        AuthnRolesResponseData data = new AuthnRolesResponseData();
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
