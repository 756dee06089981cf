/*
 * Holds two lists of ids for an account, one for roles and one for role groups. Both start as
 * empty, mutable lists created by Guava's Lists.newArrayList, so code can add to them at once
 * without a null check.
 */
package com.mirario.institute.user.authorization.service.sa.granted.modal;

import com.google.common.collect.Lists;
import com.mirario.institute.common.modal.ABaseModal;

import java.util.List;

public class GrantedAccountRoles extends ABaseModal {

    private static final long serialVersionUID = -3954506087799900672L;

    /**
     * 角色id列表
     */
    private List<String> roleIds = Lists.newArrayList();

    /**
     * Uses rolegroupIds, which is declared further down. Java runs all field initializers before
     * any method can be called, so the declaration order does not matter here.
     */
    @Override
    public String toString() {
        return "GrantedAccountRoles(roleIds=" + getRoleIds() + ", rolegroupIds=" + getRolegroupIds() + ")";
    }

    public List<String> getRoleIds() {
        return roleIds;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through this object, and
     * passing null replaces the empty default with null.
     */
    public void setRoleIds(List<String> roleIds) {
        this.roleIds = roleIds;
    }

    /**
     * 角色组id列表
     */
    private List<String> rolegroupIds = Lists.newArrayList();

    public List<String> getRolegroupIds() {
        return rolegroupIds;
    }

    public void setRolegroupIds(List<String> rolegroupIds) {
        this.rolegroupIds = rolegroupIds;
    }

}
