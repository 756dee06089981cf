/*
 * Collects a batch of grant changes as twenty-four lists. For each of four grant targets (account,
 * user scope, label and group) and each of two grant kinds (role and role group) there are three
 * lists: records to add, records to update and records to delete. Every list starts empty, so a
 * consumer can loop over all of them without null checks, and an empty list simply means no change
 * of that kind. The getters hand out the live lists, so callers can fill a batch by adding to what
 * a getter returns instead of building a list and calling the setter.
 */
package com.mirario.institute.user.authorization.service.sa.granted.modal;

import com.mirario.institute.common.modal.ABaseModal;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedAccountRole;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedAccountRolegroup;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedGroupRole;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedGroupRolegroup;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedLabelRole;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedLabelRolegroup;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedUserscopeRole;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedUserscopeRolegroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 授权给用户、分组、用户范围、标签的新增、修改、删除明细
 *
 */
public class GrantedDetail extends ABaseModal {

    private static final long serialVersionUID = -546617321121126879L;
    
    /**
     * The list fields have package access, not private, so other classes in this package can read
     * or replace them directly without the accessors.
     */
    List<GrantedAccountRole> addGrantedAccountRole = new ArrayList<>();
    /**
     * Returns the stored list itself, not a copy; adding to or removing from the result changes
     * this object.
     */
    public List<GrantedAccountRole> getAddGrantedAccountRole() {
        return addGrantedAccountRole;
    }
    /**
     * Replaces the whole list with the given reference. Passing null means later calls to the
     * getter return null instead of an empty list, which breaks the no-null-check pattern above.
     */
    public void setAddGrantedAccountRole(List<GrantedAccountRole> addGrantedAccountRole) {
        this.addGrantedAccountRole = addGrantedAccountRole;
    }

    /**
     * Updates carry whole GrantedAccountRole records of the same type as additions and deletions;
     * nothing in this class marks which fields of a record changed.
     */
    List<GrantedAccountRole> updGrantedAccountRole = new ArrayList<>();
    public List<GrantedAccountRole> getUpdGrantedAccountRole() {
        return updGrantedAccountRole;
    }
    public void setUpdGrantedAccountRole(List<GrantedAccountRole> updGrantedAccountRole) {
        this.updGrantedAccountRole = updGrantedAccountRole;
    }
    
    /**
     * Deletions also carry full records, not bare ids, so whatever applies the batch gets every
     * field of the record being removed.
     */
    List<GrantedAccountRole> delGrantedAccountRole = new ArrayList<>();
    public List<GrantedAccountRole> getDelGrantedAccountRole() {
        return delGrantedAccountRole;
    }
    public void setDelGrantedAccountRole(List<GrantedAccountRole> delGrantedAccountRole) {
        this.delGrantedAccountRole = delGrantedAccountRole;
    }
    
    /**
     * Role-group grants to accounts use their own entity type, GrantedAccountRolegroup, and live
     * in lists separate from the account role lists above, so role and role-group changes for the
     * same account can be read independently.
     */
    List<GrantedAccountRolegroup> addGrantedAccountRolegroup = new ArrayList<>();
    public List<GrantedAccountRolegroup> getAddGrantedAccountRolegroup() {
        return addGrantedAccountRolegroup;
    }
    public void setAddGrantedAccountRolegroup(List<GrantedAccountRolegroup> addGrantedAccountRolegroup) {
        this.addGrantedAccountRolegroup = addGrantedAccountRolegroup;
    }

    /**
     * Holds role-group grants on accounts whose stored values are to be changed.
     */
    List<GrantedAccountRolegroup> updGrantedAccountRolegroup = new ArrayList<>();
    public List<GrantedAccountRolegroup> getUpdGrantedAccountRolegroup() {
        return updGrantedAccountRolegroup;
    }
    public void setUpdGrantedAccountRolegroup(List<GrantedAccountRolegroup> updGrantedAccountRolegroup) {
        this.updGrantedAccountRolegroup = updGrantedAccountRolegroup;
    }
    
    /**
     * Holds role-group grants on accounts that are to be removed.
     */
    List<GrantedAccountRolegroup> delGrantedAccountRolegroup = new ArrayList<>();
    public List<GrantedAccountRolegroup> getDelGrantedAccountRolegroup() {
        return delGrantedAccountRolegroup;
    }
    public void setDelGrantedAccountRolegroup(List<GrantedAccountRolegroup> delGrantedAccountRolegroup) {
        this.delGrantedAccountRolegroup = delGrantedAccountRolegroup;
    }

    /**
     * From here the same add, update and delete pattern repeats for user scopes, with
     * GrantedUserscopeRole records for role grants.
     */
    List<GrantedUserscopeRole> addGrantedUserscopeRole = new ArrayList<>();
    public List<GrantedUserscopeRole> getAddGrantedUserscopeRole() {
        return addGrantedUserscopeRole;
    }
    public void setAddGrantedUserscopeRole(List<GrantedUserscopeRole> addGrantedUserscopeRole) {
        this.addGrantedUserscopeRole = addGrantedUserscopeRole;
    }

    /**
     * Follows the same live-list rules as the account lists: the getter exposes this list
     * directly.
     */
    List<GrantedUserscopeRole> updGrantedUserscopeRole = new ArrayList<>();
    public List<GrantedUserscopeRole> getUpdGrantedUserscopeRole() {
        return updGrantedUserscopeRole;
    }
    public void setUpdGrantedUserscopeRole(List<GrantedUserscopeRole> updGrantedUserscopeRole) {
        this.updGrantedUserscopeRole = updGrantedUserscopeRole;
    }
    
    List<GrantedUserscopeRole> delGrantedUserscopeRole = new ArrayList<>();
    public List<GrantedUserscopeRole> getDelGrantedUserscopeRole() {
        return delGrantedUserscopeRole;
    }
    public void setDelGrantedUserscopeRole(List<GrantedUserscopeRole> delGrantedUserscopeRole) {
        this.delGrantedUserscopeRole = delGrantedUserscopeRole;
    }
    
    /**
     * User-scope role-group grants use GrantedUserscopeRolegroup and are kept apart from the
     * user-scope role lists.
     */
    List<GrantedUserscopeRolegroup> addGrantedUserscopeRolegroup = new ArrayList<>();
    public List<GrantedUserscopeRolegroup> getAddGrantedUserscopeRolegroup() {
        return addGrantedUserscopeRolegroup;
    }
    public void setAddGrantedUserscopeRolegroup(List<GrantedUserscopeRolegroup> addGrantedUserscopeRolegroup) {
        this.addGrantedUserscopeRolegroup = addGrantedUserscopeRolegroup;
    }

    List<GrantedUserscopeRolegroup> updGrantedUserscopeRolegroup = new ArrayList<>();
    public List<GrantedUserscopeRolegroup> getUpdGrantedUserscopeRolegroup() {
        return updGrantedUserscopeRolegroup;
    }
    public void setUpdGrantedUserscopeRolegroup(List<GrantedUserscopeRolegroup> updGrantedUserscopeRolegroup) {
        this.updGrantedUserscopeRolegroup = updGrantedUserscopeRolegroup;
    }
    
    /**
     * Holds user-scope role-group grants that are to be removed.
     */
    List<GrantedUserscopeRolegroup> delGrantedUserscopeRolegroup = new ArrayList<>();
    public List<GrantedUserscopeRolegroup> getDelGrantedUserscopeRolegroup() {
        return delGrantedUserscopeRolegroup;
    }
    public void setDelGrantedUserscopeRolegroup(List<GrantedUserscopeRolegroup> delGrantedUserscopeRolegroup) {
        this.delGrantedUserscopeRolegroup = delGrantedUserscopeRolegroup;
    }
    
    /**
     * The pattern repeats for labels, with GrantedLabelRole records for role grants.
     */
    List<GrantedLabelRole> addGrantedLabelRole = new ArrayList<>();
    public List<GrantedLabelRole> getAddGrantedLabelRole() {
        return addGrantedLabelRole;
    }
    public void setAddGrantedLabelRole(List<GrantedLabelRole> addGrantedLabelRole) {
        this.addGrantedLabelRole = addGrantedLabelRole;
    }

    List<GrantedLabelRole> updGrantedLabelRole = new ArrayList<>();
    public List<GrantedLabelRole> getUpdGrantedLabelRole() {
        return updGrantedLabelRole;
    }
    public void setUpdGrantedLabelRole(List<GrantedLabelRole> updGrantedLabelRole) {
        this.updGrantedLabelRole = updGrantedLabelRole;
    }
    
    List<GrantedLabelRole> delGrantedLabelRole = new ArrayList<>();
    public List<GrantedLabelRole> getDelGrantedLabelRole() {
        return delGrantedLabelRole;
    }
    public void setDelGrantedLabelRole(List<GrantedLabelRole> delGrantedLabelRole) {
        this.delGrantedLabelRole = delGrantedLabelRole;
    }
    
    /**
     * Label role-group grants use GrantedLabelRolegroup and have their own three lists.
     */
    List<GrantedLabelRolegroup> addGrantedLabelRolegroup = new ArrayList<>();
    public List<GrantedLabelRolegroup> getAddGrantedLabelRolegroup() {
        return addGrantedLabelRolegroup;
    }
    public void setAddGrantedLabelRolegroup(List<GrantedLabelRolegroup> addGrantedLabelRolegroup) {
        this.addGrantedLabelRolegroup = addGrantedLabelRolegroup;
    }

    List<GrantedLabelRolegroup> updGrantedLabelRolegroup = new ArrayList<>();
    public List<GrantedLabelRolegroup> getUpdGrantedLabelRolegroup() {
        return updGrantedLabelRolegroup;
    }
    public void setUpdGrantedLabelRolegroup(List<GrantedLabelRolegroup> updGrantedLabelRolegroup) {
        this.updGrantedLabelRolegroup = updGrantedLabelRolegroup;
    }
    
    /**
     * Holds label role-group grants that are to be removed.
     */
    List<GrantedLabelRolegroup> delGrantedLabelRolegroup = new ArrayList<>();
    public List<GrantedLabelRolegroup> getDelGrantedLabelRolegroup() {
        return delGrantedLabelRolegroup;
    }
    public void setDelGrantedLabelRolegroup(List<GrantedLabelRolegroup> delGrantedLabelRolegroup) {
        this.delGrantedLabelRolegroup = delGrantedLabelRolegroup;
    }

    /**
     * The last target is groups, with GrantedGroupRole records for role grants.
     */
    List<GrantedGroupRole> addGrantedGroupRole = new ArrayList<>();
    public List<GrantedGroupRole> getAddGrantedGroupRole() {
        return addGrantedGroupRole;
    }
    public void setAddGrantedGroupRole(List<GrantedGroupRole> addGrantedGroupRole) {
        this.addGrantedGroupRole = addGrantedGroupRole;
    }

    List<GrantedGroupRole> updGrantedGroupRole = new ArrayList<>();
    public List<GrantedGroupRole> getUpdGrantedGroupRole() {
        return updGrantedGroupRole;
    }
    public void setUpdGrantedGroupRole(List<GrantedGroupRole> updGrantedGroupRole) {
        this.updGrantedGroupRole = updGrantedGroupRole;
    }
    
    List<GrantedGroupRole> delGrantedGroupRole = new ArrayList<>();
    public List<GrantedGroupRole> getDelGrantedGroupRole() {
        return delGrantedGroupRole;
    }
    public void setDelGrantedGroupRole(List<GrantedGroupRole> delGrantedGroupRole) {
        this.delGrantedGroupRole = delGrantedGroupRole;
    }
    
    /**
     * Group role-group grants use GrantedGroupRolegroup; with these three lists the set of
     * twenty-four is complete.
     */
    List<GrantedGroupRolegroup> addGrantedGroupRolegroup = new ArrayList<>();
    public List<GrantedGroupRolegroup> getAddGrantedGroupRolegroup() {
        return addGrantedGroupRolegroup;
    }
    public void setAddGrantedGroupRolegroup(List<GrantedGroupRolegroup> addGrantedGroupRolegroup) {
        this.addGrantedGroupRolegroup = addGrantedGroupRolegroup;
    }

    List<GrantedGroupRolegroup> updGrantedGroupRolegroup = new ArrayList<>();
    public List<GrantedGroupRolegroup> getUpdGrantedGroupRolegroup() {
        return updGrantedGroupRolegroup;
    }
    public void setUpdGrantedGroupRolegroup(List<GrantedGroupRolegroup> updGrantedGroupRolegroup) {
        this.updGrantedGroupRolegroup = updGrantedGroupRolegroup;
    }
    
    /**
     * Holds group role-group grants to remove. As with every list here, it starts empty unless a
     * setter replaces it.
     */
    List<GrantedGroupRolegroup> delGrantedGroupRolegroup = new ArrayList<>();
    public List<GrantedGroupRolegroup> getDelGrantedGroupRolegroup() {
        return delGrantedGroupRolegroup;
    }
    public void setDelGrantedGroupRolegroup(List<GrantedGroupRolegroup> delGrantedGroupRolegroup) {
        this.delGrantedGroupRolegroup = delGrantedGroupRolegroup;
    }
    
}
