/*
 * Keeps accounts and their group links in step with records from elsewhere. Accounts are matched
 * by external id. A missing account is inserted, and an existing one is merged with the stored row
 * and updated. A delete finds the stored row by external id and removes it by its own id.
 * Account-group links are keyed by the pair of account id and group id, read through getId on the
 * objects passed in. Saving a link that already exists makes it live again. The two id lookups
 * pass straight through to the link repository.
 */
package com.mirario.institute.user.authorization.service.sa.user.account.service;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.user.authorization.service.sa.user.account.entity.Account;
import com.mirario.institute.user.authorization.service.sa.user.account.entity.AccountGroup;
import com.mirario.institute.user.authorization.service.sa.user.account.repository.AccountGroupRepository;
import com.mirario.institute.user.authorization.service.sa.user.account.repository.AccountRepository;
import com.mirario.institute.user.authorization.service.sa.user.group.entity.Group;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccountService {

    @Autowired
    private AccountRepository accountRepository;

    @Autowired
    private AccountGroupRepository accountGroupRepository;

    /**
     * This is an upsert keyed only on external id. In the update branch the account that gets
     * written is the result of DomainUtils.merge(account, tmp), not the object the caller passed
     * in.
     */
    public void saveOrUpdate(Account account) {
        String externalId = account.getExternalId();
        Account tmp = this.accountRepository.findByExternalId(externalId);
        if (tmp == null) {
            this.accountRepository.insert(account);
        } else {
            account = (Account) DomainUtils.merge(account, tmp);
            this.accountRepository.update(account);
        }
    }

    /**
     * Does nothing when no stored account has this external id. The passed account only supplies
     * the external id, and the delete uses the stored row's id.
     */
    public void delete(Account account) {
        String externalId = account.getExternalId();
        Account tmp = this.accountRepository.findByExternalId(externalId);
        if (tmp != null) {
            this.accountRepository.delete(tmp.getId());
        }
    }

    /**
     * If the link already exists, the found row is merged into a fresh entity that holds only the
     * two ids. Deleted is then forced to false and the delete account and delete time are nulled,
     * so a link marked deleted becomes active again.
     */
    public void saveOrUpdateAccountGroup(Account account, Group group) {
        String accountId = account.getId();
        String groupId = group.getId();
        AccountGroup tmp = this.accountGroupRepository.findByAccountIdGroupId(accountId, groupId);
        if (tmp == null) {
            AccountGroup entity = new AccountGroup();
            entity.setAccountId(accountId);
            entity.setGroupId(groupId);
            entity.setDeleted(false);
            this.accountGroupRepository.insert(entity);
        } else {
            AccountGroup entity = new AccountGroup();
            entity.setAccountId(accountId);
            entity.setGroupId(groupId);
            entity = (AccountGroup) DomainUtils.merge(entity, tmp);
            entity.setDeleted(false);
            entity.setDeleteAccount(null);
            entity.setDeleteTime(null);
            this.accountGroupRepository.update(entity);
        }
    }

    /**
     * Does nothing when the pair has no stored link.
     */
    public void delAccountGroup(Account account, Group group) {
        String accountId = account.getId();
        String groupId = group.getId();
        AccountGroup tmp = this.accountGroupRepository.findByAccountIdGroupId(accountId, groupId);
        if (tmp != null) {
            this.accountGroupRepository.delete(tmp.getId());
        }
    }

    public List<String> findGroupIdsByAccountId(String accountId) {
        return this.accountGroupRepository.findGroupIdsByAccountId(accountId);
    }

    public List<String> findAccountIdsByGroupId(String groupId) {
        return this.accountGroupRepository.findAccountIdsByGroupId(groupId);
    }

}
