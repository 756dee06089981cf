/*
 * Manages the records of which accounts an operator has taken under management, along with each
 * managed account's role grants, across an account repository and a role repository. The write
 * methods are transactional and follow one pattern. Each loads the operator's man-grantable roles
 * and the target's current roles into maps keyed by account, role type and role primary key, then
 * inserts, updates or deletes rows one at a time. Every role row change publishes an add, update
 * or delete event, and every account-level change publishes a grant-admin and a man-grant-admin
 * event for the affected account. The read and statistics methods pass their filters to repository
 * queries and convert native tuples into model objects.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.service;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.mirario.institute.common.exception.BaseException;
import com.mirario.institute.common.utils.DateUtils;
import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.utils.MapBeanUtils;
import com.mirario.institute.common.utils.NativeResultProcessUtils;
import com.mirario.institute.user.authorization.service.sa.event.ManGrantedAccountGrantAdminEvent;
import com.mirario.institute.user.authorization.service.sa.event.ManGrantedAccountManGrantAdminEvent;
import com.mirario.institute.user.authorization.service.sa.event.ManGrantedAccountRoleAddEvent;
import com.mirario.institute.user.authorization.service.sa.event.ManGrantedAccountRoleDelEvent;
import com.mirario.institute.user.authorization.service.sa.event.ManGrantedAccountRoleUpdEvent;
import com.mirario.institute.user.authorization.service.sa.mangranted.entity.ManGrantedAccount;
import com.mirario.institute.user.authorization.service.sa.mangranted.entity.ManGrantedAccountRole;
import com.mirario.institute.user.authorization.service.sa.mangranted.modal.ManGrantedAccountRoleCount;
import com.mirario.institute.user.authorization.service.sa.mangranted.modal.ManGrantedAccountRolegroupCount;
import com.mirario.institute.user.authorization.service.sa.mangranted.modal.ManThreeAccountRelated;
import com.mirario.institute.user.authorization.service.sa.mangranted.repository.ManGrantedAccountRepository;
import com.mirario.institute.user.authorization.service.sa.mangranted.repository.ManGrantedAccountRoleRepository;
import com.mirario.institute.user.authorization.service.sa.utils.CommonUtil;
import com.mirario.institute.user.authorization.service.sa.utils.CurrentUserUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.Tuple;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service bean. Its three collaborators are field-injected and shared by all methods, and
 * it keeps no other state between calls.
 */
@Service
public class ManGrantedAccountService {

    /**
     * Used only for debug tracing of the composite role keys and replace steps, so the matching
     * logic can be followed in logs.
     */
    private static final Logger log = LoggerFactory.getLogger(ManGrantedAccountService.class);

    /**
     * Receives the role add, update and delete events and the two admin events that the write
     * methods publish after each change.
     */
    @Autowired
    private ApplicationEventPublisher applicationEventPublisher;

    /**
     * Stores the account-level grant records, which hold the granter, the target account id and
     * the audit accounts.
     */
    @Autowired
    private ManGrantedAccountRepository manGrantedAccountRepository;

    /**
     * Stores the per-role grant rows of each managed account, with their canGrant and canManGrant
     * flags and expiry dates.
     */
    @Autowired
    private ManGrantedAccountRoleRepository manGrantedAccountRoleRepository;

    /**
     * Forces the grantAccount filter to the operator and delegates to the repository's own paging
     * query, not to this class's selectPageList. A null mapBean is replaced by a fresh map, and a
     * non-null one is written into, so the caller's map gains the grantAccount entry.
     */
    public Page<ManGrantedAccount> query(String operateAccount, boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        if(mapBean == null) {
            mapBean = new HashMap<String, Object>();
        }
        mapBean.put("grantAccount", operateAccount);
        return manGrantedAccountRepository.selectPageList(loadAll, pageIndex, pageSize, mapBean, orderBy);
    }

    /**
     * Builds the page request and unpacks the loosely typed filter map into typed query
     * parameters. The includeNotDirect switch selects whether the operator alone, or a set of
     * granter accounts, scopes the rows.
     */
    public Page<ManGrantedAccount> selectPageList(String operateAccount, boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        if(loadAll){
            // When loadAll is set, paging is disabled by asking for one huge first page. For
            // example, index 3 with size 20 becomes index 0 with size Integer.MAX_VALUE, whatever
            // the caller passed.
            pageIndex = 0;
            pageSize = Integer.MAX_VALUE;
        }
        PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
        if(mapBean == null){
            mapBean = new HashMap<String, Object>();
        }
        // A missing or null flag counts as false, which falls through to the direct, operator-only
        // branch.
        Boolean includeNotDirect = MapBeanUtils.getBoolean(mapBean, "includeNotDirect");
        String grantAccount = "";
        if(includeNotDirect != null && includeNotDirect) {
            // The expansion starts from the grantAccount entry in the map, not from
            // operateAccount, so the caller must put that entry in for this branch to find
            // anything.
            List<ManGrantedAccount> list = manGrantedAccountRepository.selectByGrantAccount(MapBeanUtils.getString(mapBean, "grantAccount"));
            Set<String> ids = Sets.newHashSet();
            if(list != null && !list.isEmpty()) {
                ids = list.stream().map(manGrantedAccount-> manGrantedAccount.getAccountId()).collect(Collectors.toSet());
            }
            ids.add(MapBeanUtils.getString(mapBean, "grantAccount"));
            mapBean.put("grantAccounts", ids.toArray(new String[ids.size()]));
        }else{
            // Direct case: only the operator scopes the rows. In the other branch grantAccount
            // stays the empty string, which the call below turns into null.
            grantAccount = operateAccount;
        }

        String keyword = MapBeanUtils.getString(mapBean, "keyword");
        String[] keywordIdentityTypeIds = MapBeanUtils.getStringValues(mapBean, "keywordIdentityTypeIds");
        String[] keywordOrganizationIds = MapBeanUtils.getStringValues(mapBean, "keywordOrganizationIds");
        String identityType = MapBeanUtils.getString(mapBean, "identityType");
        String[] organizationIds = MapBeanUtils.getStringValues(mapBean, "organizationIds");
        String state = MapBeanUtils.getString(mapBean, "state");
        String[] grantAccounts = MapBeanUtils.getStringValues(mapBean, "grantAccounts");

        // Each list filter is passed together with its length, and both are null when the filter
        // is absent. Empty strings are passed as null, the same as an absent filter.
        return manGrantedAccountRepository.selectPageList(
                StringUtils.isNotEmpty(keyword) ? keyword : null,
                keywordIdentityTypeIds == null ? null : Lists.newArrayList(keywordIdentityTypeIds),
                keywordIdentityTypeIds == null ? null : keywordIdentityTypeIds.length,
                keywordOrganizationIds == null ? null : Lists.newArrayList(keywordOrganizationIds),
                keywordOrganizationIds == null ? null : keywordOrganizationIds.length,
                StringUtils.isNotEmpty(identityType) ? identityType : null,
                organizationIds == null ? null : Lists.newArrayList(organizationIds),
                organizationIds == null ? null : organizationIds.length,
                StringUtils.isNotEmpty(state) ? state : null,
                StringUtils.isNotEmpty(grantAccount) ? grantAccount : null,
                grantAccounts == null ? null : Lists.newArrayList(grantAccounts),
                grantAccounts == null ? null : grantAccounts.length,
                pageRequest
        );
    }

    public ManGrantedAccount load(String id) {
        return manGrantedAccountRepository.selectById(id);
    }

    public List<ManGrantedAccount> loadByGrantAccount(String grantAccount) {
        return manGrantedAccountRepository.selectByGrantAccount(grantAccount);
    }

    /**
     * Looks up a grant record for accountId under the given granter. The write methods treat a
     * null result as the signal to insert rather than update.
     */
    public ManGrantedAccount loadByAccountId(String operateAccount, String accountId) {
        return manGrantedAccountRepository.selectByAccountId(operateAccount, accountId);
    }

    public List<ManGrantedAccountRole> loadRolesByAccountId(String operateAccount, String accountId) {
        return manGrantedAccountRoleRepository.findAllByAccountId(operateAccount, accountId);
    }

    /**
     * Runs two queries and concatenates their results, role rows first and then rolegroup rows. No
     * deduplication is done between the two lists.
     */
    public List<ManGrantedAccountRole> loadAllRoles(String accountId) {
        List<ManGrantedAccountRole> manGrantedAccountRoles = Lists.newArrayList();
        manGrantedAccountRoles.addAll(manGrantedAccountRoleRepository.findManGrantRoleAll(accountId));
        manGrantedAccountRoles.addAll(manGrantedAccountRoleRepository.findManGrantRolegroupAll(accountId));
        return manGrantedAccountRoles;
    }

    public List<ManGrantedAccountRole> loadCanGrantRolesByAccountId(String accountId) {
        // Truncates the current time to midnight through a format-and-parse round trip. For
        // example, 15:42:10 becomes 00:00:00 on the same day, and that day start is the reference
        // date for the query.
        String d = DateUtils.formatDate(DateUtils.now(), "yyyy-MM-dd");
        Date today = DateUtils.parseDate(d + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
        return manGrantedAccountRoleRepository.findCanGrantByAccountId(accountId, today);
    }


    /**
     * Uses the same midnight truncation as loadCanGrantRolesByAccountId, so both queries compare
     * against the start of the current day.
     */
    public List<ManGrantedAccountRole> loadCanManGrantRolesByAccountId(String accountId) {
        String d = DateUtils.formatDate(DateUtils.now(), "yyyy-MM-dd");
        Date today = DateUtils.parseDate(d + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
        return manGrantedAccountRoleRepository.findCanManGrantByAccountId(accountId, today);
    }

    /**
     * Adds or refreshes the grant record for each listed account with the operator as granter,
     * then adds or updates each listed role on it. Roles the account already holds that are not in
     * the list are left untouched, unlike updateManGrantedAccountRoles, which deletes them.
     */
    @Transactional
    public void postManGrantedAccountRoles(String operateAccount, Date grantExpiredDate, List<ManGrantedAccount> accounts, List<ManGrantedAccountRole> manGrantedAccountRoles) {
        boolean isSuperAdmin = CommonUtil.isSuperAdmin(operateAccount);
        List<ManGrantedAccountRole> canManGrantRoles = this.loadCanManGrantRolesByAccountId(operateAccount);
        Map<String, ManGrantedAccountRole> canManGrantRoleMap = new HashMap<String, ManGrantedAccountRole>();
        for(ManGrantedAccountRole manGrantedAccountRole : canManGrantRoles) {
            String canManGrantRoleKey = String.format("%s__%s__%s", manGrantedAccountRole.getAccountId(), manGrantedAccountRole.getRoleType(), manGrantedAccountRole.getRolePk());
            canManGrantRoleMap.put(canManGrantRoleKey, manGrantedAccountRole);
        }

        for(ManGrantedAccount manGrantedAccount : accounts) {
            String accountId = manGrantedAccount.getAccountId();
            ManGrantedAccount entity = this.loadByAccountId(operateAccount, accountId);
            // A new target gets the operator as granter and adder with the current grant time. An
            // existing target is updated with the merge of the incoming and the stored record,
            // with the operator as editor.
            if(entity == null) {
                manGrantedAccount.setGrantAccount(operateAccount);
                manGrantedAccount.setGrantTime(DateUtils.now());
                manGrantedAccount.setAddAccount(operateAccount);
                manGrantedAccountRepository.insert(manGrantedAccount);
            } else {
                manGrantedAccount = DomainUtils.merge(manGrantedAccount, entity);
                manGrantedAccount.setEditAccount(operateAccount);
                manGrantedAccountRepository.update(manGrantedAccount);
            }

            List<ManGrantedAccountRole> existRoles = this.loadRolesByAccountId(operateAccount, accountId);
            Map<String, ManGrantedAccountRole> existRoleMap = new HashMap<String, ManGrantedAccountRole>();
            for(ManGrantedAccountRole manGrantedAccountRole : existRoles) {
                String accountRoleKey = String.format("%s__%s__%s", manGrantedAccountRole.getAccountId(), manGrantedAccountRole.getRoleType(), manGrantedAccountRole.getRolePk());
                existRoleMap.put(accountRoleKey, manGrantedAccountRole);
            }

            if(manGrantedAccountRoles != null && !manGrantedAccountRoles.isEmpty()) {
                for(ManGrantedAccountRole manGrantedAccountRole : manGrantedAccountRoles) {
                    String canManGrantRoleKey = String.format("%s__%s__%s", operateAccount, manGrantedAccountRole.getRoleType(), manGrantedAccountRole.getRolePk());
                    // Non-super-admin operators silently skip roles they may not man-grant, with
                    // no error and no event. Super admins bypass the check.
                    if(!isSuperAdmin && !canManGrantRoleMap.containsKey(canManGrantRoleKey)) {
                        continue;
                    }

                    // Runs before any write for this role, and any exception it throws propagates
                    // out of this transactional method.
                    manGrantedAccountRole.validateMan(operateAccount);
                    String accountRoleKey = String.format("%s__%s__%s", accountId, manGrantedAccountRole.getRoleType(), manGrantedAccountRole.getRolePk());
                    if(existRoleMap.containsKey(accountRoleKey)) {
                        // The snapshot is copied into a fresh object before r is mutated. Without
                        // the copy, r and the map entry are the same object, and the update event
                        // would carry identical before and after states.
                        ManGrantedAccountRole oldR = DomainUtils.merge(new ManGrantedAccountRole(), existRoleMap.get(accountRoleKey));
                        ManGrantedAccountRole r = existRoleMap.get(accountRoleKey);
                        r.setAccountId(accountId);
                        r.setCanGrant(manGrantedAccountRole.getCanGrant());
                        r.setCanManGrant(manGrantedAccountRole.getCanManGrant());
                        r.setGrantExpiredDate(grantExpiredDate);
                        r.setGrantTime(DateUtils.now());
                        r.setEditAccount(operateAccount);
                        manGrantedAccountRoleRepository.update(r);
                        applicationEventPublisher.publishEvent(new ManGrantedAccountRoleUpdEvent(oldR, r, operateAccount, DateUtils.now()));
                    } else {
                        // The incoming object itself is inserted. Its id is cleared so it is
                        // stored as a new row. Because the same incoming objects are reused for
                        // the next account in the outer loop, id and accountId are reset on every
                        // pass.
                        ManGrantedAccountRole r = manGrantedAccountRole;
                        r.setId(null);
                        r.setAccountId(accountId);
                        r.setGrantExpiredDate(grantExpiredDate);
                        r.setGrantAccount(operateAccount);
                        r.setGrantTime(DateUtils.now());
                        r.setAddAccount(operateAccount);
                        manGrantedAccountRoleRepository.insert(r);
                        applicationEventPublisher.publishEvent(new ManGrantedAccountRoleAddEvent(r, operateAccount, DateUtils.now()));
                    }
                }
            }

            // Both admin events fire once per account, even when every role was skipped.
            applicationEventPublisher.publishEvent(new ManGrantedAccountGrantAdminEvent(accountId, operateAccount));
            applicationEventPublisher.publishEvent(new ManGrantedAccountManGrantAdminEvent(accountId, operateAccount));
        }
    }

    /**
     * Replaces the role set of one grant record so that it matches the request: listed roles are
     * updated or inserted, and unlisted ones are deleted. Only the account recorded as granter may
     * do this; anyone else gets a RuntimeException carrying a message key.
     */
    @Transactional
    public void updateManGrantedAccountRoles(String operateAccount, Date grantExpiredDate, String id, List<ManGrantedAccountRole> manGrantedAccountRoles) {
        boolean isSuperAdmin = CommonUtil.isSuperAdmin(operateAccount);
        ManGrantedAccount tmp = this.load(id);
        if(!operateAccount.equals(tmp.getGrantAccount())) {
            throw new RuntimeException("exception.manGrantedAccountService.no.mangrant");
       }

        List<ManGrantedAccountRole> updates = Lists.newArrayList();
        List<ManGrantedAccountRole> saves = Lists.newArrayList();
        List<ManGrantedAccountRole> canManGrantRoles = this.loadCanManGrantRolesByAccountId(operateAccount);
        Map<String, ManGrantedAccountRole> canManGrantRoleMap = new HashMap<String, ManGrantedAccountRole>();
        for(ManGrantedAccountRole manGrantedAccountRole : canManGrantRoles) {
            String canManGrantRoleKey = String.format("%s__%s__%s", manGrantedAccountRole.getAccountId(), manGrantedAccountRole.getRoleType(), manGrantedAccountRole.getRolePk());
            log.debug("canManGrantRoleMap.canManGrantRoleKey {}", canManGrantRoleKey);
            canManGrantRoleMap.put(canManGrantRoleKey, manGrantedAccountRole);
        }

        String accountId = tmp.getAccountId();
        List<ManGrantedAccountRole> existRoles = this.loadRolesByAccountId(operateAccount, accountId);
        Map<String, ManGrantedAccountRole> existRoleMap = new HashMap<String, ManGrantedAccountRole>();
        for(ManGrantedAccountRole manGrantedAccountRole : existRoles) {
            String accountRolekey = String.format("%s__%s__%s", manGrantedAccountRole.getAccountId(), manGrantedAccountRole.getRoleType(), manGrantedAccountRole.getRolePk());
            log.debug("existRoleMap.accountRolekey {}", accountRolekey);
            existRoleMap.put(accountRolekey, manGrantedAccountRole);
        }

        if(manGrantedAccountRoles != null && !manGrantedAccountRoles.isEmpty()) {
            for(ManGrantedAccountRole manGrantedAccountRole : manGrantedAccountRoles) {
                // The target id is stamped on every incoming role before the permission check, so
                // even skipped roles leave this method carrying it.
                manGrantedAccountRole.setAccountId(accountId);
                String canManGrantRoleKey = String.format("%s__%s__%s", operateAccount, manGrantedAccountRole.getRoleType(), manGrantedAccountRole.getRolePk());
                if(!isSuperAdmin && !canManGrantRoleMap.containsKey(canManGrantRoleKey)) {
                    continue;
                }

                manGrantedAccountRole.validateMan(operateAccount);
                String accountRolekey = String.format("%s__%s__%s", accountId, manGrantedAccountRole.getRoleType(), manGrantedAccountRole.getRolePk());
                log.debug("accountRolekey {}", accountRolekey);
                // Unlike postManGrantedAccountRoles, this update path keeps the stored grantTime
                // and changes only the flags, the expiry and the editor.
                if(existRoleMap.containsKey(accountRolekey)) {
                    ManGrantedAccountRole r;
                    log.debug("update accountRolekey {}", accountRolekey);
                    ManGrantedAccountRole oldR = DomainUtils.merge(new ManGrantedAccountRole(), existRoleMap.get(accountRolekey));
                    r = existRoleMap.get(accountRolekey);
                    r.setAccountId(accountId);
                    r.setCanGrant(manGrantedAccountRole.getCanGrant());
                    r.setCanManGrant(manGrantedAccountRole.getCanManGrant());
                    r.setGrantExpiredDate(grantExpiredDate);
                    r.setEditAccount(operateAccount);
                    updates.add(r);
                    manGrantedAccountRoleRepository.update(r);
                    applicationEventPublisher.publishEvent(new ManGrantedAccountRoleUpdEvent(oldR, r, operateAccount, DateUtils.now()));
                    // Matched keys are removed so that afterwards the map holds only roles absent
                    // from the request. For example, with existing {R1, R2, R3} and request {R1,
                    // R4}, R1 is updated, R4 is inserted, and R2 and R3 remain for the deletion
                    // loop.
                    existRoleMap.remove(accountRolekey);
                } else {
                    log.debug("insert accountRolekey {}", accountRolekey);
                    ManGrantedAccountRole r = manGrantedAccountRole;
                    r.setId(null);
                    r.setAccountId(accountId);
                    r.setGrantExpiredDate(grantExpiredDate);
                    r.setGrantAccount(operateAccount);
                    r.setGrantTime(DateUtils.now());
                    r.setAddAccount(operateAccount);
                    saves.add(r);
                    manGrantedAccountRoleRepository.insert(r);
                    applicationEventPublisher.publishEvent(new ManGrantedAccountRoleAddEvent(r, operateAccount, DateUtils.now()));
                }
            }
        }

        // Leftover roles are deleted only when the operator is a super admin or may man-grant that
        // role. Other leftovers stay on the account.
        for(ManGrantedAccountRole manGrantedAccountRole : existRoleMap.values()) {
            String canManGrantRoleKey = String.format("%s__%s__%s", operateAccount, manGrantedAccountRole.getRoleType(), manGrantedAccountRole.getRolePk());
            if(!CommonUtil.isSuperAdmin(operateAccount) && !canManGrantRoleMap.containsKey(canManGrantRoleKey)) {
                continue;
            }

            log.debug("delete {}", manGrantedAccountRole.getId());
            manGrantedAccountRoleRepository.delete(manGrantedAccountRole.getId());
            applicationEventPublisher.publishEvent(new ManGrantedAccountRoleDelEvent(manGrantedAccountRole, operateAccount, DateUtils.now()));
        }

        applicationEventPublisher.publishEvent(new ManGrantedAccountGrantAdminEvent(accountId, operateAccount));
        applicationEventPublisher.publishEvent(new ManGrantedAccountManGrantAdminEvent(accountId, operateAccount));
    }

    /**
     * Transfers everything the old account holds under this operator to newAccountId: its grant
     * record, the accounts it granted, and its role rows. The old record is then deleted. The
     * operator must be the record's granter, and the new account must differ from the old.
     */
    @Transactional
    public void replaceManGrantedAccount(String operateAccount, String id, ManGrantedAccount manGrantedAccount) {
        ManGrantedAccount tmp = this.load(id);
        if(!operateAccount.equals(tmp.getGrantAccount())) {
            throw new RuntimeException("exception.manGrantedAccountService.no.mangrant");
        }

        String accountId = tmp.getAccountId();
        log.debug("accountId is [{}]", accountId);

        String newAccountId = manGrantedAccount.getAccountId();
        log.debug("newAccountId is [{}]", newAccountId);
        if(accountId.equals(newAccountId)) {
            throw new RuntimeException("exception.manGrantedAccountService.replace.account.error");
        }

        // If the operator already manages the new account, the stored record is kept, and the
        // passed-in object is neither inserted nor merged.
        ManGrantedAccount entity = this.loadByAccountId(operateAccount, newAccountId);
        if(entity == null) {
            manGrantedAccount.setId(null);
            manGrantedAccount.setGrantAccount(operateAccount);
            manGrantedAccount.setGrantTime(DateUtils.now());
            manGrantedAccount.setAddAccount(operateAccount);
            manGrantedAccountRepository.insert(manGrantedAccount);
        }

        // Accounts that the old account granted are re-pointed to the new account. When the new
        // account already holds a record for the same target, the old record is deleted instead,
        // so the target is not listed twice under it.
        List<ManGrantedAccount> tmpManGrantedAccounts = this.loadByGrantAccount(accountId);
        for(ManGrantedAccount tmpManGrantedAccount : tmpManGrantedAccounts) {
            ManGrantedAccount tmpEntity = this.loadByAccountId(newAccountId, tmpManGrantedAccount.getAccountId());
            if(tmpEntity == null) {
                tmpManGrantedAccount.setGrantAccount(newAccountId);
                tmpManGrantedAccount.setEditAccount(operateAccount);
                manGrantedAccountRepository.update(tmpManGrantedAccount);
            } else {
                manGrantedAccountRepository.delete(tmpManGrantedAccount.getId());
            }
        }

        // The keys leave out the account id because they compare the rows of two different
        // accounts, old and new, role by role.
        List<ManGrantedAccountRole> existRoles = this.loadRolesByAccountId(operateAccount, newAccountId);
        Map<String, ManGrantedAccountRole> existRoleMap = new HashMap<String, ManGrantedAccountRole>();
        for(ManGrantedAccountRole manGrantedAccountRole : existRoles) {
            String roleKey = String.format("%s__%s", manGrantedAccountRole.getRoleType(), manGrantedAccountRole.getRolePk());
            log.debug("existRole is [{}]", roleKey);
            existRoleMap.put(roleKey, manGrantedAccountRole);
        }
        List<ManGrantedAccountRole> replaceRoles = this.loadRolesByAccountId(operateAccount, accountId);
        for(ManGrantedAccountRole replaceManGrantedAccountRole : replaceRoles) {
            String roleKey = String.format("%s__%s", replaceManGrantedAccountRole.getRoleType(), replaceManGrantedAccountRole.getRolePk());
            log.debug("replaceRole is [{}]", roleKey);
            if(existRoleMap.containsKey(roleKey)) {
                ManGrantedAccountRole existManGrantedAccountRole = existRoleMap.get(roleKey);
                // The flags are only ever raised. A true on the replaced row sets true on the
                // surviving row, but a true already on the surviving row is never cleared.
                if(replaceManGrantedAccountRole.getCanGrant()) {
                    existManGrantedAccountRole.setCanGrant(true);
                }
                if(replaceManGrantedAccountRole.getCanManGrant()) {
                    existManGrantedAccountRole.setCanManGrant(true);
                }
                // The later expiry wins when both are set. For example, a replaced expiry of day
                // 30 against an existing one of day 10 yields day 30. If either side is null, the
                // result is null.
                if(replaceManGrantedAccountRole.getGrantExpiredDate() != null && existManGrantedAccountRole.getGrantExpiredDate() != null) {
                    if(replaceManGrantedAccountRole.getGrantExpiredDate().after(existManGrantedAccountRole.getGrantExpiredDate())) {
                        existManGrantedAccountRole.setGrantExpiredDate(replaceManGrantedAccountRole.getGrantExpiredDate());
                    }
                } else {
                    existManGrantedAccountRole.setGrantExpiredDate(null);
                }
                existManGrantedAccountRole.setEditAccount(operateAccount);
                existManGrantedAccountRole.validateMan(operateAccount);
                manGrantedAccountRoleRepository.update(existManGrantedAccountRole);
                // Once the surviving row holds the merged values, the duplicate row of the old
                // account is deleted.
                manGrantedAccountRoleRepository.delete(replaceManGrantedAccountRole.getId());
                log.debug("replaceRole delete");
            } else {
                // Roles that are only on the old account are moved by rewriting accountId on the
                // same row, which keeps its id.
                replaceManGrantedAccountRole.setAccountId(newAccountId);
                replaceManGrantedAccountRole.setEditAccount(operateAccount);
                replaceManGrantedAccountRole.validateMan(operateAccount);
                manGrantedAccountRoleRepository.update(replaceManGrantedAccountRole);
                log.debug("replaceRole update");
            }
        }
        // The old record is deleted only after its sub-grants and roles have been moved. Then both
        // accounts get their pair of admin events.
        manGrantedAccountRepository.delete(tmp.getId());
        applicationEventPublisher.publishEvent(new ManGrantedAccountGrantAdminEvent(accountId, operateAccount));
        applicationEventPublisher.publishEvent(new ManGrantedAccountManGrantAdminEvent(accountId, operateAccount));
        applicationEventPublisher.publishEvent(new ManGrantedAccountGrantAdminEvent(newAccountId, operateAccount));
        applicationEventPublisher.publishEvent(new ManGrantedAccountManGrantAdminEvent(newAccountId, operateAccount));
    }

    /**
     * Revokes a grant record together with everything that hangs off it, after the same granter
     * check as the other write methods.
     */
    @Transactional
    public void revokeManGrantedAccount(String operateAccount, String id) {
        ManGrantedAccount tmp = this.load(id);
        if(!operateAccount.equals(tmp.getGrantAccount())) {
            throw new RuntimeException("exception.manGrantedAccountService.no.mangrant");
        }

        String accountId = tmp.getAccountId();
        // Accounts that the revoked account granted, and their roles, are removed first, before
        // the revoked account's own roles and record.
        this.revokeManGrantedAccountNoDirect(operateAccount, accountId);
        this.revokeManGrantedAccountDirect(operateAccount, accountId, id);
    }

    /**
     * Deletes every role row of the account under this operator, publishing a delete event for
     * each, then deletes the record itself.
     */
    private void revokeManGrantedAccountDirect(String operateAccount, String accountId, String id) {
        List<ManGrantedAccountRole> existRoles = this.loadRolesByAccountId(operateAccount, accountId);
        for(ManGrantedAccountRole manGrantedAccountRole : existRoles) {
            manGrantedAccountRoleRepository.delete(manGrantedAccountRole.getId());
            applicationEventPublisher.publishEvent(new ManGrantedAccountRoleDelEvent(manGrantedAccountRole, operateAccount, DateUtils.now()));
        }
        manGrantedAccountRepository.delete(id);
        applicationEventPublisher.publishEvent(new ManGrantedAccountGrantAdminEvent(accountId, operateAccount));
        applicationEventPublisher.publishEvent(new ManGrantedAccountManGrantAdminEvent(accountId, operateAccount));
    }

    /**
     * Goes one level down: it removes the accounts the revoked account granted and their role
     * rows. Accounts granted by those accounts are not visited here.
     */
    private void revokeManGrantedAccountNoDirect(String operateAccount, String accountId) {
        List<ManGrantedAccount> list = manGrantedAccountRepository.selectByGrantAccount(accountId);
        if(list != null && !list.isEmpty()) {
            List<String> grantAccounts = list.stream().map(manGrantedAccount-> manGrantedAccount.getAccountId()).collect(Collectors.toList());
            if(grantAccounts != null && !grantAccounts.isEmpty()) {
                // The sub-account ids are passed to the role query under the grantAccounts key,
                // with no ordering argument.
                List<ManGrantedAccountRole> existRoles = manGrantedAccountRoleRepository.selectList(ImmutableMap.of("grantAccounts", grantAccounts.toArray(new String[grantAccounts.size()])), null);
                if(existRoles!=null && !existRoles.isEmpty()){
                    existRoles.stream().forEach(manGrantedAccountRole -> {
                        manGrantedAccountRoleRepository.delete(manGrantedAccountRole.getId());
                        applicationEventPublisher.publishEvent(new ManGrantedAccountRoleDelEvent(manGrantedAccountRole, operateAccount, DateUtils.now()));
                    });
                }
            }

            list.stream().forEach(manGrantedAccount -> {
                manGrantedAccountRepository.delete(manGrantedAccount.getId());
                // The revoked account, which is the granter of these records, is passed as the
                // second event argument here rather than operateAccount.
                applicationEventPublisher.publishEvent(new ManGrantedAccountGrantAdminEvent(manGrantedAccount.getAccountId(), accountId));
                applicationEventPublisher.publishEvent(new ManGrantedAccountManGrantAdminEvent(manGrantedAccount.getAccountId(), accountId));
            });
        }
    }

    /**
     * Rejects a null or empty id list up front through Validate. Each id is then revoked in turn
     * inside this transaction, so an exception on one id, such as an operator who is not its
     * granter, stops the remaining ids.
     */
    @Transactional
    public void revokeBatchManGrantedAccount(String operateAccount, List<String> ids) {
        Validate.notEmpty(ids, "exception.revokeBatchManGrantedAccount.ids.must.not.empty");
        ids.stream().forEach(id->revokeManGrantedAccount(operateAccount, id));
    }

    /**
     * Chooses the repository overload by whether accountId is given: an empty or null accountId
     * runs the query by role alone. Each tuple is converted into a ManThreeAccountRelated with
     * "id" passed to the converter.
     */
    public List<ManThreeAccountRelated> manThreeAccountRelated(String accountId,String rolePK,String roleType){

        List<Tuple> positionTests = Lists.newArrayList();
        if(StringUtils.isNotEmpty(accountId)){
            positionTests = manGrantedAccountRoleRepository.manThreeAccountRelated(accountId,rolePK,roleType);
        }else{
            positionTests = manGrantedAccountRoleRepository.manThreeAccountRelated(rolePK,roleType);
        }
        return positionTests.stream()
                .map(tuple -> {
                    ManThreeAccountRelated grantedAccountRoleCount = NativeResultProcessUtils.processResult(tuple,ManThreeAccountRelated.class,"id");
                    return grantedAccountRoleCount;
                })
                .collect(Collectors.toList());
    }

    public List<ManGrantedAccountRole> findCanManGrantByGrantAccount(String grantAccount){
        return manGrantedAccountRoleRepository.findCanManGrantByGrantAccount(grantAccount);
    }

    /**
     * Counts role grants for the given accounts. An empty or null id list raises a BaseException.
     * A blank operator falls back to the current user. Super admins use a separate query, and the
     * canGrant and canManGrant filters go to both queries.
     */
    public List<ManGrantedAccountRoleCount> statManGrantedAccountRoleCount(String operateAccount, List<String> accountIds, Boolean canGrant, Boolean canDataGrant, Boolean canManGrant){

        if(accountIds == null || accountIds.size() == 0){
            throw new BaseException("accountIds.is.empty");
        }
        if(StringUtils.isEmpty(operateAccount)){
            operateAccount = CurrentUserUtil.currentUserAccountId();
        }
        boolean isSuperAdmin = CommonUtil.isSuperAdmin(operateAccount);
        List<Tuple> positionTests = Lists.newArrayList();
        if(isSuperAdmin) {
            positionTests = manGrantedAccountRoleRepository.statManGrantedAccountRoleCountBySuperOpera(operateAccount, accountIds, canGrant, canManGrant);
        }else{
            positionTests = manGrantedAccountRoleRepository.statManGrantedAccountRoleCount(operateAccount,accountIds,canGrant, canManGrant);
        }
        return positionTests.stream()
                .map(tuple -> {
                    // Each native tuple is converted into the count model with "id" passed to the
                    // converter, keeping the repository's row order.
                    ManGrantedAccountRoleCount manGrantedAccountRoleCount = NativeResultProcessUtils.processResult(tuple,ManGrantedAccountRoleCount.class,"id");
                    return manGrantedAccountRoleCount;
                })
                .collect(Collectors.toList());
    }

    /**
     * Works like statManGrantedAccountRoleCount, with the same validation, operator fallback and
     * super-admin branch, but counts rolegroup grants using the rolegroup queries.
     */
    public List<ManGrantedAccountRolegroupCount> statManGrantedAccountRolegroupCount(String operateAccount, List<String> accountIds, Boolean canGrant, Boolean canDataGrant, Boolean canManGrant){

        if(accountIds == null || accountIds.size() == 0){
            throw new BaseException("accountIds.is.empty");
        }
        if(StringUtils.isEmpty(operateAccount)){
            operateAccount = CurrentUserUtil.currentUserAccountId();
        }
        boolean isSuperAdmin = CommonUtil.isSuperAdmin(operateAccount);
        List<Tuple> positionTests = Lists.newArrayList();
        if(isSuperAdmin) {
            positionTests = manGrantedAccountRoleRepository.statManGrantedAccountRolegroupCountBySuperOpera(operateAccount, accountIds, canGrant, canManGrant);
        }else{
            positionTests = manGrantedAccountRoleRepository.statManGrantedAccountRolegroupCount(operateAccount,accountIds,canGrant, canManGrant);
        }
        return positionTests.stream()
                .map(tuple -> {
                    ManGrantedAccountRolegroupCount manGrantedAccountRolegroupCount = NativeResultProcessUtils.processResult(tuple,ManGrantedAccountRolegroupCount.class,"id");
                    return manGrantedAccountRolegroupCount;
                })
                .collect(Collectors.toList());
    }
}
