/*
 * Manages accounts on top of the base service and keeps each account's group and role link rows in
 * step with a requested list. The account repository backs the base class and the username lookup,
 * while the two link repositories serve paged reads and reconciliation. Reconciliation first reads
 * the account's current links by accountId. It then keeps those whose group or role id is
 * requested again, inserts the remaining requested links with the account's id and company id, and
 * deletes the links that were not requested.
 */
package com.mirario.institute.developer.center.backend.management.domain.service;

import com.mirario.institute.developer.center.backend.common.service.ABaseService;
import com.mirario.institute.developer.center.backend.management.domain.entity.Account;
import com.mirario.institute.developer.center.backend.management.domain.entity.AccountGroup;
import com.mirario.institute.developer.center.backend.management.domain.entity.AccountRole;
import com.mirario.institute.developer.center.backend.management.domain.repository.AccountGroupRepository;
import com.mirario.institute.developer.center.backend.management.domain.repository.AccountRepository;
import com.mirario.institute.developer.center.backend.management.domain.repository.AccountRoleRepository;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

/**
 * 账号服务：账号及其用户组、角色关联
 */
@Service
public class AccountService extends ABaseService<Account, AccountRepository> {

    @Autowired
    private AccountRepository accountRepository;
    @Autowired
    private AccountGroupRepository accountGroupRepository;
    @Autowired
    private AccountRoleRepository accountRoleRepository;

    /**
     * Hands the injected account repository to the base service, so inherited operations such as
     * delete run against it.
     */
    @Override
    public AccountRepository getRepo() {
        return this.accountRepository;
    }

    /**
     * Delegates to the repository query. It returns null when the username is unknown and throws
     * when the username matches several rows.
     */
    public Account selectByUsername(String username) {
        return accountRepository.selectByUsername(username);
    }

    public void deleteBatch(List<String> ids) {
        // Deletes one id at a time through the inherited delete. An empty list does nothing, and a
        // null list throws NullPointerException.
        ids.forEach(this::delete);
    }

    public Page<AccountGroup> selectAccountGroups(int pageIndex, int pageSize, Map<String, Object> mapBean) {
        // Passes loadAll false and a null orderBy map. mapBean is turned into filters by
        // AccountGroupRepository.convertToSpec, so only the accountId and groupId keys take
        // effect.
        return accountGroupRepository.selectPageList(false, pageIndex, pageSize, mapBean, null);
    }

    public Page<AccountRole> selectAccountRoles(int pageIndex, int pageSize, Map<String, Object> mapBean) {
        // Same paging call as for groups, filtered through AccountRoleRepository.convertToSpec on
        // accountId and roleId.
        return accountRoleRepository.selectPageList(false, pageIndex, pageSize, mapBean, null);
    }

    /**
     * 使账号的用户组恰为给定的集合：已有的保留，新的插入，其余删除
     */
    public void relateAccountGroups(Account account, List<AccountGroup> accountGroups) {
        Map<String, Object> mapBean = new HashMap<>();
        mapBean.put("accountId", account.getId());
        // Keyed by group id. If two existing rows share a group id, only the later one stays in
        // the map, so the earlier row is neither matched nor deleted.
        Map<String, AccountGroup> exists = new LinkedHashMap<>();
        for (AccountGroup accountGroup : accountGroupRepository.selectList(mapBean, null)) {
            exists.put(accountGroup.getGroupId(), accountGroup);
        }
        // Example: the current links are g1 and g2, and the requested links are g2 and g3. g2 is
        // removed from the map and skipped, g3 is inserted, and g1, still in the map, is deleted
        // below. An empty request list deletes every current link.
        for (AccountGroup accountGroup : accountGroups) {
            // remove both tests for a match and consumes it, so a kept link cannot be deleted
            // later. A group id requested twice that was not already linked is inserted twice,
            // because both removals return null.
            if (exists.remove(accountGroup.getGroupId()) != null) {
                continue;
            }
            // The caller's own list elements are filled in and inserted, so they gain the account
            // id and company id.
            accountGroup.setCompanyId(account.getCompanyId());
            accountGroup.setAccountId(account.getId());
            accountGroupRepository.insert(accountGroup);
        }
        // The entries left over had no match in the request. Deletion uses the link row's id, not
        // the group id.
        for (AccountGroup accountGroup : exists.values()) {
            accountGroupRepository.deleteById(accountGroup.getId());
        }
    }

    /**
     * 使账号的角色恰为给定的集合：已有的保留，新的插入，其余删除
     */
    public void relateAccountRoles(Account account, List<AccountRole> accountRoles) {
        Map<String, Object> mapBean = new HashMap<>();
        mapBean.put("accountId", account.getId());
        // Keyed by role id with the same rules as the group case: the last duplicate wins, and
        // insertion order is kept for the delete pass.
        Map<String, AccountRole> exists = new LinkedHashMap<>();
        for (AccountRole accountRole : accountRoleRepository.selectList(mapBean, null)) {
            exists.put(accountRole.getRoleId(), accountRole);
        }
        for (AccountRole accountRole : accountRoles) {
            // Example: current roles r1 and r2, requested r2: r2 is kept, nothing is inserted, and
            // r1 is deleted below.
            if (exists.remove(accountRole.getRoleId()) != null) {
                continue;
            }
            // Copies the account's company id and id onto each new link before insert.
            accountRole.setCompanyId(account.getCompanyId());
            accountRole.setAccountId(account.getId());
            accountRoleRepository.insert(accountRole);
        }
        // Each role link still in the map was not requested and is removed by its row id.
        for (AccountRole accountRole : exists.values()) {
            accountRoleRepository.deleteById(accountRole.getId());
        }
    }
}
