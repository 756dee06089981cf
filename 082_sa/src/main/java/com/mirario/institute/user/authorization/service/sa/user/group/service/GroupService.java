/*
 * Keeps groups in step with external records by external id. A group not yet stored is inserted,
 * and an existing one is merged with the stored row and updated. A delete removes the stored row
 * by its own id. It also lists the account ids linked to a group through the account-group
 * repository, the same query AccountService offers.
 */
package com.mirario.institute.user.authorization.service.sa.user.group.service;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.user.authorization.service.sa.user.account.repository.AccountGroupRepository;
import com.mirario.institute.user.authorization.service.sa.user.group.entity.Group;
import com.mirario.institute.user.authorization.service.sa.user.group.repository.GroupRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GroupService {

    @Autowired
    private GroupRepository groupRepository;

    @Autowired
    private AccountGroupRepository accountGroupRepository;

    public List<String> findAccountIdsByGroupId(String groupId) {
        return this.accountGroupRepository.findAccountIdsByGroupId(groupId);
    }

    /**
     * When a match exists, the update writes the result of DomainUtils.merge(group, tmp), not the
     * group passed in.
     */
    public void saveOrUpdate(Group group) {
        String externalId = group.getExternalId();
        Group tmp = this.groupRepository.findByExternalId(externalId);
        if (tmp == null) {
            this.groupRepository.insert(group);
        } else {
            group = (Group) DomainUtils.merge(group, tmp);
            this.groupRepository.update(group);
        }
    }

    /**
     * Does nothing when no stored group has this external id. Deleting a group here does not touch
     * its account-group links.
     */
    public void delete(Group group) {
        String externalId = group.getExternalId();
        Group tmp = this.groupRepository.findByExternalId(externalId);
        if (tmp != null) {
            this.groupRepository.delete(tmp.getId());
        }
    }

}
