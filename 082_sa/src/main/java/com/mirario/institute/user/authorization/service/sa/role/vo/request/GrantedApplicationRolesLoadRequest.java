/*
 * Request body for loading granted application roles, carrying id lists for systems, roles,
 * man-granted and granted entries, plus a role key. It only stores these values and applies no
 * checks, so any list may be null or empty when it reaches its handler.
 */
package com.mirario.institute.user.authorization.service.sa.role.vo.request;

import com.mirario.institute.common.vo.request.IApiRequest;

import java.util.List;

public class GrantedApplicationRolesLoadRequest implements IApiRequest {

    private static final long serialVersionUID = 8380208871984763567L;

    /**
     * Holds the system ids as a list here, while the man-roles request holds the same-named field
     * as a single String.
     */
    private List<String> systemIds;

    private List<String> roleIds;

    private List<String> manGrantedIds;

    private List<String> grantedIds;

    private String roleKey;

    public List<String> getSystemIds() {
        return systemIds;
    }

    public void setSystemIds(List<String> systemIds) {
        this.systemIds = systemIds;
    }

    public List<String> getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(List<String> roleIds) {
        this.roleIds = roleIds;
    }

    public List<String> getManGrantedIds() {
        return manGrantedIds;
    }

    public void setManGrantedIds(List<String> manGrantedIds) {
        this.manGrantedIds = manGrantedIds;
    }

    public List<String> getGrantedIds() {
        return grantedIds;
    }

    public void setGrantedIds(List<String> grantedIds) {
        this.grantedIds = grantedIds;
    }

    public String getRoleKey() {
        return roleKey;
    }

    public void setRoleKey(String roleKey) {
        this.roleKey = roleKey;
    }
}
