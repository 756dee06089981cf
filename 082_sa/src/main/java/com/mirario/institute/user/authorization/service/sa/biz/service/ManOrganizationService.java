/*
 * Works out which organization IDs the current user may manage, based on holding the BIZ_ROLECODE
 * role in application BIZ_APPLICATION_ID either directly or through a group. It offers those IDs
 * as a list, or widened with direct or all sub-organizations. The private resolver caches its
 * result in ManOrganizationContext, so later calls reuse the first set. All three public methods
 * go through it, and each returns a fresh list.
 */
package com.mirario.institute.user.authorization.service.sa.biz.service;

import com.mirario.institute.common.transmit.user.UserContext;
import com.mirario.institute.user.authorization.service.sa.application.exception.ApplicationException;
import com.mirario.institute.user.authorization.service.sa.biz.context.ManOrganizationContext;
import com.mirario.institute.user.authorization.service.sa.biz.remote.BizRemoteAccountService;
import com.mirario.institute.user.authorization.service.sa.biz.remote.BizRemoteGroupService;
import com.mirario.institute.user.authorization.service.sa.biz.remote.BizRemoteOrganizationService;
import com.mirario.institute.user.authorization.service.sa.biz.remote.BizRemoteSecurityAccountService;
import com.mirario.institute.user.authorization.service.sa.biz.remote.user.entity.BizRemoteGroup;
import com.mirario.institute.user.authorization.service.sa.biz.remote.user.entity.BizRemoteGroupOrganizationAccount;
import com.mirario.institute.user.authorization.service.sa.biz.remote.user.model.BizRemoteSecurityAccount;
import com.mirario.institute.user.authorization.service.sa.biz.remote.user.vo.response.BizRemoteSecurityAccountInfoResponseData;
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;
import com.mirario.institute.user.authorization.service.sa.role.service.SecurityRoleService;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ManOrganizationService {
    private static final String BIZ_APPLICATION_ID = "10";
    private static final String BIZ_ROLECODE = "user-authz-org-admin";

    @Autowired
    private BizRemoteSecurityAccountService securityAccountService;

    @Autowired
    private SecurityRoleService securityRoleService;

    @Autowired
    private BizRemoteAccountService accountService;

    @Autowired
    private BizRemoteGroupService groupService;

    @Autowired
    private BizRemoteOrganizationService orgService;

    /**
     * Resolves in this order: the context cache, then the security account by username, then the
     * role's holders, then the groups. A non-null cached set is returned as is, without a fresh
     * lookup.
     */
    private Set<String> manOrganizationIds() {
        Set<String> manOrganizationIds = ManOrganizationContext.getManOrganizationIds();
        if(manOrganizationIds!=null) {
            return manOrganizationIds;
        }

        manOrganizationIds = new LinkedHashSet<>();

        String accountName = UserContext.getUsername();
        BizRemoteSecurityAccountInfoResponseData securityAccountInfo = securityAccountService.loadSecurityAccountInfo(accountName);
        BizRemoteSecurityAccount manAccount = securityAccountInfo.getAccount();
        // When there is no security account, an empty set is returned without caching or throwing,
        // so callers get an empty list and their own permission checks fail.
        if(manAccount==null) {
            return manOrganizationIds;
        }
        String manAccountId = manAccount.getId();
        List<String> manAccountGroupIds = new ArrayList<>(securityAccountInfo.getGroupIds());

        //1.获取bizappid的[user-authz-org-admin]角色
        Role manRole = securityRoleService.loadRole(BIZ_APPLICATION_ID, BIZ_ROLECODE);
        //2.获取拥有[user-authz-org-admin]角色的用户列表
        List<String> roleAccountIds = securityRoleService.loadAccountIdsByApplicationRole(BIZ_APPLICATION_ID, manRole.getId());
        //3.获取拥有[user-authz-org-admin]角色的用户组列表
        List<String> roleGroupIds = securityRoleService.loadGroupIdsByApplicationRole(BIZ_APPLICATION_ID, manRole.getId());
        // Only groups the account belongs to that also hold the role count; retainAll keeps the
        // intersection, so account groups [a,b,c] and role groups [b,d] give [b].
        List<String> groupIds = new ArrayList<>(manAccountGroupIds);
        groupIds.retainAll(roleGroupIds);
        if(groupIds!=null && groupIds.size()>0) {
            List<BizRemoteGroup> groups = groupService.listGroupByIds(groupIds);
            if(groups!=null) {
                for(BizRemoteGroup group : groups) {
                    // A type "1" group adds the account's own organization, and a type "2" group
                    // adds each organization returned for the account and the matched groups;
                    // other types add nothing.
                    if("1".equals(group.getType())) {
                        manOrganizationIds.add(manAccount.getOrganizationId());
                    } else if("2".equals(group.getType())) {
                        List<BizRemoteGroupOrganizationAccount> groupOrganizationAccounts = groupService.listGroupOrganizationAccount(manAccountId, groupIds, 1);
                        if(groupOrganizationAccounts!=null && groupOrganizationAccounts.size()>0) {
                            for(BizRemoteGroupOrganizationAccount groupOrganizationAccount : groupOrganizationAccounts) {
                                manOrganizationIds.add(groupOrganizationAccount.getOrganization().getId());
                            }
                        }
                    }
                }
            }

        }
        // Holding the role directly also adds the account's own organization; the set drops the
        // duplicate if a group already added it.
        if(roleAccountIds.contains(manAccountId)) {
            manOrganizationIds.add(manAccount.getOrganizationId());
        }

        // An empty result throws instead of being cached, so the whole lookup runs again on the
        // next call.
        if(manOrganizationIds.isEmpty()) {
            throw new ApplicationException().newInstance(403, "当前用户没有管理权限");
        }

        ManOrganizationContext.setManOrganizationIds(manOrganizationIds);
        return manOrganizationIds;
    }

    /**
     * Copies the cached set into a new list so callers cannot change the cache through it.
     */
    public List<String> manSelfOrganizationIds() {
        Set<String> manOrganizationIds = manOrganizationIds();

        return new ArrayList<>(manOrganizationIds);
    }

    public List<String> manDirectSubOrganizationIds() {
        Set<String> manOrganizationIds = manOrganizationIds();
        // collect into a copy so the cached set is neither modified nor iterated while growing
        Set<String> result = new LinkedHashSet<>(manOrganizationIds);
        for(String orgId : manOrganizationIds) {
            Set<String> directSubOrganizationIds = orgService.getDirectSubOrganizationIds(orgId);
            result.addAll(directSubOrganizationIds);
        }
        return new ArrayList<>(result);
    }

    /**
     * Works like manDirectSubOrganizationIds but adds every descendant from orgService; the
     * managed IDs come first in the result, in insertion order.
     */
    public List<String> manAllSubOrganizationIds() {
        Set<String> manOrganizationIds = manOrganizationIds();
        Set<String> result = new LinkedHashSet<>(manOrganizationIds);
        for(String orgId : manOrganizationIds) {
            Set<String> allSubOrganizationIds = orgService.getAllSubOrganizationIds(orgId);
            result.addAll(allSubOrganizationIds);
        }
        return new ArrayList<>(result);
    }
}
