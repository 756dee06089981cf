/*
 * Reads and changes role and rolegroup grants for accounts, user scopes, labels and groups, and
 * also from the role side toward accounts and groups. Every post method first checks whether the
 * operator is a super admin. If not, it loads the roles the operator may grant into a map once per
 * call, and any requested id missing from that map is skipped silently. Per subject it indexes the
 * existing grant rows by id, runs deletions before additions, follows each repository write with
 * an add or delete event, and gathers every touched entity into one GrantedDetail.
 */
package com.mirario.institute.user.authorization.service.sa.granted.service;

import com.google.common.collect.Lists;
import com.mirario.institute.common.utils.DateUtils;
import com.mirario.institute.user.authorization.service.sa.event.GrantedAccountRoleAddEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedAccountRoleDelEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedAccountRolegroupAddEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedAccountRolegroupDelEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedGroupRoleAddEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedGroupRoleDelEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedGroupRolegroupAddEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedGroupRolegroupDelEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedLabelRoleAddEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedLabelRoleDelEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedLabelRolegroupAddEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedLabelRolegroupDelEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedUserscopeRoleAddEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedUserscopeRoleDelEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedUserscopeRolegroupAddEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedUserscopeRolegroupDelEvent;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedAccountRole;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedAccountRolegroup;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedGroupRole;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedGroupRolegroup;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedLabelRole;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedLabelRolegroup;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedUserscopeRole;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedUserscopeRolegroup;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedAccountRoles;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedDetail;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedGroupRoles;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedLabelRoles;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedRoleAccounts;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedRoleGroups;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedUserscopeRoles;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedAccountRoleRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedAccountRolegroupRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedGroupRoleRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedGroupRolegroupRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedLabelRoleRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedLabelRolegroupRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedUserscopeRoleRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedUserscopeRolegroupRepository;
import com.mirario.institute.user.authorization.service.sa.mangranted.entity.ManGrantedAccountRole;
import com.mirario.institute.user.authorization.service.sa.mangranted.service.ManGrantedAccountService;
import com.mirario.institute.user.authorization.service.sa.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

/**
 * Spring keeps one shared instance of this service. The permission map, the existing-grant maps
 * and the GrantedDetail are all local to each call, so concurrent requests share only the injected
 * collaborators and never each other's working state.
 */
@Service
public class GrantedService {

    /**
     * Only postGrantedAccountRoles logs through this logger, all at debug level and only while
     * removing account roles. The other post methods run the same steps with no logging.
     */
    private static final Logger log = LoggerFactory.getLogger(GrantedService.class);

    /**
     * Gets one Granted*AddEvent or Granted*DelEvent right after each insert, update or remove
     * below. The event holds the entity as it was just written, the operator and a timestamp from
     * its own DateUtils.now() call. If the repository call throws, the event for that row is never
     * published.
     */
    @Autowired
    private ApplicationEventPublisher applicationEventPublisher;

    /**
     * Account-role rows are read per account by postGrantedAccountRoles and per role by
     * postGrantedRoleAccounts. The first keys them by role id and the second by account id. Writes
     * go through insert, update and remove.
     */
    @Autowired
    private GrantedAccountRoleRepository grantedAccountRoleRepository;

    /**
     * Account-rolegroup rows are read per account or per rolegroup, the same two ways as the
     * account-role repository. getUnionGrantedAccountRoles also uses this repository directly for
     * its unpaged rolegroup id query.
     */
    @Autowired
    private GrantedAccountRolegroupRepository grantedAccountRolegroupRepository;

    /**
     * User-scope role rows are used by getGrantedUserscopeRoles for the id query and by
     * postGrantedUserscopeRoles for the per-scope read and the writes.
     */
    @Autowired
    private GrantedUserscopeRoleRepository grantedUserscopeRoleRepository;

    @Autowired
    private GrantedUserscopeRolegroupRepository grantedUserscopeRolegroupRepository;

    /**
     * Label role rows are used by getGrantedLabelRoles for its query and by postGrantedLabelRoles,
     * which reads the rows per label and writes them back.
     */
    @Autowired
    private GrantedLabelRoleRepository grantedLabelRoleRepository;

    @Autowired
    private GrantedLabelRolegroupRepository grantedLabelRolegroupRepository;

    /**
     * Group role rows are read per group in postGrantedGroupRoles and per role in
     * postGrantedRoleAccounts. The key is the role id in the first case and the group id in the
     * second.
     */
    @Autowired
    private GrantedGroupRoleRepository grantedGroupRoleRepository;

    @Autowired
    private GrantedGroupRolegroupRepository grantedGroupRolegroupRepository;

    /**
     * Supplies the roles and rolegroups that a non-super-admin operator may hand out. Each entry's
     * account id, role type and role pk are joined into the permission key used by every post
     * method.
     */
    @Autowired
    private ManGrantedAccountService manGrantedAccountService;

    /**
     * Answers the operator-aware, paged account queries used by getGrantedAccountRoles and
     * getGrantedRoleAccounts. Each call gets the operator, the ids, an optional map of extra
     * arguments and a PageRequest, and returns a Spring Data Page.
     */
    @Autowired
    private GrantedAccountService grantedAccountService;

    /**
     * The group counterpart of grantedAccountService, used by getGrantedRoleGroups and
     * getGrantedGroupRoles with the same argument shape and Page result.
     */
    @Autowired
    private GrantedGroupService grantedGroupService;

    /**
     * Returns the role ids and rolegroup ids the two repositories report for the given accounts.
     * Only accountIds is read, so loadAll, pageIndex, pageSize and operateAccount change nothing.
     * Unlike getGrantedAccountRoles, the query skips the operator-aware account service.
     */
    public GrantedAccountRoles getUnionGrantedAccountRoles(boolean loadAll, int pageIndex, int pageSize, String operateAccount, List<String> accountIds) {
        // Page 0 with Integer.MAX_VALUE as the size makes each repository query cover all matching
        // rows in one page, so the lists returned are complete.
        PageRequest pageRequest = PageRequest.of(0, Integer.MAX_VALUE);
        List<String> roleIds = grantedAccountRoleRepository.selectRoleIds(accountIds, pageRequest);
        List<String> rolegroupIds = grantedAccountRolegroupRepository.selectRolegroupIds(accountIds, pageRequest);
        GrantedAccountRoles grantedAccountRoles = new GrantedAccountRoles();
        grantedAccountRoles.setRoleIds(roleIds);
        grantedAccountRoles.setRolegroupIds(rolegroupIds);
        return grantedAccountRoles;
    }

    /**
     * Gets role ids and rolegroup ids for the given accounts from the account service's selectSame
     * queries, passing the operator along. The null third argument means no extra argument map is
     * sent.
     */
    public GrantedAccountRoles getGrantedAccountRoles(boolean loadAll, int pageIndex, int pageSize, String operateAccount, List<String> accountIds) {
        // The caller's paging is overwritten here. Whatever loadAll, pageIndex and pageSize
        // arrive, both queries run as page 0 with size Integer.MAX_VALUE, and the full lists come
        // back.
        pageIndex = 0;
        pageSize = Integer.MAX_VALUE;

        PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);

        Page<String> rolePage = grantedAccountService.selectSameRoleIdsByAccount(operateAccount, accountIds, null, pageRequest);
        Page<String> rolegroupPage = grantedAccountService.selectSameRolegroupIdsByAccount(operateAccount, accountIds, null, pageRequest);
        // Only the page contents are kept. The total pages and element counts from the service are
        // dropped, so GrantedAccountRoles carries bare id lists.
        List<String> roleIds = rolePage.getContent();
        List<String> rolegroupIds = rolegroupPage.getContent();
        GrantedAccountRoles grantedAccountRoles = new GrantedAccountRoles();
        grantedAccountRoles.setRoleIds(roleIds);
        grantedAccountRoles.setRolegroupIds(rolegroupIds);

        return grantedAccountRoles;
    }

    /**
     * Applies one set of role and rolegroup additions and removals to every account in accountIds
     * and reports what changed. For each account the order is role deletes, rolegroup deletes,
     * role adds, then rolegroup adds. Ids the operator may not grant are skipped without any
     * error, so the result can hold fewer entries than were requested.
     */
    public GrantedDetail postGrantedAccountRoles(String operateAccount, Date grantExpiredDate, List<String> accountIds, List<String> addRoleIds, List<String> addRolegroupIds, List<String> delRoleIds, List<String> delRolegroupIds) {
        // 超级管理员拥有全资源操作权限
        boolean isSuperAdmin = CommonUtil.isSuperAdmin(operateAccount);

        // 预先查询当前账户的可授权权限（用于后续的更新与新增）
        Map<String, ManGrantedAccountRole> canGrantRoleMap = new HashMap<String, ManGrantedAccountRole>();
        // For a super admin every permission test below passes through the isSuperAdmin short
        // circuit. The grantable list is therefore loaded only for ordinary operators, and the map
        // stays empty for super admins.
        if(!isSuperAdmin) {
            List<ManGrantedAccountRole> canGrantRoles = manGrantedAccountService.loadCanGrantRolesByAccountId(operateAccount);
            for(ManGrantedAccountRole dataGrantedAccountRole : canGrantRoles) {
                // The key joins account id, role type and role pk with double underscores. The
                // lookups below rebuild it from operateAccount and the literal "Role" or
                // "Rolegroup". An entry matches only when its account id equals the operator and
                // its type is exactly one of those strings. Example: operator op1 holding role r7
                // gives op1__Role__r7.
                String canGrantRoleKey = String.format("%s__%s__%s", dataGrantedAccountRole.getAccountId(), dataGrantedAccountRole.getRoleType(), dataGrantedAccountRole.getRolePk());
                canGrantRoleMap.put(canGrantRoleKey, dataGrantedAccountRole);
            }
        }

        GrantedDetail grantedDetail = new GrantedDetail();

        // A null list becomes an empty one, so the loop runs zero times. The method then returns
        // an empty GrantedDetail without reading anything.
        accountIds = accountIds==null ? Lists.newArrayList() : accountIds;

        for(String accountId : accountIds) {
            // This account's rows are indexed by role id. The add steps use the map to choose
            // between reactivation, a plain report and insert. If two rows share a role id, the
            // one later in the list replaces the earlier one in the map.
            List<GrantedAccountRole> grantedAccountRoles = grantedAccountRoleRepository.selectGrantedAccountRoles(accountId);
            Map<String, GrantedAccountRole> existsGrantedAccountRoles = new HashMap<String, GrantedAccountRole>();
            for(GrantedAccountRole grantedAccountRole : grantedAccountRoles) {
                existsGrantedAccountRoles.put(grantedAccountRole.getRoleId(), grantedAccountRole);
            }

            List<GrantedAccountRolegroup> grantedAccountRolegroups = grantedAccountRolegroupRepository.selectGrantedAccountRolegroups(accountId);
            Map<String, GrantedAccountRolegroup> existsGrantedAccountRolegroups = new HashMap<String, GrantedAccountRolegroup>();
            for(GrantedAccountRolegroup grantedAccountRolegroup : grantedAccountRolegroups) {
                existsGrantedAccountRolegroups.put(grantedAccountRolegroup.getRolegroupId(), grantedAccountRolegroup);
            }

            // Role removal runs only when the operator may grant the role, a row for it exists,
            // and the row's deleted flag is null or false. An unknown id or an already deleted row
            // is passed over with no write and no event.
            if(delRoleIds!=null && !delRoleIds.isEmpty()) {
                log.debug("postGrantedAccountRoles delRoleIds is {}", delRoleIds);
                for (String delRoleId : delRoleIds) {
                    log.debug("postGrantedAccountRoles delRoleId is {}", delRoleId);
                    // Example: operator op1 removing role r7 looks up op1__Role__r7. With no such
                    // entry the whole removal step for r7 is skipped, unless the operator is a
                    // super admin.
                    String canGrantRoleKey = String.format("%s__%s__%s", operateAccount, "Role", delRoleId);
                    if (isSuperAdmin || canGrantRoleMap.containsKey(canGrantRoleKey)) {
                        if (existsGrantedAccountRoles.containsKey(delRoleId)) {
                            GrantedAccountRole grantedAccountRole = existsGrantedAccountRoles.get(delRoleId);
                            log.debug("postGrantedAccountRoles grantedAccountRole is {}", grantedAccountRole);
                            // A null deleted flag counts as active, so a row that was never
                            // flagged can still be removed. The add path below treats null the
                            // same way.
                            if (grantedAccountRole.getDeleted()==null || grantedAccountRole.getDeleted()==false) {
                                // The entity is added to the result before it is changed. It is
                                // the same object, so the returned detail shows it with deleted
                                // set to true and the operator and delete time filled in.
                                grantedDetail.getDelGrantedAccountRole().add(grantedAccountRole);

                                grantedAccountRole.setDeleted(true);
                                grantedAccountRole.setDeleteAccount(operateAccount);
                                grantedAccountRole.setDeleteTime(DateUtils.now());
                                // remove gets the entity with its delete fields already set. If
                                // remove throws, the event below is not published and the
                                // exception leaves the method.
                                grantedAccountRoleRepository.remove(grantedAccountRole);
                                log.debug("postGrantedAccountRoles grantedAccountRole remove");

                                applicationEventPublisher.publishEvent(new GrantedAccountRoleDelEvent(grantedAccountRole, operateAccount, DateUtils.now()));

                                // Dropping the id from the map makes the add steps treat it as
                                // absent. If the same role is in both delRoleIds and addRoleIds,
                                // the old row is removed, then a new row is inserted with the new
                                // expiry date, giving one delete event and one add event. A
                                // repeated id in delRoleIds finds nothing the second time.
                                existsGrantedAccountRoles.remove(delRoleId);
                            }
                        }
                    }
                }
            }

            // Rolegroup removal follows the same rules as role removal. The map is keyed by
            // rolegroup id and the permission type is "Rolegroup", so permission to grant a role
            // with the same id does not allow this.
            if(delRolegroupIds!=null && !delRolegroupIds.isEmpty()) {
                for(String delRolegroupId : delRolegroupIds) {
                    String canGrantRoleKey = String.format("%s__%s__%s", operateAccount, "Rolegroup", delRolegroupId);
                    if(isSuperAdmin || canGrantRoleMap.containsKey(canGrantRoleKey)) {
                        if (existsGrantedAccountRolegroups.containsKey(delRolegroupId)) {
                            GrantedAccountRolegroup grantedAccountRolegroup = existsGrantedAccountRolegroups.get(delRolegroupId);
                            if (grantedAccountRolegroup.getDeleted()==null || grantedAccountRolegroup.getDeleted()==false) {
                                grantedDetail.getDelGrantedAccountRolegroup().add(grantedAccountRolegroup);

                                grantedAccountRolegroup.setDeleted(true);
                                grantedAccountRolegroup.setDeleteAccount(operateAccount);
                                grantedAccountRolegroup.setDeleteTime(DateUtils.now());
                                grantedAccountRolegroupRepository.remove(grantedAccountRolegroup);

                                applicationEventPublisher.publishEvent(new GrantedAccountRolegroupDelEvent(grantedAccountRolegroup, operateAccount, DateUtils.now()));

                                existsGrantedAccountRolegroups.remove(delRolegroupId);
                            }
                        }
                    }
                }
            }

            // add the sub data
            if (addRoleIds!=null && !addRoleIds.isEmpty()) {
                // Each permitted role id has three outcomes. A deleted row is reactivated through
                // update, an active row is only reported under the update list, and an unknown id
                // gets a new row through insert. New rows are not put into the map, so an id
                // listed twice in addRoleIds reaches insert twice.
                for (String addRoleId : addRoleIds) {
                    String canGrantRoleKey = String.format("%s__%s__%s", operateAccount, "Role", addRoleId);
                    if(isSuperAdmin || canGrantRoleMap.containsKey(canGrantRoleKey)) {
                        if (existsGrantedAccountRoles.containsKey(addRoleId)) {
                            GrantedAccountRole grantedAccountRole = existsGrantedAccountRoles.get(addRoleId);
                            // Only an explicit true counts as deleted here. A null or false flag
                            // falls to the else branch, which matches how the delete step treats
                            // null as active.
                            if (grantedAccountRole.getDeleted()!=null && grantedAccountRole.getDeleted()==true) {
                                // Reactivation replaces the expiry date with this request's
                                // grantExpiredDate, which may be null, clears the delete markers
                                // and stamps the edit fields. The row is then reported as an
                                // addition, not an update, and an add event goes out.
                                grantedAccountRole.setGrantExpiredDate(grantExpiredDate);
                                grantedAccountRole.setDeleted(false);
                                grantedAccountRole.setEditAccount(operateAccount);
                                grantedAccountRole.setEditTime(DateUtils.now());
                                grantedAccountRole.setDeleteTime(null);
                                grantedAccountRole.setDeleteAccount(null);
                                grantedAccountRoleRepository.update(grantedAccountRole);

                                applicationEventPublisher.publishEvent(new GrantedAccountRoleAddEvent(grantedAccountRole, operateAccount, DateUtils.now()));

                                grantedDetail.getAddGrantedAccountRole().add(grantedAccountRole);
                            } else {
                                // For a grant that is already active, the edit account and time
                                // are set only on the in-memory entity. It is listed under
                                // updGrantedAccountRole, but no repository call or event happens
                                // in this branch, and the expiry date is not touched.
                                grantedAccountRole.setEditAccount(operateAccount);
                                grantedAccountRole.setEditTime(DateUtils.now());

                                grantedDetail.getUpdGrantedAccountRole().add(grantedAccountRole);
                            }
                        } else {
                            // A new row gets the account, the role, the expiry and who added it
                            // and when. The deleted flag is not set here.
                            GrantedAccountRole grantedAccountRole = new GrantedAccountRole();
                            grantedAccountRole.setAccountId(accountId);
                            grantedAccountRole.setRoleId(addRoleId);
                            grantedAccountRole.setGrantExpiredDate(grantExpiredDate);
                            grantedAccountRole.setAddAccount(operateAccount);
                            grantedAccountRole.setAddTime(DateUtils.now());
                            grantedAccountRoleRepository.insert(grantedAccountRole);

                            applicationEventPublisher.publishEvent(new GrantedAccountRoleAddEvent(grantedAccountRole, operateAccount, DateUtils.now()));

                            grantedDetail.getAddGrantedAccountRole().add(grantedAccountRole);
                        }
                    }
                }
            }

            // Rolegroup adds follow the role add steps, with the same three outcomes. The
            // difference is that the active-row branch changes no field on the entity before
            // listing it.
            if (addRolegroupIds!=null && !addRolegroupIds.isEmpty()) {
                for (String addRolegroupId : addRolegroupIds) {
                    String canGrantRoleKey = String.format("%s__%s__%s", operateAccount, "Rolegroup", addRolegroupId);
                    if(isSuperAdmin || canGrantRoleMap.containsKey(canGrantRoleKey)) {
                        if (existsGrantedAccountRolegroups.containsKey(addRolegroupId)) {
                            GrantedAccountRolegroup grantedAccountRolegroup = existsGrantedAccountRolegroups.get(addRolegroupId);
                            if (grantedAccountRolegroup.getDeleted()!=null && grantedAccountRolegroup.getDeleted()==true) {
                                grantedAccountRolegroup.setGrantExpiredDate(grantExpiredDate);
                                grantedAccountRolegroup.setDeleted(false);
                                grantedAccountRolegroup.setEditAccount(operateAccount);
                                grantedAccountRolegroup.setEditTime(DateUtils.now());
                                grantedAccountRolegroup.setDeleteTime(null);
                                grantedAccountRolegroup.setDeleteAccount(null);
                                grantedAccountRolegroupRepository.update(grantedAccountRolegroup);

                                applicationEventPublisher.publishEvent(new GrantedAccountRolegroupAddEvent(grantedAccountRolegroup, operateAccount, DateUtils.now()));

                                grantedDetail.getAddGrantedAccountRolegroup().add(grantedAccountRolegroup);
                            } else {
                                // An already active rolegroup grant is reported unchanged. Nothing
                                // is written and no event is published.
                                grantedDetail.getUpdGrantedAccountRolegroup().add(grantedAccountRolegroup);
                            }
                        } else {
                            GrantedAccountRolegroup grantedAccountRolegroup = new GrantedAccountRolegroup();
                            grantedAccountRolegroup.setAccountId(accountId);
                            grantedAccountRolegroup.setRolegroupId(addRolegroupId);
                            grantedAccountRolegroup.setGrantExpiredDate(grantExpiredDate);
                            grantedAccountRolegroup.setAddAccount(operateAccount);
                            grantedAccountRolegroup.setAddTime(DateUtils.now());
                            grantedAccountRolegroupRepository.insert(grantedAccountRolegroup);

                            applicationEventPublisher.publishEvent(new GrantedAccountRolegroupAddEvent(grantedAccountRolegroup, operateAccount, DateUtils.now()));

                            grantedDetail.getAddGrantedAccountRolegroup().add(grantedAccountRolegroup);
                        }
                    }
                }
            }
        }

        return grantedDetail;
    }

    /**
     * Reads role ids and rolegroup ids for the given user scopes directly from the two
     * repositories. There is no operator filter, and the caller's paging is used unless loadAll is
     * set.
     */
    public GrantedUserscopeRoles getGrantedUserscopeRoles(boolean loadAll, int pageIndex, int pageSize, String operateAccount, List<String> userscopeIds) {
        // loadAll replaces the request with page 0 of size Integer.MAX_VALUE. Otherwise pageIndex
        // and pageSize pass straight to PageRequest.of, which throws IllegalArgumentException for
        // a negative index or a size below 1.
        if(loadAll) {
            pageIndex = 0;
            pageSize = Integer.MAX_VALUE;
        }

        PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
        // The repository gets both the list and its size. For a null list the size sent is 0 and
        // the list itself is passed as null. Both queries use the same PageRequest, so each id
        // list is paged on its own with the same index and size.
        List<String> roleIds = grantedUserscopeRoleRepository.selectSameRoleIds(userscopeIds, userscopeIds!=null?userscopeIds.size():0, pageRequest);
        List<String> rolegroupIds = grantedUserscopeRolegroupRepository.selectSameRolegroupIds(userscopeIds, userscopeIds!=null?userscopeIds.size():0, pageRequest);

        GrantedUserscopeRoles grantedUserscopeRoles = new GrantedUserscopeRoles();
        grantedUserscopeRoles.setRoleIds(roleIds);
        grantedUserscopeRoles.setRolegroupIds(rolegroupIds);

        return grantedUserscopeRoles;
    }

    /**
     * Runs the postGrantedAccountRoles flow for user scopes. Permissions are loaded once. Then,
     * for each scope, come role deletes, rolegroup deletes, role adds and rolegroup adds, and
     * every repository write is followed by its event.
     */
    public GrantedDetail postGrantedUserscopeRoles(String operateAccount, Date grantExpiredDate, List<String> userscopeIds, List<String> addRoleIds, List<String> addRolegroupIds, List<String> delRoleIds, List<String> delRolegroupIds) {
        // 超级管理员拥有全资源操作权限
        boolean isSuperAdmin = CommonUtil.isSuperAdmin(operateAccount);

        // 预先查询当前账户的可授权权限（用于后续的更新与新增）
        Map<String, ManGrantedAccountRole> canGrantRoleMap = new HashMap<String, ManGrantedAccountRole>();
        if(!isSuperAdmin) {
            List<ManGrantedAccountRole> canGrantRoles = manGrantedAccountService.loadCanGrantRolesByAccountId(operateAccount);
            for(ManGrantedAccountRole dataGrantedAccountRole : canGrantRoles) {
                String canGrantRoleKey = String.format("%s__%s__%s", dataGrantedAccountRole.getAccountId(), dataGrantedAccountRole.getRoleType(), dataGrantedAccountRole.getRolePk());
                canGrantRoleMap.put(canGrantRoleKey, dataGrantedAccountRole);
            }
        }

        GrantedDetail grantedDetail = new GrantedDetail();

        userscopeIds = userscopeIds==null ? Lists.newArrayList() : userscopeIds;

        // The scopes are handled one after another. Each scope's reads and writes finish before
        // the next scope's rows are loaded, so all scopes get the same request lists applied in
        // turn.
        for(String userscopeId : userscopeIds) {
            // Both the role rows and the rolegroup rows for this scope are loaded before any
            // change, one repository call each. A call naming N scopes therefore makes 2N reads in
            // all.
            List<GrantedUserscopeRole> grantedUserscopeRoles = grantedUserscopeRoleRepository.selectGrantedUserscopeRoles(userscopeId);
            List<GrantedUserscopeRolegroup> grantedUserscopeRolegroups = grantedUserscopeRolegroupRepository.selectGrantedUserscopeRolegroups(userscopeId);

            Map<String, GrantedUserscopeRole> existsGrantedUserscopeRoles = new HashMap<String, GrantedUserscopeRole>();
            Map<String, GrantedUserscopeRolegroup> existsGrantedUserscopeRolegroups = new HashMap<String, GrantedUserscopeRolegroup>();

            for(GrantedUserscopeRole grantedUserscopeRole : grantedUserscopeRoles) {
                existsGrantedUserscopeRoles.put(grantedUserscopeRole.getRoleId(), grantedUserscopeRole);
            }
            for(GrantedUserscopeRolegroup grantedUserscopeRolegroup : grantedUserscopeRolegroups) {
                existsGrantedUserscopeRolegroups.put(grantedUserscopeRolegroup.getRolegroupId(), grantedUserscopeRolegroup);
            }

            // delete the sub data
            if(delRoleIds!=null && !delRoleIds.isEmpty()) {
                // The removal rules match the account path. A permitted id with an existing row
                // whose flag is null or false is flagged, removed and announced, then dropped from
                // the map so that a later add of the same id inserts a new row.
                for (String delRoleId : delRoleIds) {
                    String canGrantRoleKey = String.format("%s__%s__%s", operateAccount, "Role", delRoleId);
                    if (isSuperAdmin || canGrantRoleMap.containsKey(canGrantRoleKey)) {
                        if (existsGrantedUserscopeRoles.containsKey(delRoleId)) {
                            GrantedUserscopeRole grantedUserscopeRole = existsGrantedUserscopeRoles.get(delRoleId);
                            if (grantedUserscopeRole.getDeleted()==null || grantedUserscopeRole.getDeleted()==false) {
                                grantedDetail.getDelGrantedUserscopeRole().add(grantedUserscopeRole);

                                grantedUserscopeRole.setDeleted(true);
                                grantedUserscopeRole.setDeleteAccount(operateAccount);
                                grantedUserscopeRole.setDeleteTime(DateUtils.now());
                                grantedUserscopeRoleRepository.remove(grantedUserscopeRole);

                                applicationEventPublisher.publishEvent(new GrantedUserscopeRoleDelEvent(grantedUserscopeRole, operateAccount, DateUtils.now()));

                                existsGrantedUserscopeRoles.remove(delRoleId);
                            }
                        }
                    }
                }
            }

            if(delRolegroupIds!=null && !delRolegroupIds.isEmpty()) {
                // Rolegroup removal for the scope uses the "Rolegroup" permission type and the
                // rolegroup-keyed map. An already deleted or unknown rolegroup is skipped.
                for(String delRolegroupId : delRolegroupIds) {
                    String canGrantRoleKey = String.format("%s__%s__%s", operateAccount, "Rolegroup", delRolegroupId);
                    if(isSuperAdmin || canGrantRoleMap.containsKey(canGrantRoleKey)) {
                        if (existsGrantedUserscopeRolegroups.containsKey(delRolegroupId)) {
                            GrantedUserscopeRolegroup grantedUserscopeRolegroup = existsGrantedUserscopeRolegroups.get(delRolegroupId);
                            if (grantedUserscopeRolegroup.getDeleted()==null || grantedUserscopeRolegroup.getDeleted()==false) {
                                grantedDetail.getDelGrantedUserscopeRolegroup().add(grantedUserscopeRolegroup);

                                grantedUserscopeRolegroup.setDeleted(true);
                                grantedUserscopeRolegroup.setDeleteAccount(operateAccount);
                                grantedUserscopeRolegroup.setDeleteTime(DateUtils.now());
                                grantedUserscopeRolegroupRepository.remove(grantedUserscopeRolegroup);

                                applicationEventPublisher.publishEvent(new GrantedUserscopeRolegroupDelEvent(grantedUserscopeRolegroup, operateAccount, DateUtils.now()));

                                existsGrantedUserscopeRolegroups.remove(delRolegroupId);
                            }
                        }
                    }
                }
            }

            // add the sub data
            if (addRoleIds!=null && !addRoleIds.isEmpty()) {
                // Role adds for the scope work like the account path: reactivate a deleted row,
                // report an active row, or insert a new one. A permission miss skips the id with
                // no record in the result.
                for (String addRoleId : addRoleIds) {
                    String canGrantRoleKey = String.format("%s__%s__%s", operateAccount, "Role", addRoleId);
                    if(isSuperAdmin || canGrantRoleMap.containsKey(canGrantRoleKey)) {
                        if (existsGrantedUserscopeRoles.containsKey(addRoleId)) {
                            GrantedUserscopeRole grantedUserscopeRole = existsGrantedUserscopeRoles.get(addRoleId);
                            // Reactivation sets the new expiry, clears the deleted flag and stamps
                            // the edit fields. deleteAccount and deleteTime keep the values from
                            // the earlier removal, whereas the account and group paths set them to
                            // null.
                            if(grantedUserscopeRole.getDeleted()!=null && grantedUserscopeRole.getDeleted()==true) {
                                grantedUserscopeRole.setGrantExpiredDate(grantExpiredDate);

                                grantedUserscopeRole.setDeleted(false);
                                grantedUserscopeRole.setEditAccount(operateAccount);
                                grantedUserscopeRole.setEditTime(DateUtils.now());
                                grantedUserscopeRoleRepository.update(grantedUserscopeRole);

                                applicationEventPublisher.publishEvent(new GrantedUserscopeRoleAddEvent(grantedUserscopeRole, operateAccount, DateUtils.now()));

                                grantedDetail.getAddGrantedUserscopeRole().add(grantedUserscopeRole);
                            } else {
                                // An active scope role is listed under the update list as it is.
                                // No field changes, no write and no event.
                                grantedDetail.getUpdGrantedUserscopeRole().add(grantedUserscopeRole);
                            }
                        } else {
                            // A new scope role row holds the scope id, role id, expiry and who
                            // added it and when. After insert it is announced and listed under the
                            // additions.
                            GrantedUserscopeRole grantedUserscopeRole = new GrantedUserscopeRole();
                            grantedUserscopeRole.setUserscopeId(userscopeId);
                            grantedUserscopeRole.setRoleId(addRoleId);
                            grantedUserscopeRole.setGrantExpiredDate(grantExpiredDate);
                            grantedUserscopeRole.setAddAccount(operateAccount);
                            grantedUserscopeRole.setAddTime(DateUtils.now());
                            grantedUserscopeRoleRepository.insert(grantedUserscopeRole);

                            applicationEventPublisher.publishEvent(new GrantedUserscopeRoleAddEvent(grantedUserscopeRole, operateAccount, DateUtils.now()));

                            grantedDetail.getAddGrantedUserscopeRole().add(grantedUserscopeRole);
                        }
                    }
                }
            }

            if (addRolegroupIds!=null && !addRolegroupIds.isEmpty()) {
                for (String addRolegroupId : addRolegroupIds) {
                    String canGrantRoleKey = String.format("%s__%s__%s", operateAccount, "Rolegroup", addRolegroupId);
                    if(isSuperAdmin || canGrantRoleMap.containsKey(canGrantRoleKey)) {
                        if (existsGrantedUserscopeRolegroups.containsKey(addRolegroupId)) {
                            GrantedUserscopeRolegroup grantedUserscopeRolegroup = existsGrantedUserscopeRolegroups.get(addRolegroupId);
                            // Rolegroup reactivation for a scope also leaves the earlier delete
                            // markers in place while setting the expiry, the flag and the edit
                            // fields.
                            if(grantedUserscopeRolegroup.getDeleted()!=null && grantedUserscopeRolegroup.getDeleted()==true) {
                                grantedUserscopeRolegroup.setGrantExpiredDate(grantExpiredDate);

                                grantedUserscopeRolegroup.setDeleted(false);
                                grantedUserscopeRolegroup.setEditAccount(operateAccount);
                                grantedUserscopeRolegroup.setEditTime(DateUtils.now());
                                grantedUserscopeRolegroupRepository.update(grantedUserscopeRolegroup);

                                applicationEventPublisher.publishEvent(new GrantedUserscopeRolegroupAddEvent(grantedUserscopeRolegroup, operateAccount, DateUtils.now()));

                                grantedDetail.getAddGrantedUserscopeRolegroup().add(grantedUserscopeRolegroup);
                            } else {
                                grantedDetail.getUpdGrantedUserscopeRolegroup().add(grantedUserscopeRolegroup);
                            }
                        } else {
                            // A new scope rolegroup row is built the same way as a new scope role
                            // row, with the rolegroup id in place of the role id.
                            GrantedUserscopeRolegroup grantedUserscopeRolegroup = new GrantedUserscopeRolegroup();
                            grantedUserscopeRolegroup.setUserscopeId(userscopeId);
                            grantedUserscopeRolegroup.setRolegroupId(addRolegroupId);
                            grantedUserscopeRolegroup.setGrantExpiredDate(grantExpiredDate);
                            grantedUserscopeRolegroup.setAddAccount(operateAccount);
                            grantedUserscopeRolegroup.setAddTime(DateUtils.now());
                            grantedUserscopeRolegroupRepository.insert(grantedUserscopeRolegroup);

                            applicationEventPublisher.publishEvent(new GrantedUserscopeRolegroupAddEvent(grantedUserscopeRolegroup, operateAccount, DateUtils.now()));

                            grantedDetail.getAddGrantedUserscopeRolegroup().add(grantedUserscopeRolegroup);
                        }
                    }
                }
            }
        }

        return grantedDetail;
    }

    /**
     * Returns one page of account ids for the given roles and/or rolegroups. Which branch runs
     * depends on which of the two lists is non-empty. loadAll is never read. mapBean and the
     * operator are passed through to the account service unchanged.
     */
    public GrantedRoleAccounts getGrantedRoleAccounts(boolean loadAll, int pageIndex, int pageSize, String operateAccount, Map<String, Object> mapBean, List<String> roleIds, List<String> rolegroupIds) {
        PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
        // When both lists are null or empty, an empty GrantedRoleAccounts comes back and no query
        // runs.
        if((roleIds == null || roleIds.size() == 0) && (rolegroupIds == null || rolegroupIds.size() == 0)) {
            return new GrantedRoleAccounts();
        } else if (rolegroupIds == null || rolegroupIds.size() == 0) {
            Page<String> page = grantedAccountService.selectSameAccountIdsByRole(operateAccount, roleIds, mapBean, pageRequest);
            GrantedRoleAccounts grantedRoleAccounts = new GrantedRoleAccounts();
            grantedRoleAccounts.setPageCount(page.getTotalPages());
            grantedRoleAccounts.setRecordCount(page.getTotalElements());
            grantedRoleAccounts.setCurrentItemCount(page.getNumberOfElements());
            grantedRoleAccounts.setAccountIds(page.getContent());
            return grantedRoleAccounts;
        } else if (roleIds == null || roleIds.size() == 0) {
            // With only rolegroups given, the rolegroup query is used and the service's page
            // metadata is copied the same way.
            Page<String> page = grantedAccountService.selectSameAccountIdsByRolegroup(operateAccount, rolegroupIds, mapBean, pageRequest);
            GrantedRoleAccounts grantedRoleAccounts = new GrantedRoleAccounts();
            grantedRoleAccounts.setPageCount(page.getTotalPages());
            grantedRoleAccounts.setRecordCount(page.getTotalElements());
            grantedRoleAccounts.setCurrentItemCount(page.getNumberOfElements());
            grantedRoleAccounts.setAccountIds(page.getContent());
            return grantedRoleAccounts;
        } else {
            // When both lists are given, each side is fetched unpaged so the two full account
            // lists can be combined. The requested page is then cut out in memory.
            PageRequest pageRequestAll = PageRequest.of(0, Integer.MAX_VALUE);
            Page<String> roleAccountPage = grantedAccountService.selectSameAccountIdsByRole(operateAccount, roleIds, mapBean, pageRequestAll);
            Page<String> rolegroupAccountPage = grantedAccountService.selectSameAccountIdsByRolegroup(operateAccount, rolegroupIds, mapBean, pageRequestAll);
            List<String> roleAccountIds = roleAccountPage.getContent();
            List<String> rolegroupAccountIds = rolegroupAccountPage.getContent();
            // If both sides come back empty, the empty response is returned before any paging
            // math.
            if((roleAccountIds == null || roleAccountIds.size() == 0) && (rolegroupAccountIds == null || rolegroupAccountIds.size() == 0)) {
                return new GrantedRoleAccounts();
            } else {
                List<String> accountIds = null;
                // If one side is empty, the other side's list is used alone and not intersected.
                // An empty side therefore does not narrow the result.
                if(rolegroupAccountIds == null || rolegroupAccountIds.size() == 0) {
                    accountIds = roleAccountIds;
                } else if (roleAccountIds == null || roleAccountIds.size() == 0) {
                    accountIds = rolegroupAccountIds;
                } else {
                    // When both sides have ids, a copy of the role-side list keeps only ids also
                    // found on the rolegroup side, in the role side's order. getContent of a
                    // Spring Data page is read-only, which is why retainAll works on a copy.
                    // Example: [a,b,c] and [b,c,d] give [b,c].
                    accountIds = new ArrayList<String>(roleAccountIds);
                    accountIds.retainAll(rolegroupAccountIds);
                }
                // Paging by hand. With pageIndex 2, pageSize 10 and 25 ids, fromIndex is 20 and
                // toIndex is 30, which is capped to 25, so 5 ids are returned.
                int total = accountIds.size();
                int fromIndex = pageIndex * pageSize;
                int toIndex = fromIndex + pageSize;
                if(toIndex > total) {
                    toIndex = total;
                }
                // PageImpl gets the slice, the original request and the full total. For the
                // example above it reports 3 pages, 25 records and 5 current items, so its counts
                // describe the whole combined list, not just the slice.
                Page<String> page = new PageImpl<String>(accountIds.subList(fromIndex, toIndex), pageRequest, total);

                GrantedRoleAccounts grantedRoleAccounts = new GrantedRoleAccounts();
                grantedRoleAccounts.setPageCount(page.getTotalPages());
                grantedRoleAccounts.setRecordCount(page.getTotalElements());
                grantedRoleAccounts.setCurrentItemCount(page.getNumberOfElements());
                grantedRoleAccounts.setAccountIds(page.getContent());
                return grantedRoleAccounts;
            }
        }
    }

    /**
     * The group counterpart of getGrantedRoleAccounts. It branches the same way on which lists are
     * non-empty, calls the group service, and returns group ids with page counts. loadAll is not
     * read.
     */
    public GrantedRoleGroups getGrantedRoleGroups(boolean loadAll, int pageIndex, int pageSize, String operateAccount, Map<String, Object> mapBean, List<String> roleIds, List<String> rolegroupIds) {
        PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
        if((roleIds == null || roleIds.size() == 0) && (rolegroupIds == null || rolegroupIds.size() == 0)) {
            return new GrantedRoleGroups();
        } else if (rolegroupIds == null || rolegroupIds.size() == 0) {
            // With only roles given, the group service pages the result and its counts are copied
            // as they are.
            Page<String> page = grantedGroupService.selectSameGroupIdsByRole(operateAccount, roleIds, mapBean, pageRequest);
            GrantedRoleGroups grantedRoleGroups = new GrantedRoleGroups();
            grantedRoleGroups.setPageCount(page.getTotalPages());
            grantedRoleGroups.setRecordCount(page.getTotalElements());
            grantedRoleGroups.setCurrentItemCount(page.getNumberOfElements());
            grantedRoleGroups.setGroupIds(page.getContent());
            return grantedRoleGroups;
        } else if (roleIds == null || roleIds.size() == 0) {
            Page<String> page = grantedGroupService.selectSameGroupIdsByRolegroup(operateAccount, rolegroupIds, mapBean, pageRequest);
            GrantedRoleGroups grantedRoleGroups = new GrantedRoleGroups();
            grantedRoleGroups.setPageCount(page.getTotalPages());
            grantedRoleGroups.setRecordCount(page.getTotalElements());
            grantedRoleGroups.setCurrentItemCount(page.getNumberOfElements());
            grantedRoleGroups.setGroupIds(page.getContent());
            return grantedRoleGroups;
        } else {
            // When both lists are given, both group lists are fetched unpaged so they can be
            // combined and paged in memory.
            PageRequest pageRequestAll = PageRequest.of(0, Integer.MAX_VALUE);
            Page<String> roleGroupPage = grantedGroupService.selectSameGroupIdsByRole(operateAccount, roleIds, mapBean, pageRequestAll);
            Page<String> rolegroupGroupPage = grantedGroupService.selectSameGroupIdsByRolegroup(operateAccount, rolegroupIds, mapBean, pageRequestAll);
            List<String> roleGroupIds = roleGroupPage.getContent();
            List<String> rolegroupGroupIds = rolegroupGroupPage.getContent();
            if((roleGroupIds == null || roleGroupIds.size() == 0) && (rolegroupGroupIds == null || rolegroupGroupIds.size() == 0)) {
                return new GrantedRoleGroups();
            } else {
                List<String> groupIds = null;
                // If one side is empty, the other side's group ids are used alone. Only when both
                // have ids are they intersected.
                if(rolegroupGroupIds == null || rolegroupGroupIds.size() == 0) {
                    groupIds = roleGroupIds;
                } else if (roleGroupIds == null || roleGroupIds.size() == 0) {
                    groupIds = rolegroupGroupIds;
                } else {
                    // The role-side group ids are copied, then kept only where they also appear on
                    // the rolegroup side, in the role side's order.
                    groupIds = new ArrayList<String>(roleGroupIds);
                    groupIds.retainAll(rolegroupGroupIds);
                }
                // Same in-memory paging as the account version. For example, 12 ids with pageIndex
                // 1 and pageSize 5 give fromIndex 5 and toIndex 10, that is 5 ids, and the
                // PageImpl reports 3 pages.
                int total = groupIds.size();
                int fromIndex = pageIndex * pageSize;
                int toIndex = fromIndex + pageSize;
                if(toIndex > total) {
                    toIndex = total;
                }
                Page<String> page = new PageImpl<String>(groupIds.subList(fromIndex, toIndex), pageRequest, total);

                GrantedRoleGroups grantedRoleGroups = new GrantedRoleGroups();
                grantedRoleGroups.setPageCount(page.getTotalPages());
                grantedRoleGroups.setRecordCount(page.getTotalElements());
                grantedRoleGroups.setCurrentItemCount(page.getNumberOfElements());
                grantedRoleGroups.setGroupIds(page.getContent());
                return grantedRoleGroups;
            }
        }
    }

    /**
     * Works from the role side. For each role the operator may grant, and then for each such
     * rolegroup, it applies the same account and group additions and removals. Permission is
     * checked only on the role or rolegroup id. The account and group ids are not looked up in the
     * map.
     */
    public GrantedDetail postGrantedRoleAccounts(String operateAccount, Date grantExpiredDate, List<String> roleIds, List<String> rolegroupIds, List<String> addAccountIds, List<String> delAccountIds, List<String> addGroupIds, List<String> delGroupIds) {
        // 超级管理员拥有全资源操作权限
        boolean isSuperAdmin = CommonUtil.isSuperAdmin(operateAccount);

        // 预先查询当前账户的可授权权限（用于后续的更新与新增）
        Map<String, ManGrantedAccountRole> canGrantRoleMap = new HashMap<String, ManGrantedAccountRole>();
        if(!isSuperAdmin) {
            List<ManGrantedAccountRole> canGrantRoles = manGrantedAccountService.loadCanGrantRolesByAccountId(operateAccount);
            for(ManGrantedAccountRole dataGrantedAccountRole : canGrantRoles) {
                String canGrantRoleKey = String.format("%s__%s__%s", dataGrantedAccountRole.getAccountId(), dataGrantedAccountRole.getRoleType(), dataGrantedAccountRole.getRolePk());
                canGrantRoleMap.put(canGrantRoleKey, dataGrantedAccountRole);
            }
        }

        GrantedDetail grantedDetail = new GrantedDetail();

        // Roles and rolegroups are turned from null into empty lists separately, so either one may
        // be null while the other is still processed.
        roleIds = roleIds==null ? Lists.newArrayList() : roleIds;

        // add the sub data
        for (String roleId : roleIds) {
            // Example: operator op1 acting on role r7 needs op1__Role__r7 in the map. The type
            // literal here is "Role", while the rolegroup loop below uses "Rolegroup".
            String canGrantRoleKey = String.format("%s__%s__%s", operateAccount, "Role", roleId);
            // If the operator may not grant this role, all four steps for it are skipped: account
            // removal, account addition, group removal and group addition.
            if(isSuperAdmin || canGrantRoleMap.containsKey(canGrantRoleKey)) {
                // The existing account rows for this role are indexed by account id, the opposite
                // key from postGrantedAccountRoles, which indexes by role id.
                List<GrantedAccountRole> grantedAccountRoles = grantedAccountRoleRepository.selectGrantedRoleAccounts(roleId);//--查询角色与账号的关系

                Map<String, GrantedAccountRole> existsGrantedAccountRoles = new HashMap<String, GrantedAccountRole>();
                for (GrantedAccountRole grantedAccountRole : grantedAccountRoles) {
                    existsGrantedAccountRoles.put(grantedAccountRole.getAccountId(), grantedAccountRole);
                }

                // delete the sub data
                if (delAccountIds!=null && !delAccountIds.isEmpty()) {
                    // Account removals come before additions for this role. Removing an account
                    // drops it from the map, so an account in both delAccountIds and addAccountIds
                    // is removed and then given a new row.
                    for (String delAccountId : delAccountIds) {
                        if (existsGrantedAccountRoles.containsKey(delAccountId)) {
                            GrantedAccountRole grantedAccountRole = existsGrantedAccountRoles.get(delAccountId);
                            if (grantedAccountRole.getDeleted() == null || grantedAccountRole.getDeleted() == false) {
                                grantedDetail.getDelGrantedAccountRole().add(grantedAccountRole);

                                grantedAccountRole.setDeleted(true);
                                grantedAccountRole.setDeleteAccount(operateAccount);
                                grantedAccountRole.setDeleteTime(DateUtils.now());
                                grantedAccountRoleRepository.remove(grantedAccountRole);

                                applicationEventPublisher.publishEvent(new GrantedAccountRoleDelEvent(grantedAccountRole, operateAccount, DateUtils.now()));

                                existsGrantedAccountRoles.remove(delAccountId);
                            }
                        }
                    }
                }

                // add the sub data
                if (addAccountIds != null && !addAccountIds.isEmpty()) {
                    for (String addAccountId : addAccountIds) {
                        // Each account id either reactivates a deleted row, reports an active one,
                        // or gets a new row inserted for this role.
                        if (existsGrantedAccountRoles.containsKey(addAccountId)) {
                            GrantedAccountRole grantedAccountRole = existsGrantedAccountRoles.get(addAccountId);
                            // The delete markers are cleared on the entity before the deleted
                            // check. They are therefore null in memory in both branches, but only
                            // the reactivation branch writes them through update.
                            grantedAccountRole.setDeleteAccount(null);
                            grantedAccountRole.setDeleteTime(null);
                            if (grantedAccountRole.getDeleted() != null && grantedAccountRole.getDeleted() == true) {
                                grantedAccountRole.setGrantExpiredDate(grantExpiredDate);
                                grantedAccountRole.setDeleted(false);
                                grantedAccountRole.setEditAccount(operateAccount);
                                grantedAccountRole.setEditTime(DateUtils.now());
                                grantedAccountRoleRepository.update(grantedAccountRole);

                                applicationEventPublisher.publishEvent(new GrantedAccountRoleAddEvent(grantedAccountRole, operateAccount, DateUtils.now()));

                                grantedDetail.getAddGrantedAccountRole().add(grantedAccountRole);
                            } else {
                                // An active account grant for this role is listed under the update
                                // list with no write and no event.
                                grantedDetail.getUpdGrantedAccountRole().add(grantedAccountRole);
                            }
                        } else {
                            // A new row links this account to the current role, with the request's
                            // expiry and who added it and when.
                            GrantedAccountRole grantedAccountRole = new GrantedAccountRole();
                            grantedAccountRole.setAccountId(addAccountId);
                            grantedAccountRole.setRoleId(roleId);
                            grantedAccountRole.setGrantExpiredDate(grantExpiredDate);
                            grantedAccountRole.setAddAccount(operateAccount);
                            grantedAccountRole.setAddTime(DateUtils.now());
                            grantedAccountRoleRepository.insert(grantedAccountRole);

                            applicationEventPublisher.publishEvent(new GrantedAccountRoleAddEvent(grantedAccountRole, operateAccount, DateUtils.now()));
                            grantedDetail.getAddGrantedAccountRole().add(grantedAccountRole);
                        }
                    }
                }

                // Group rows for the role are read only after the account steps for the role
                // finish, and are indexed by group id.
                List<GrantedGroupRole> grantedGroupRoles = grantedGroupRoleRepository.selectGrantedRoleGroups(roleId);

                Map<String, GrantedGroupRole> existsGrantedGroupRoles = new HashMap<String, GrantedGroupRole>();
                for (GrantedGroupRole grantedGroupRole : grantedGroupRoles) {
                    existsGrantedGroupRoles.put(grantedGroupRole.getGroupId(), grantedGroupRole);
                }

                // delete the sub data
                if (delGroupIds != null && !delGroupIds.isEmpty()) {
                    // Group removal for this role flags, removes and announces only rows that are
                    // still active, then drops them from the map so a later add inserts again.
                    for (String delGroupId : delGroupIds) {
                        if (existsGrantedGroupRoles.containsKey(delGroupId)) {
                            GrantedGroupRole grantedGroupRole = existsGrantedGroupRoles.get(delGroupId);
                            if (grantedGroupRole.getDeleted() == null || grantedGroupRole.getDeleted() == false) {
                                grantedDetail.getDelGrantedGroupRole().add(grantedGroupRole);

                                grantedGroupRole.setDeleted(true);
                                grantedGroupRole.setDeleteAccount(operateAccount);
                                grantedGroupRole.setDeleteTime(DateUtils.now());
                                grantedGroupRoleRepository.remove(grantedGroupRole);

                                applicationEventPublisher.publishEvent(new GrantedGroupRoleDelEvent(grantedGroupRole, operateAccount, DateUtils.now()));

                                existsGrantedGroupRoles.remove(delGroupId);
                            }
                        }
                    }
                }

                // add the sub data
                if (addGroupIds != null && !addGroupIds.isEmpty()) {
                    for (String addGroupId : addGroupIds) {
                        // Group additions for this role follow the usual three outcomes.
                        // Reactivation here does null the delete markers before update.
                        if (existsGrantedGroupRoles.containsKey(addGroupId)) {
                            GrantedGroupRole grantedGroupRole = existsGrantedGroupRoles.get(addGroupId);
                            if (grantedGroupRole.getDeleted() != null && grantedGroupRole.getDeleted() == true) {
                                grantedGroupRole.setGrantExpiredDate(grantExpiredDate);
                                grantedGroupRole.setDeleted(false);
                                grantedGroupRole.setEditAccount(operateAccount);
                                grantedGroupRole.setEditTime(DateUtils.now());
                                grantedGroupRole.setDeleteAccount(null);
                                grantedGroupRole.setDeleteTime(null);
                                grantedGroupRoleRepository.update(grantedGroupRole);

                                applicationEventPublisher.publishEvent(new GrantedGroupRoleAddEvent(grantedGroupRole, operateAccount, DateUtils.now()));

                                grantedDetail.getAddGrantedGroupRole().add(grantedGroupRole);
                            } else {
                                grantedDetail.getUpdGrantedGroupRole().add(grantedGroupRole);
                            }
                        } else {
                            GrantedGroupRole grantedGroupRole = new GrantedGroupRole();
                            grantedGroupRole.setGroupId(addGroupId);
                            grantedGroupRole.setRoleId(roleId);
                            grantedGroupRole.setGrantExpiredDate(grantExpiredDate);
                            grantedGroupRole.setAddAccount(operateAccount);
                            grantedGroupRole.setAddTime(DateUtils.now());
                            grantedGroupRoleRepository.insert(grantedGroupRole);

                            applicationEventPublisher.publishEvent(new GrantedGroupRoleAddEvent(grantedGroupRole, operateAccount, DateUtils.now()));

                            grantedDetail.getAddGrantedGroupRole().add(grantedGroupRole);
                        }
                    }
                }
            }
        }


        // The rolegroup list is handled after every role has been processed. Its null case is
        // handled separately from the role list.
        rolegroupIds = rolegroupIds==null ? Lists.newArrayList() : rolegroupIds;

        // add the sub data
        for (String rolegroupId : rolegroupIds) {
            // The permission key for rolegroups uses the "Rolegroup" type, for example
            // op1__Rolegroup__g3, so permission to grant a role does not reach a rolegroup with
            // the same id.
            String canGrantRoleKey = String.format("%s__%s__%s", operateAccount, "Rolegroup", rolegroupId);
            if(isSuperAdmin || canGrantRoleMap.containsKey(canGrantRoleKey)) {
                // The existing account rows for this rolegroup are indexed by account id and go
                // through the same remove-then-add steps as the role loop.
                List<GrantedAccountRolegroup> grantedAccountRolegroups = grantedAccountRolegroupRepository.selectGrantedRolegroupAccounts(rolegroupId);
                Map<String, GrantedAccountRolegroup> existsGrantedAccountRolegroups = new HashMap<String, GrantedAccountRolegroup>();
                for (GrantedAccountRolegroup grantedAccountRolegroup : grantedAccountRolegroups) {
                    existsGrantedAccountRolegroups.put(grantedAccountRolegroup.getAccountId(), grantedAccountRolegroup);
                }

                // delete the sub data
                if (delAccountIds!=null && !delAccountIds.isEmpty()) {
                    // An account is removed from the rolegroup only if its row is still active.
                    // Repeated or unknown account ids are skipped.
                    for (String delAccountId : delAccountIds) {
                        if (existsGrantedAccountRolegroups.containsKey(delAccountId)) {
                            GrantedAccountRolegroup grantedAccountRolegroup = existsGrantedAccountRolegroups.get(delAccountId);
                            if (grantedAccountRolegroup.getDeleted() == null || grantedAccountRolegroup.getDeleted() == false) {
                                grantedDetail.getDelGrantedAccountRolegroup().add(grantedAccountRolegroup);

                                grantedAccountRolegroup.setDeleted(true);
                                grantedAccountRolegroup.setDeleteAccount(operateAccount);
                                grantedAccountRolegroup.setDeleteTime(DateUtils.now());
                                grantedAccountRolegroupRepository.remove(grantedAccountRolegroup);

                                applicationEventPublisher.publishEvent(new GrantedAccountRolegroupDelEvent(grantedAccountRolegroup, operateAccount, DateUtils.now()));

                                existsGrantedAccountRolegroups.remove(delAccountId);
                            }
                        }
                    }
                }

                // add the sub data
                if (addAccountIds != null && !addAccountIds.isEmpty()) {
                    for (String addAccountId : addAccountIds) {
                        // Rolegroup account adds reactivate a deleted row with cleared delete
                        // markers, list an active row unchanged, or insert a new row.
                        if (existsGrantedAccountRolegroups.containsKey(addAccountId)) {
                            GrantedAccountRolegroup grantedAccountRolegroup = existsGrantedAccountRolegroups.get(addAccountId);
                            if (grantedAccountRolegroup.getDeleted() != null && grantedAccountRolegroup.getDeleted() == true) {
                                grantedAccountRolegroup.setGrantExpiredDate(grantExpiredDate);
                                grantedAccountRolegroup.setDeleted(false);
                                grantedAccountRolegroup.setEditAccount(operateAccount);
                                grantedAccountRolegroup.setEditTime(DateUtils.now());
                                grantedAccountRolegroup.setDeleteAccount(null);
                                grantedAccountRolegroup.setDeleteTime(null);
                                grantedAccountRolegroupRepository.update(grantedAccountRolegroup);

                                applicationEventPublisher.publishEvent(new GrantedAccountRolegroupAddEvent(grantedAccountRolegroup, operateAccount, DateUtils.now()));

                                grantedDetail.getAddGrantedAccountRolegroup().add(grantedAccountRolegroup);
                            } else {
                                grantedDetail.getUpdGrantedAccountRolegroup().add(grantedAccountRolegroup);
                            }
                        } else {
                            GrantedAccountRolegroup grantedAccountRolegroup = new GrantedAccountRolegroup();
                            grantedAccountRolegroup.setAccountId(addAccountId);
                            grantedAccountRolegroup.setRolegroupId(rolegroupId);
                            grantedAccountRolegroup.setGrantExpiredDate(grantExpiredDate);
                            grantedAccountRolegroup.setAddAccount(operateAccount);
                            grantedAccountRolegroup.setAddTime(DateUtils.now());
                            grantedAccountRolegroupRepository.insert(grantedAccountRolegroup);

                            applicationEventPublisher.publishEvent(new GrantedAccountRolegroupAddEvent(grantedAccountRolegroup, operateAccount, DateUtils.now()));

                            grantedDetail.getAddGrantedAccountRolegroup().add(grantedAccountRolegroup);
                        }
                    }
                }

                // Group rows for the rolegroup are read after its account steps, one repository
                // call per rolegroup.
                List<GrantedGroupRolegroup> grantedGroupRolegroups = grantedGroupRolegroupRepository.selectGrantedRolegroupGroups(rolegroupId);

                Map<String, GrantedGroupRolegroup> existsGrantedGroupRolegroups = new HashMap<String, GrantedGroupRolegroup>();
                for (GrantedGroupRolegroup grantedGroupRolegroup : grantedGroupRolegroups) {
                    existsGrantedGroupRolegroups.put(grantedGroupRolegroup.getGroupId(), grantedGroupRolegroup);
                }

                // delete the sub data
                if (delGroupIds != null && !delGroupIds.isEmpty()) {
                    for (String delGroupId : delGroupIds) {
                        // Group removal for the rolegroup follows the same rule: only active rows
                        // are flagged, removed, announced and dropped from the map.
                        if (existsGrantedGroupRolegroups.containsKey(delGroupId)) {
                            GrantedGroupRolegroup grantedGroupRolegroup = existsGrantedGroupRolegroups.get(delGroupId);
                            if (grantedGroupRolegroup.getDeleted() == null || grantedGroupRolegroup.getDeleted() == false) {
                                grantedDetail.getDelGrantedGroupRolegroup().add(grantedGroupRolegroup);

                                grantedGroupRolegroup.setDeleted(true);
                                grantedGroupRolegroup.setDeleteAccount(operateAccount);
                                grantedGroupRolegroup.setDeleteTime(DateUtils.now());
                                grantedGroupRolegroupRepository.remove(grantedGroupRolegroup);

                                applicationEventPublisher.publishEvent(new GrantedGroupRolegroupDelEvent(grantedGroupRolegroup, operateAccount, DateUtils.now()));

                                existsGrantedGroupRolegroups.remove(delGroupId);
                            }
                        }
                    }
                }

                // add the sub data
                if (addGroupIds != null && !addGroupIds.isEmpty()) {
                    for (String addGroupId : addGroupIds) {
                        // Group adds for the rolegroup reactivate, report or insert, and each
                        // write is followed by a GrantedGroupRolegroupAddEvent.
                        if (existsGrantedGroupRolegroups.containsKey(addGroupId)) {
                            GrantedGroupRolegroup grantedGroupRolegroup = existsGrantedGroupRolegroups.get(addGroupId);
                            if (grantedGroupRolegroup.getDeleted() != null && grantedGroupRolegroup.getDeleted() == true) {
                                grantedGroupRolegroup.setGrantExpiredDate(grantExpiredDate);
                                grantedGroupRolegroup.setDeleted(false);
                                grantedGroupRolegroup.setEditAccount(operateAccount);
                                grantedGroupRolegroup.setEditTime(DateUtils.now());
                                grantedGroupRolegroup.setDeleteAccount(null);
                                grantedGroupRolegroup.setDeleteTime(null);
                                grantedGroupRolegroupRepository.update(grantedGroupRolegroup);

                                applicationEventPublisher.publishEvent(new GrantedGroupRolegroupAddEvent(grantedGroupRolegroup, operateAccount, DateUtils.now()));

                                grantedDetail.getAddGrantedGroupRolegroup().add(grantedGroupRolegroup);
                            } else {
                                grantedDetail.getUpdGrantedGroupRolegroup().add(grantedGroupRolegroup);
                            }
                        } else {
                            GrantedGroupRolegroup grantedGroupRolegroup = new GrantedGroupRolegroup();
                            grantedGroupRolegroup.setGroupId(addGroupId);
                            grantedGroupRolegroup.setRolegroupId(rolegroupId);
                            grantedGroupRolegroup.setGrantExpiredDate(grantExpiredDate);
                            grantedGroupRolegroup.setAddAccount(operateAccount);
                            grantedGroupRolegroup.setAddTime(DateUtils.now());
                            grantedGroupRolegroupRepository.insert(grantedGroupRolegroup);

                            applicationEventPublisher.publishEvent(new GrantedGroupRolegroupAddEvent(grantedGroupRolegroup, operateAccount, DateUtils.now()));

                            grantedDetail.getAddGrantedGroupRolegroup().add(grantedGroupRolegroup);
                        }
                    }
                }
            }
        }

        // The one GrantedDetail holds changes across all roles and rolegroups. When the same
        // account is added under two roles, it appears twice, once per relation row.
        return grantedDetail;
    }

    /**
     * The label counterpart of getGrantedUserscopeRoles. It queries the repositories directly with
     * no operator filter and uses the caller's paging unless loadAll is set.
     */
    public GrantedLabelRoles getGrantedLabelRoles(boolean loadAll, int pageIndex, int pageSize, String operateAccount, List<String> labelIds) {
        if(loadAll) {
            pageIndex = 0;
            pageSize = Integer.MAX_VALUE;
        }

        PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
        // The list and its size go together, and a null list sends a size of 0. One PageRequest
        // applies to both queries, so both lists are cut with the same page index and size.
        List<String> roleIds = grantedLabelRoleRepository.selectSameRoleIds(labelIds, labelIds!=null?labelIds.size():0, pageRequest);
        List<String> rolegroupIds = grantedLabelRolegroupRepository.selectSameRolegroupIds(labelIds, labelIds!=null?labelIds.size():0, pageRequest);

        GrantedLabelRoles grantedLabelRoles = new GrantedLabelRoles();
        grantedLabelRoles.setRoleIds(roleIds);
        grantedLabelRoles.setRolegroupIds(rolegroupIds);

        return grantedLabelRoles;
    }

    /**
     * The label counterpart of postGrantedUserscopeRoles. Permissions are loaded once, then per
     * label come role deletes, rolegroup deletes, role adds and rolegroup adds.
     */
    public GrantedDetail postGrantedLabelRoles(String operateAccount, Date grantExpiredDate, List<String> labelIds, List<String> addRoleIds, List<String> addRolegroupIds, List<String> delRoleIds, List<String> delRolegroupIds) {
        // 超级管理员拥有全资源操作权限
        boolean isSuperAdmin = CommonUtil.isSuperAdmin(operateAccount);

        // 预先查询当前账户的可授权权限（用于后续的更新与新增）
        Map<String, ManGrantedAccountRole> canGrantRoleMap = new HashMap<String, ManGrantedAccountRole>();
        if(!isSuperAdmin) {
            List<ManGrantedAccountRole> canGrantRoles = manGrantedAccountService.loadCanGrantRolesByAccountId(operateAccount);
            for(ManGrantedAccountRole dataGrantedAccountRole : canGrantRoles) {
                String canGrantRoleKey = String.format("%s__%s__%s", dataGrantedAccountRole.getAccountId(), dataGrantedAccountRole.getRoleType(), dataGrantedAccountRole.getRolePk());
                canGrantRoleMap.put(canGrantRoleKey, dataGrantedAccountRole);
            }
        }

        GrantedDetail grantedDetail = new GrantedDetail();

        labelIds = labelIds==null ? Lists.newArrayList() : labelIds;

        for(String labelId : labelIds) {
            // Role and rolegroup rows for the label are loaded up front, one call each, before any
            // change to that label.
            List<GrantedLabelRole> grantedLabelRoles = grantedLabelRoleRepository.selectGrantedLabelRoles(labelId);
            List<GrantedLabelRolegroup> grantedLabelRolegroups = grantedLabelRolegroupRepository.selectGrantedLabelRolegroups(labelId);

            Map<String, GrantedLabelRole> existsGrantedLabelRoles = new HashMap<String, GrantedLabelRole>();
            Map<String, GrantedLabelRolegroup> existsGrantedLabelRolegroups = new HashMap<String, GrantedLabelRolegroup>();

            for(GrantedLabelRole grantedLabelRole : grantedLabelRoles) {
                existsGrantedLabelRoles.put(grantedLabelRole.getRoleId(), grantedLabelRole);
            }
            for(GrantedLabelRolegroup grantedLabelRolegroup : grantedLabelRolegroups) {
                existsGrantedLabelRolegroups.put(grantedLabelRolegroup.getRolegroupId(), grantedLabelRolegroup);
            }

            // delete the sub data
            if(delRoleIds!=null && !delRoleIds.isEmpty()) {
                // Label role removal needs the "Role" permission key, an existing row and a flag
                // that is null or false. Rows already flagged deleted are not removed again.
                for (String delRoleId : delRoleIds) {
                    String canGrantRoleKey = String.format("%s__%s__%s", operateAccount, "Role", delRoleId);
                    if (isSuperAdmin || canGrantRoleMap.containsKey(canGrantRoleKey)) {
                        if (existsGrantedLabelRoles.containsKey(delRoleId)) {
                            GrantedLabelRole grantedLabelRole = existsGrantedLabelRoles.get(delRoleId);
                            if (grantedLabelRole.getDeleted()==null || grantedLabelRole.getDeleted()==false) {
                                grantedDetail.getDelGrantedLabelRole().add(grantedLabelRole);

                                grantedLabelRole.setDeleted(true);
                                grantedLabelRole.setDeleteAccount(operateAccount);
                                grantedLabelRole.setDeleteTime(DateUtils.now());
                                grantedLabelRoleRepository.remove(grantedLabelRole);

                                applicationEventPublisher.publishEvent(new GrantedLabelRoleDelEvent(grantedLabelRole, operateAccount, DateUtils.now()));

                                existsGrantedLabelRoles.remove(delRoleId);
                            }
                        }
                    }
                }
            }

            if(delRolegroupIds!=null && !delRolegroupIds.isEmpty()) {
                // Label rolegroup removal uses the "Rolegroup" permission key and the
                // rolegroup-keyed map. Otherwise it matches the role removal step.
                for(String delRolegroupId : delRolegroupIds) {
                    String canGrantRoleKey = String.format("%s__%s__%s", operateAccount, "Rolegroup", delRolegroupId);
                    if(isSuperAdmin || canGrantRoleMap.containsKey(canGrantRoleKey)) {
                        if (existsGrantedLabelRolegroups.containsKey(delRolegroupId)) {
                            GrantedLabelRolegroup grantedLabelRolegroup = existsGrantedLabelRolegroups.get(delRolegroupId);
                            if (grantedLabelRolegroup.getDeleted()==null || grantedLabelRolegroup.getDeleted()==false) {
                                grantedDetail.getDelGrantedLabelRolegroup().add(grantedLabelRolegroup);

                                grantedLabelRolegroup.setDeleted(true);
                                grantedLabelRolegroup.setDeleteAccount(operateAccount);
                                grantedLabelRolegroup.setDeleteTime(DateUtils.now());
                                grantedLabelRolegroupRepository.remove(grantedLabelRolegroup);

                                applicationEventPublisher.publishEvent(new GrantedLabelRolegroupDelEvent(grantedLabelRolegroup, operateAccount, DateUtils.now()));

                                existsGrantedLabelRolegroups.remove(delRolegroupId);
                            }
                        }
                    }
                }
            }

            // add the sub data
            if (addRoleIds!=null && !addRoleIds.isEmpty()) {
                // Label role adds: a deleted row is reactivated, an active row is reported, an
                // unknown id gets a new row. A permission miss skips the id.
                for (String addRoleId : addRoleIds) {
                    String canGrantRoleKey = String.format("%s__%s__%s", operateAccount, "Role", addRoleId);
                    if(isSuperAdmin || canGrantRoleMap.containsKey(canGrantRoleKey)) {
                        if (existsGrantedLabelRoles.containsKey(addRoleId)) {
                            GrantedLabelRole grantedLabelRole = existsGrantedLabelRoles.get(addRoleId);
                            // As on the user scope path, reactivating a label role leaves
                            // deleteAccount and deleteTime set from the earlier removal, while the
                            // expiry, the deleted flag and the edit fields are updated.
                            if(grantedLabelRole.getDeleted()!=null && grantedLabelRole.getDeleted()==true) {
                                grantedLabelRole.setGrantExpiredDate(grantExpiredDate);

                                grantedLabelRole.setDeleted(false);
                                grantedLabelRole.setEditAccount(operateAccount);
                                grantedLabelRole.setEditTime(DateUtils.now());
                                grantedLabelRoleRepository.update(grantedLabelRole);

                                applicationEventPublisher.publishEvent(new GrantedLabelRoleAddEvent(grantedLabelRole, operateAccount, DateUtils.now()));

                                grantedDetail.getAddGrantedLabelRole().add(grantedLabelRole);
                            } else {
                                grantedDetail.getUpdGrantedLabelRole().add(grantedLabelRole);
                            }
                        } else {
                            // A new label role row holds the label id, role id, expiry and who
                            // added it and when. After insert it is announced and listed as an
                            // addition.
                            GrantedLabelRole grantedLabelRole = new GrantedLabelRole();
                            grantedLabelRole.setLabelId(labelId);
                            grantedLabelRole.setRoleId(addRoleId);
                            grantedLabelRole.setGrantExpiredDate(grantExpiredDate);
                            grantedLabelRole.setAddAccount(operateAccount);
                            grantedLabelRole.setAddTime(DateUtils.now());
                            grantedLabelRoleRepository.insert(grantedLabelRole);

                            applicationEventPublisher.publishEvent(new GrantedLabelRoleAddEvent(grantedLabelRole, operateAccount, DateUtils.now()));

                            grantedDetail.getAddGrantedLabelRole().add(grantedLabelRole);
                        }
                    }
                }
            }

            if (addRolegroupIds!=null && !addRolegroupIds.isEmpty()) {
                for (String addRolegroupId : addRolegroupIds) {
                    String canGrantRoleKey = String.format("%s__%s__%s", operateAccount, "Rolegroup", addRolegroupId);
                    if(isSuperAdmin || canGrantRoleMap.containsKey(canGrantRoleKey)) {
                        if (existsGrantedLabelRolegroups.containsKey(addRolegroupId)) {
                            GrantedLabelRolegroup grantedLabelRolegroup = existsGrantedLabelRolegroups.get(addRolegroupId);
                            // Label rolegroup reactivation also keeps the earlier delete markers
                            // while setting the new expiry and clearing the deleted flag.
                            if(grantedLabelRolegroup.getDeleted()!=null && grantedLabelRolegroup.getDeleted()==true) {
                                grantedLabelRolegroup.setGrantExpiredDate(grantExpiredDate);

                                grantedLabelRolegroup.setDeleted(false);
                                grantedLabelRolegroup.setEditAccount(operateAccount);
                                grantedLabelRolegroup.setEditTime(DateUtils.now());
                                grantedLabelRolegroupRepository.update(grantedLabelRolegroup);

                                applicationEventPublisher.publishEvent(new GrantedLabelRolegroupAddEvent(grantedLabelRolegroup, operateAccount, DateUtils.now()));

                                grantedDetail.getAddGrantedLabelRolegroup().add(grantedLabelRolegroup);
                            } else {
                                grantedDetail.getUpdGrantedLabelRolegroup().add(grantedLabelRolegroup);
                            }
                        } else {
                            // A new label rolegroup row is built the same way as a new label role
                            // row, with the rolegroup id in place of the role id.
                            GrantedLabelRolegroup grantedLabelRolegroup = new GrantedLabelRolegroup();
                            grantedLabelRolegroup.setLabelId(labelId);
                            grantedLabelRolegroup.setRolegroupId(addRolegroupId);
                            grantedLabelRolegroup.setGrantExpiredDate(grantExpiredDate);
                            grantedLabelRolegroup.setAddAccount(operateAccount);
                            grantedLabelRolegroup.setAddTime(DateUtils.now());
                            grantedLabelRolegroupRepository.insert(grantedLabelRolegroup);

                            applicationEventPublisher.publishEvent(new GrantedLabelRolegroupAddEvent(grantedLabelRolegroup, operateAccount, DateUtils.now()));

                            grantedDetail.getAddGrantedLabelRolegroup().add(grantedLabelRolegroup);
                        }
                    }
                }
            }
        }

        return grantedDetail;
    }

    /**
     * Reads role ids and rolegroup ids for the given groups through the group service, with the
     * operator. Unlike getGrantedAccountRoles, the caller's paging applies unless loadAll is set.
     * Only page contents are returned and the counts are dropped.
     */
    public GrantedGroupRoles getGrantedGroupRoles(boolean loadAll, int pageIndex, int pageSize, String operateAccount, List<String> groupIds) {
        if(loadAll) {
            pageIndex = 0;
            pageSize = Integer.MAX_VALUE;
        }

        PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
        // The null third argument sends no extra argument map. Both queries share one PageRequest.
        Page<String> roleIdsPage = grantedGroupService.selectSameRoleIdsByGroup(operateAccount, groupIds, null, pageRequest);
        Page<String> rolegroupIdsPage = grantedGroupService.selectSameRolegroupIdsByGroup(operateAccount, groupIds, null, pageRequest);

        GrantedGroupRoles grantedGroupRoles = new GrantedGroupRoles();
        grantedGroupRoles.setRoleIds(roleIdsPage.getContent());
        grantedGroupRoles.setRolegroupIds(rolegroupIdsPage.getContent());

        return grantedGroupRoles;
    }

    /**
     * The group counterpart of postGrantedAccountRoles. Permissions are loaded once, then per
     * group come role deletes, rolegroup deletes, role adds and rolegroup adds, each write
     * followed by its event.
     */
    public GrantedDetail postGrantedGroupRoles(String operateAccount, Date grantExpiredDate, List<String> groupIds, List<String> addRoleIds, List<String> addRolegroupIds, List<String> delRoleIds, List<String> delRolegroupIds) {
        // 超级管理员拥有全资源操作权限
        boolean isSuperAdmin = CommonUtil.isSuperAdmin(operateAccount);

        // 预先查询当前账户的可授权权限（用于后续的更新与新增）
        Map<String, ManGrantedAccountRole> canGrantRoleMap = new HashMap<String, ManGrantedAccountRole>();
        if(!isSuperAdmin) {
            List<ManGrantedAccountRole> canGrantRoles = manGrantedAccountService.loadCanGrantRolesByAccountId(operateAccount);
            for(ManGrantedAccountRole dataGrantedAccountRole : canGrantRoles) {
                String canGrantRoleKey = String.format("%s__%s__%s", dataGrantedAccountRole.getAccountId(), dataGrantedAccountRole.getRoleType(), dataGrantedAccountRole.getRolePk());
                canGrantRoleMap.put(canGrantRoleKey, dataGrantedAccountRole);
            }
        }

        GrantedDetail grantedDetail = new GrantedDetail();

        groupIds = groupIds==null ? Lists.newArrayList() : groupIds;

        for(String groupId : groupIds) {
            // Both row lists for the group are read before any change, one call each. For N groups
            // the method makes 2N reads in all.
            List<GrantedGroupRole> grantedGroupRoles = grantedGroupRoleRepository.selectGrantedGroupRoles(groupId);
            List<GrantedGroupRolegroup> grantedGroupRolegroups = grantedGroupRolegroupRepository.selectGrantedGroupRolegroups(groupId);

            Map<String, GrantedGroupRole> existsGrantedGroupRoles = new HashMap<String, GrantedGroupRole>();
            Map<String, GrantedGroupRolegroup> existsGrantedGroupRolegroups = new HashMap<String, GrantedGroupRolegroup>();

            for(GrantedGroupRole grantedGroupRole : grantedGroupRoles) {
                existsGrantedGroupRoles.put(grantedGroupRole.getRoleId(), grantedGroupRole);
            }
            for(GrantedGroupRolegroup grantedGroupRolegroup : grantedGroupRolegroups) {
                existsGrantedGroupRolegroups.put(grantedGroupRolegroup.getRolegroupId(), grantedGroupRolegroup);
            }

            // delete the sub data
            if(delRoleIds!=null && !delRoleIds.isEmpty()) {
                // Group role removal requires the "Role" permission key, an existing row and an
                // active flag. The id is then dropped from the map so a later add inserts a new
                // row.
                for (String delRoleId : delRoleIds) {
                    String canGrantRoleKey = String.format("%s__%s__%s", operateAccount, "Role", delRoleId);
                    if (isSuperAdmin || canGrantRoleMap.containsKey(canGrantRoleKey)) {
                        if (existsGrantedGroupRoles.containsKey(delRoleId)) {
                            GrantedGroupRole grantedGroupRole = existsGrantedGroupRoles.get(delRoleId);
                            if (grantedGroupRole.getDeleted()==null || grantedGroupRole.getDeleted()==false) {
                                grantedDetail.getDelGrantedGroupRole().add(grantedGroupRole);

                                grantedGroupRole.setDeleted(true);
                                grantedGroupRole.setDeleteAccount(operateAccount);
                                grantedGroupRole.setDeleteTime(DateUtils.now());
                                grantedGroupRoleRepository.remove(grantedGroupRole);

                                applicationEventPublisher.publishEvent(new GrantedGroupRoleDelEvent(grantedGroupRole, operateAccount, DateUtils.now()));

                                existsGrantedGroupRoles.remove(delRoleId);
                            }
                        }
                    }
                }
            }

            if(delRolegroupIds!=null && !delRolegroupIds.isEmpty()) {
                // Group rolegroup removal uses the "Rolegroup" key and skips rows that are already
                // deleted or unknown.
                for(String delRolegroupId : delRolegroupIds) {
                    String canGrantRoleKey = String.format("%s__%s__%s", operateAccount, "Rolegroup", delRolegroupId);
                    if(isSuperAdmin || canGrantRoleMap.containsKey(canGrantRoleKey)) {
                        if (existsGrantedGroupRolegroups.containsKey(delRolegroupId)) {
                            GrantedGroupRolegroup grantedGroupRolegroup = existsGrantedGroupRolegroups.get(delRolegroupId);
                            if (grantedGroupRolegroup.getDeleted()==null || grantedGroupRolegroup.getDeleted()==false) {
                                grantedDetail.getDelGrantedGroupRolegroup().add(grantedGroupRolegroup);

                                grantedGroupRolegroup.setDeleted(true);
                                grantedGroupRolegroup.setDeleteAccount(operateAccount);
                                grantedGroupRolegroup.setDeleteTime(DateUtils.now());
                                grantedGroupRolegroupRepository.remove(grantedGroupRolegroup);

                                applicationEventPublisher.publishEvent(new GrantedGroupRolegroupDelEvent(grantedGroupRolegroup, operateAccount, DateUtils.now()));

                                existsGrantedGroupRolegroups.remove(delRolegroupId);
                            }
                        }
                    }
                }
            }

            // add the sub data
            if (addRoleIds!=null && !addRoleIds.isEmpty()) {
                // Group role adds follow the three outcomes, and each is checked against the
                // "Role" permission key first.
                for (String addRoleId : addRoleIds) {
                    String canGrantRoleKey = String.format("%s__%s__%s", operateAccount, "Role", addRoleId);
                    if(isSuperAdmin || canGrantRoleMap.containsKey(canGrantRoleKey)) {
                        if (existsGrantedGroupRoles.containsKey(addRoleId)) {
                            GrantedGroupRole grantedGroupRole = existsGrantedGroupRoles.get(addRoleId);
                            // Unlike the label and user scope paths, group role reactivation sets
                            // deleteTime and deleteAccount to null before update, along with the
                            // new expiry and edit fields.
                            if(grantedGroupRole.getDeleted()!=null && grantedGroupRole.getDeleted()==true) {
                                grantedGroupRole.setGrantExpiredDate(grantExpiredDate);

                                grantedGroupRole.setDeleted(false);
                                grantedGroupRole.setEditAccount(operateAccount);
                                grantedGroupRole.setEditTime(DateUtils.now());
                                grantedGroupRole.setDeleteTime(null);
                                grantedGroupRole.setDeleteAccount(null);
                                grantedGroupRoleRepository.update(grantedGroupRole);

                                applicationEventPublisher.publishEvent(new GrantedGroupRoleAddEvent(grantedGroupRole, operateAccount, DateUtils.now()));

                                grantedDetail.getAddGrantedGroupRole().add(grantedGroupRole);
                            } else {
                                // An active group role is listed under the update list unchanged,
                                // with no write and no event.
                                grantedDetail.getUpdGrantedGroupRole().add(grantedGroupRole);
                            }
                        } else {
                            // A new group role row holds the group id, role id, expiry and who
                            // added it and when. After insert it is announced and listed as an
                            // addition.
                            GrantedGroupRole grantedGroupRole = new GrantedGroupRole();
                            grantedGroupRole.setGroupId(groupId);
                            grantedGroupRole.setRoleId(addRoleId);
                            grantedGroupRole.setGrantExpiredDate(grantExpiredDate);
                            grantedGroupRole.setAddAccount(operateAccount);
                            grantedGroupRole.setAddTime(DateUtils.now());
                            grantedGroupRoleRepository.insert(grantedGroupRole);

                            applicationEventPublisher.publishEvent(new GrantedGroupRoleAddEvent(grantedGroupRole, operateAccount, DateUtils.now()));

                            grantedDetail.getAddGrantedGroupRole().add(grantedGroupRole);
                        }
                    }
                }
            }

            if (addRolegroupIds!=null && !addRolegroupIds.isEmpty()) {
                for (String addRolegroupId : addRolegroupIds) {
                    String canGrantRoleKey = String.format("%s__%s__%s", operateAccount, "Rolegroup", addRolegroupId);
                    if(isSuperAdmin || canGrantRoleMap.containsKey(canGrantRoleKey)) {
                        if (existsGrantedGroupRolegroups.containsKey(addRolegroupId)) {
                            GrantedGroupRolegroup grantedGroupRolegroup = existsGrantedGroupRolegroups.get(addRolegroupId);
                            // Group rolegroup reactivation also nulls the delete markers, matching
                            // the group role step.
                            if(grantedGroupRolegroup.getDeleted()!=null && grantedGroupRolegroup.getDeleted()==true) {
                                grantedGroupRolegroup.setGrantExpiredDate(grantExpiredDate);

                                grantedGroupRolegroup.setDeleted(false);
                                grantedGroupRolegroup.setEditAccount(operateAccount);
                                grantedGroupRolegroup.setEditTime(DateUtils.now());
                                grantedGroupRolegroup.setDeleteTime(null);
                                grantedGroupRolegroup.setDeleteAccount(null);
                                grantedGroupRolegroupRepository.update(grantedGroupRolegroup);

                                applicationEventPublisher.publishEvent(new GrantedGroupRolegroupAddEvent(grantedGroupRolegroup, operateAccount, DateUtils.now()));

                                grantedDetail.getAddGrantedGroupRolegroup().add(grantedGroupRolegroup);
                            } else {
                                grantedDetail.getUpdGrantedGroupRolegroup().add(grantedGroupRolegroup);
                            }
                        } else {
                            // A new group rolegroup row is built like a new group role row, with
                            // the rolegroup id in place of the role id.
                            GrantedGroupRolegroup grantedGroupRolegroup = new GrantedGroupRolegroup();
                            grantedGroupRolegroup.setGroupId(groupId);
                            grantedGroupRolegroup.setRolegroupId(addRolegroupId);
                            grantedGroupRolegroup.setGrantExpiredDate(grantExpiredDate);
                            grantedGroupRolegroup.setAddAccount(operateAccount);
                            grantedGroupRolegroup.setAddTime(DateUtils.now());
                            grantedGroupRolegroupRepository.insert(grantedGroupRolegroup);

                            applicationEventPublisher.publishEvent(new GrantedGroupRolegroupAddEvent(grantedGroupRolegroup, operateAccount, DateUtils.now()));

                            grantedDetail.getAddGrantedGroupRolegroup().add(grantedGroupRolegroup);
                        }
                    }
                }
            }
        }

        // The returned detail holds only entities reached through permitted ids. Its add lists mix
        // reactivated rows and newly inserted ones, while its update lists hold rows that were
        // already active and were not written.
        return grantedDetail;
    }
}
