/*
 * Gathers everything one batch authorization covers: role groups, application roles, accounts,
 * user scopes and groups, each held as a list. It extends the shared base model and adds only
 * these lists with plain accessors, plus a Lombok toString and no-argument and all-arguments
 * constructors.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantbatch;

import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity.Account;
import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.role.ApplicationRole;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.group.GroupModel;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.rolegroup.Rolegroup;
import com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.system.UserScope;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.util.List;

/**
 * 批次授权详情
 */
@SuppressWarnings("ALL")
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class GrantBatchAccountRoleDetail extends ABaseModal {
    private static final long serialVersionUID = -3637794617433900823L;

    public List<Rolegroup> getRolegroups() {
        return rolegroups;
    }

    public void setRolegroups(List<Rolegroup> rolegroups) {
        this.rolegroups = rolegroups;
    }

    /**
     * Each list starts as an empty mutable ArrayList, so a freshly built object never returns
     * null. A setter or the all-arguments constructor can still store null. Getters hand out the
     * stored list itself, so adding to it changes this object.
     */
    private List<Rolegroup> rolegroups = Lists.newArrayList();

    public List<ApplicationRole> getApplicationRoles() {
        return applicationRoles;
    }

    public void setApplicationRoles(List<ApplicationRole> applicationRoles) {
        this.applicationRoles = applicationRoles;
    }

    private List<ApplicationRole> applicationRoles = Lists.newArrayList();

    public List<Account> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<Account> accounts) {
        this.accounts = accounts;
    }

    private List<Account> accounts = Lists.newArrayList();

    public List<UserScope> getUserScopes() {
        return userScopes;
    }

    public void setUserScopes(List<UserScope> userScopes) {
        this.userScopes = userScopes;
    }

    private List<UserScope> userScopes = Lists.newArrayList();

    public List<GroupModel> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupModel> groups) {
        this.groups = groups;
    }

    /**
     * The all-arguments constructor takes the lists in declaration order: rolegroups,
     * applicationRoles, accounts, userScopes, groups.
     */
    private List<GroupModel> groups = Lists.newArrayList();
}
