/*
 * Holds filters for loading granted application roles: four id filters as lists and roleKey as a
 * single string. The setters store each list by reference, so a caller that changes a list after
 * setting it also changes what this request holds.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.List;

public class GrantedApplicationRolesLoadRequest implements IApiRequest {

    /**
     * Java serialization checks this number per class, so sharing the value with sibling request
     * classes creates no link between them.
     */
    private static final long serialVersionUID = 8380208871984763567L;

    private List<String> systemIds;
    private List<String> roleIds;
    private List<String> manGrantedIds;
    private List<String> grantedIds;
    private String roleKey;

    public List<String> getSystemIds() {
        return systemIds;
    }

    public void setSystemIds(final List<String> systemIds) {
        this.systemIds = systemIds;
    }

    public List<String> getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(final List<String> roleIds) {
        this.roleIds = roleIds;
    }

    public List<String> getManGrantedIds() {
        return manGrantedIds;
    }

    public void setManGrantedIds(final List<String> manGrantedIds) {
        this.manGrantedIds = manGrantedIds;
    }

    public List<String> getGrantedIds() {
        return grantedIds;
    }

    public void setGrantedIds(final List<String> grantedIds) {
        this.grantedIds = grantedIds;
    }

    public String getRoleKey() {
        return roleKey;
    }

    public void setRoleKey(final String roleKey) {
        this.roleKey = roleKey;
    }
}
