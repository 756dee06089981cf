/*
 * Carries a batch of grant changes as eighteen lists: an add, upd and del list for each of six
 * link types, namely account-role, account-rolegroup, userscope-role, userscope-rolegroup,
 * group-role and group-rolegroup. Every list starts empty. Getters hand out the stored list
 * itself, so a caller can fill a fresh instance by appending to getter results without calling any
 * setter. No method here relates one list to another, so an entry placed in one list is not
 * mirrored or checked against any other.
 */
package com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.dto;

import com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity.GrantedAccountRole;
import com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity.GrantedAccountRolegroup;
import com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity.GrantedGroupRole;
import com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity.GrantedGroupRolegroup;
import com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity.GrantedUserscopeRole;
import com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity.GrantedUserscopeRolegroup;
import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import java.util.ArrayList;
import java.util.List;

public class GrantedDetail extends ABaseModal {

    private static final long serialVersionUID = -546617321121126879L;

    /**
     * Package-private like every list field in this class, so code in the same package can read or
     * reassign it without going through the accessors. It starts as an empty ArrayList, so the
     * getter of a new instance never returns null.
     */
    List<GrantedAccountRole> addGrantedAccountRole = new ArrayList<GrantedAccountRole>();

    /**
     * Returns the live list, not a copy: adding to, removing from or clearing the result changes
     * this object's state directly.
     */
    public List<GrantedAccountRole> getAddGrantedAccountRole() {

        return addGrantedAccountRole;

    }

    /**
     * Replaces the reference as given, with no null check or copy. Passing null makes the getter
     * return null from then on, dropping the empty-list default. Later changes to the passed list
     * stay visible here because both sides share it.
     */
    public void setAddGrantedAccountRole(List<GrantedAccountRole> addGrantedAccountRole) {

        this.addGrantedAccountRole = addGrantedAccountRole;

    }

    /**
     * This list has the same element type as the add and del lists beside it, so only the field an
     * entry sits in tells the three apart, not the entry itself.
     */
    List<GrantedAccountRole> updGrantedAccountRole = new ArrayList<GrantedAccountRole>();

    public List<GrantedAccountRole> getUpdGrantedAccountRole() {

        return updGrantedAccountRole;

    }

    public void setUpdGrantedAccountRole(List<GrantedAccountRole> updGrantedAccountRole) {

        this.updGrantedAccountRole = updGrantedAccountRole;

    }

    /**
     * Completes the account-role triple; the same empty default, live getter and
     * reference-replacing setter apply.
     */
    List<GrantedAccountRole> delGrantedAccountRole = new ArrayList<GrantedAccountRole>();

    public List<GrantedAccountRole> getDelGrantedAccountRole() {

        return delGrantedAccountRole;

    }

    public void setDelGrantedAccountRole(List<GrantedAccountRole> delGrantedAccountRole) {

        this.delGrantedAccountRole = delGrantedAccountRole;

    }

    /**
     * The account-rolegroup triple repeats the account-role pattern with GrantedAccountRolegroup
     * elements.
     */
    List<GrantedAccountRolegroup> addGrantedAccountRolegroup = new ArrayList<GrantedAccountRolegroup>();

    public List<GrantedAccountRolegroup> getAddGrantedAccountRolegroup() {

        return addGrantedAccountRolegroup;

    }

    public void setAddGrantedAccountRolegroup(List<GrantedAccountRolegroup> addGrantedAccountRolegroup) {

        this.addGrantedAccountRolegroup = addGrantedAccountRolegroup;

    }

    List<GrantedAccountRolegroup> updGrantedAccountRolegroup = new ArrayList<GrantedAccountRolegroup>();

    public List<GrantedAccountRolegroup> getUpdGrantedAccountRolegroup() {

        return updGrantedAccountRolegroup;

    }

    public void setUpdGrantedAccountRolegroup(List<GrantedAccountRolegroup> updGrantedAccountRolegroup) {

        this.updGrantedAccountRolegroup = updGrantedAccountRolegroup;

    }

    List<GrantedAccountRolegroup> delGrantedAccountRolegroup = new ArrayList<GrantedAccountRolegroup>();

    public List<GrantedAccountRolegroup> getDelGrantedAccountRolegroup() {

        return delGrantedAccountRolegroup;

    }

    public void setDelGrantedAccountRolegroup(List<GrantedAccountRolegroup> delGrantedAccountRolegroup) {

        this.delGrantedAccountRolegroup = delGrantedAccountRolegroup;

    }

    /**
     * The userscope triples follow the same pattern. Nothing in this class ties them to the
     * account lists, so a caller must fill each list it needs on its own.
     */
    List<GrantedUserscopeRole> addGrantedUserscopeRole = new ArrayList<GrantedUserscopeRole>();

    public List<GrantedUserscopeRole> getAddGrantedUserscopeRole() {

        return addGrantedUserscopeRole;

    }

    public void setAddGrantedUserscopeRole(List<GrantedUserscopeRole> addGrantedUserscopeRole) {

        this.addGrantedUserscopeRole = addGrantedUserscopeRole;

    }

    List<GrantedUserscopeRole> updGrantedUserscopeRole = new ArrayList<GrantedUserscopeRole>();

    public List<GrantedUserscopeRole> getUpdGrantedUserscopeRole() {

        return updGrantedUserscopeRole;

    }

    public void setUpdGrantedUserscopeRole(List<GrantedUserscopeRole> updGrantedUserscopeRole) {

        this.updGrantedUserscopeRole = updGrantedUserscopeRole;

    }

    List<GrantedUserscopeRole> delGrantedUserscopeRole = new ArrayList<GrantedUserscopeRole>();

    public List<GrantedUserscopeRole> getDelGrantedUserscopeRole() {

        return delGrantedUserscopeRole;

    }

    public void setDelGrantedUserscopeRole(List<GrantedUserscopeRole> delGrantedUserscopeRole) {

        this.delGrantedUserscopeRole = delGrantedUserscopeRole;

    }

    /**
     * Userscope-rolegroup triple; its elements share no type with the userscope-role lists above,
     * so the two cannot be mixed by mistake at compile time.
     */
    List<GrantedUserscopeRolegroup> addGrantedUserscopeRolegroup = new ArrayList<GrantedUserscopeRolegroup>();

    public List<GrantedUserscopeRolegroup> getAddGrantedUserscopeRolegroup() {

        return addGrantedUserscopeRolegroup;

    }

    public void setAddGrantedUserscopeRolegroup(List<GrantedUserscopeRolegroup> addGrantedUserscopeRolegroup) {

        this.addGrantedUserscopeRolegroup = addGrantedUserscopeRolegroup;

    }

    List<GrantedUserscopeRolegroup> updGrantedUserscopeRolegroup = new ArrayList<GrantedUserscopeRolegroup>();

    public List<GrantedUserscopeRolegroup> getUpdGrantedUserscopeRolegroup() {

        return updGrantedUserscopeRolegroup;

    }

    public void setUpdGrantedUserscopeRolegroup(List<GrantedUserscopeRolegroup> updGrantedUserscopeRolegroup) {

        this.updGrantedUserscopeRolegroup = updGrantedUserscopeRolegroup;

    }

    List<GrantedUserscopeRolegroup> delGrantedUserscopeRolegroup = new ArrayList<GrantedUserscopeRolegroup>();

    public List<GrantedUserscopeRolegroup> getDelGrantedUserscopeRolegroup() {

        return delGrantedUserscopeRolegroup;

    }

    public void setDelGrantedUserscopeRolegroup(List<GrantedUserscopeRolegroup> delGrantedUserscopeRolegroup) {

        this.delGrantedUserscopeRolegroup = delGrantedUserscopeRolegroup;

    }

    /**
     * Group-role triple, built the same way as the account and userscope triples.
     */
    List<GrantedGroupRole> addGrantedGroupRole = new ArrayList<GrantedGroupRole>();

    public List<GrantedGroupRole> getAddGrantedGroupRole() {

        return addGrantedGroupRole;

    }

    public void setAddGrantedGroupRole(List<GrantedGroupRole> addGrantedGroupRole) {

        this.addGrantedGroupRole = addGrantedGroupRole;

    }

    List<GrantedGroupRole> updGrantedGroupRole = new ArrayList<GrantedGroupRole>();

    public List<GrantedGroupRole> getUpdGrantedGroupRole() {

        return updGrantedGroupRole;

    }

    public void setUpdGrantedGroupRole(List<GrantedGroupRole> updGrantedGroupRole) {

        this.updGrantedGroupRole = updGrantedGroupRole;

    }

    List<GrantedGroupRole> delGrantedGroupRole = new ArrayList<GrantedGroupRole>();

    public List<GrantedGroupRole> getDelGrantedGroupRole() {

        return delGrantedGroupRole;

    }

    public void setDelGrantedGroupRole(List<GrantedGroupRole> delGrantedGroupRole) {

        this.delGrantedGroupRole = delGrantedGroupRole;

    }

    /**
     * Group-rolegroup triple, the last of the six link types.
     */
    List<GrantedGroupRolegroup> addGrantedGroupRolegroup = new ArrayList<GrantedGroupRolegroup>();

    public List<GrantedGroupRolegroup> getAddGrantedGroupRolegroup() {

        return addGrantedGroupRolegroup;

    }

    public void setAddGrantedGroupRolegroup(List<GrantedGroupRolegroup> addGrantedGroupRolegroup) {

        this.addGrantedGroupRolegroup = addGrantedGroupRolegroup;

    }

    List<GrantedGroupRolegroup> updGrantedGroupRolegroup = new ArrayList<GrantedGroupRolegroup>();

    public List<GrantedGroupRolegroup> getUpdGrantedGroupRolegroup() {

        return updGrantedGroupRolegroup;

    }

    public void setUpdGrantedGroupRolegroup(List<GrantedGroupRolegroup> updGrantedGroupRolegroup) {

        this.updGrantedGroupRolegroup = updGrantedGroupRolegroup;

    }

    List<GrantedGroupRolegroup> delGrantedGroupRolegroup = new ArrayList<GrantedGroupRolegroup>();

    public List<GrantedGroupRolegroup> getDelGrantedGroupRolegroup() {

        return delGrantedGroupRolegroup;

    }

    public void setDelGrantedGroupRolegroup(List<GrantedGroupRolegroup> delGrantedGroupRolegroup) {

        // Like every setter here, it stores the reference unchanged, so a null argument leaves
        // this field null for any later reader.
        this.delGrantedGroupRolegroup = delGrantedGroupRolegroup;

    }

}
