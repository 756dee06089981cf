/*
 * Manages roles within applications: creating and updating them with per-application uniqueness
 * checks on code and external id, removing them along with their role-group links while publishing
 * a removal event, and several read paths. Listing methods restrict results for accounts other
 * than the super admin. They turn that account's management grants into an ids filter through
 * buildIn, then hand the filter map to the repository. The load methods build native SQL over the
 * role, application and management-grant tables, append conditions and named parameters from the
 * request, and map the rows through the inherited nativeQueryListModel. Deletion calls remove and
 * then the role-group cleanup, in that order, inside one transaction.
 */
package com.mirario.institute.user.authorization.service.sa.role.service;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.mirario.institute.common.service.AbstractBaseService;
import com.mirario.institute.common.utils.MapBeanUtils;
import com.mirario.institute.user.authorization.service.sa.application.entity.Application;
import com.mirario.institute.user.authorization.service.sa.application.service.ApplicationService;
import com.mirario.institute.user.authorization.service.sa.event.RoleRemovedEvent;
import com.mirario.institute.user.authorization.service.sa.mangranted.entity.ManGrantedAccountRole;
import com.mirario.institute.user.authorization.service.sa.mangranted.service.ManGrantedAccountService;
import com.mirario.institute.user.authorization.service.sa.role.dto.ApplicationRole;
import com.mirario.institute.user.authorization.service.sa.role.dto.GrantedApplicationRole;
import com.mirario.institute.user.authorization.service.sa.role.dto.ManApplicationRole;
import com.mirario.institute.user.authorization.service.sa.role.dto.RolesModel;
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;
import com.mirario.institute.user.authorization.service.sa.role.exception.RoleException;
import com.mirario.institute.user.authorization.service.sa.role.repository.RoleRepository;
import com.mirario.institute.user.authorization.service.sa.role.vo.request.ApplicationRolesLoadRequest;
import com.mirario.institute.user.authorization.service.sa.role.vo.request.GrantedApplicationRolesLoadRequest;
import com.mirario.institute.user.authorization.service.sa.role.vo.request.RolesLoadRequest;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.ApplicationRolesLoadResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.GrantedApplicationRolesLoadResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.ManApplicationRolesLoadResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.RoleRemoveInBatchResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.RoleRemoveResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.RolesLoadResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.data.ApplicationRolesLoadResponseData;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.data.GrantedApplicationRolesLoadResponseData;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.data.ManApplicationRolesLoadResponseData;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.data.RoleRemoveInBatchResponseData;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.data.RoleRemoveResponseData;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.data.RolesLoadResponseData;
import com.mirario.institute.user.authorization.service.sa.rolegroup.entity.RolegroupRole;
import com.mirario.institute.user.authorization.service.sa.rolegroup.repository.RolegroupRoleRepository;
import com.mirario.institute.user.authorization.service.sa.sync.role.SyncRoleService;
import com.mirario.institute.user.authorization.service.sa.utils.CommonUtil;
import com.mirario.institute.user.authorization.service.sa.utils.CurrentUserUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service bean that inherits nativeQueryListModel from AbstractBaseService, which every
 * SQL-based load method here uses to turn result rows into the given class.
 */
@Service
public class RoleService extends AbstractBaseService {

    private static final Logger log = LoggerFactory.getLogger(RoleService.class);

    /**
     * Used by remove to announce each removed role together with the acting account.
     */
    @Autowired
    private ApplicationEventPublisher applicationEventPublisher;
    @Autowired
    private RoleRepository roleRepository;
    /**
     * Holds the links between role groups and roles; a role's links are cleared when that role is
     * deleted.
     */
    @Autowired
    private RolegroupRoleRepository rolegroupRoleRepository;

    /**
     * Supplies the grant rows from which buildIn derives the role ids a restricted account may
     * see.
     */
    @Autowired
    private ManGrantedAccountService manGrantedAccountService;
    /**
     * This and syncRoleService are used together, only by syncByApplicationId.
     */
    @Autowired
    private ApplicationService applicationService;
    @Autowired
    private SyncRoleService syncRoleService;

    /**
     * Same repository call as findByApplicationId; nothing here filters on the deleted flag.
     */
    public List<Role> selectListByApplication(String applicationId) {
        return roleRepository.findByApplicationId(applicationId);
    }

    /**
     * Lists roles matching mapBean. For any account that is neither empty nor the super admin, the
     * result is narrowed to the roles that account can grant; otherwise no narrowing is added.
     */
    public List<Role> selectList(String operateAccount, Map<String, Object> mapBean, Map<String, String> orderBy) {
        // A null filter map is replaced so buildIn has somewhere to write the ids key; a map
        // supplied by the caller is modified in place.
        if (mapBean == null) {
            mapBean = Maps.newHashMap();
        }
        if (StringUtils.isNotEmpty(operateAccount) && !CommonUtil.isSuperAdmin(operateAccount)) {
            List<ManGrantedAccountRole> canGrantRoles = manGrantedAccountService
                .loadCanGrantRolesByAccountId(operateAccount);
            // May throw if mapBean already holds ids outside the account's grantable roles; see
            // buildIn.
            buildIn(canGrantRoles, mapBean);
        }
        return roleRepository.selectList(mapBean, orderBy);
    }

    /**
     * Unrestricted paging: there is no account check, and mapBean is passed through unchanged.
     */
    public Page<Role> selectPageList(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean,
                                     Map<String, String> orderBy) {
        return roleRepository.selectPageList(loadAll, pageIndex, pageSize, mapBean, orderBy);
    }

    /**
     * Paging counterpart of selectList, using the same grant-based narrowing from
     * loadCanGrantRolesByAccountId.
     */
    public Page<Role> selectGrantedPageList(String operateAccount, boolean loadAll, int pageIndex, int pageSize,
                                            Map<String, Object> mapBean, Map<String, String> orderBy) {

        if (mapBean == null) {
            mapBean = Maps.newHashMap();
        }

        if (StringUtils.isNotEmpty(operateAccount) && !CommonUtil.isSuperAdmin(operateAccount)) {
            List<ManGrantedAccountRole> canGrantRoles = manGrantedAccountService
                .loadCanGrantRolesByAccountId(operateAccount);
            buildIn(canGrantRoles, mapBean);
        }

        return roleRepository.selectPageList(loadAll, pageIndex, pageSize, mapBean, orderBy);
    }

    /**
     * Like selectGrantedPageList, but narrows with the roles returned by
     * loadCanManGrantRolesByAccountId instead.
     */
    public Page<Role> selectManGrantedPageList(String operateAccount, boolean loadAll, int pageIndex, int pageSize,
                                               Map<String, Object> mapBean, Map<String, String> orderBy) {
        if (mapBean == null) {
            mapBean = Maps.newHashMap();
        }
        if (StringUtils.isNotEmpty(operateAccount) && !CommonUtil.isSuperAdmin(operateAccount)) {
            List<ManGrantedAccountRole> canGrantRoles = manGrantedAccountService
                .loadCanManGrantRolesByAccountId(operateAccount);
            buildIn(canGrantRoles, mapBean);
        }

        return roleRepository.selectPageList(loadAll, pageIndex, pageSize, mapBean, orderBy);
    }

    /**
     * Primary-key lookup; delete relies on it returning null for an unknown id.
     */
    public Role selectById(String id) {
        return roleRepository.selectById(id);
    }

    /**
     * Inserts a role only if no other role in the same application already uses its code or, when
     * set, its external id. Either clash throws a RoleException before anything is written.
     */
    @Transactional
    public Role insert(Role entity) {
        // Passes null as the third argument, unlike the public findByCode below, which passes
        // false.
        Role tmp = roleRepository.findByCode(entity.getApplicationId(), entity.getCode(), null);
        if (tmp != null) {
            throw new RoleException()
                .newInstance("exception.insert.domain.code.already.exist.in.application");
        }
        // A null external id skips this check, so any number of roles may have no external id.
        if (entity.getExternalId() != null) {
            Role tmpExternal = roleRepository
                .findByExternalId(entity.getApplicationId(), entity.getExternalId(), null);
            if (tmpExternal != null) {
                throw new RoleException()
                    .newInstance("exception.insert.domain.externalId.already.exist.in.application");
            }
        }
        Role ret = roleRepository.insert(entity);
        return ret;
    }

    /**
     * Applies the same uniqueness rules as insert, but a match that is the entity itself is
     * allowed.
     */
    @Transactional
    public Role update(Role entity) {
        Role tmp = roleRepository.findByCode(entity.getApplicationId(), entity.getCode(), null);
        // Example: changing role A's code to one role B already uses finds B, whose id differs
        // from A's, and throws; saving A with its own code finds A itself and passes. An entity
        // with a null id counts as a clash whenever the code is already taken.
        if (tmp != null && !tmp.getId().equals(entity.getId())) {
            throw new RoleException()
                .newInstance("exception.update.domain.code.already.exist.in.application");
        }

        if (entity.getExternalId() != null) {
            Role tmpExternal = roleRepository
                .findByExternalId(entity.getApplicationId(), entity.getExternalId(), null);
            if (tmpExternal != null && !tmpExternal.getId().equals(entity.getId())) {
                throw new RoleException()
                    .newInstance("exception.update.domain.externalId.already.exist.in.application");
            }
        }
        Role ret = roleRepository.update(entity);

        return ret;
    }

    /**
     * Removes through the repository, then publishes a RoleRemovedEvent carrying the role the
     * repository returned and the current account id.
     */
    @Transactional
    public Role remove(Role entity) {
        Role ret = roleRepository.remove(entity);
        // Read from the current user context at removal time rather than passed in by the caller.
        String operateAccount = CurrentUserUtil.currentUserAccountId();
        applicationEventPublisher
            .publishEvent(new RoleRemovedEvent(ret, operateAccount));

        return ret;
    }

    /**
     * Public lookup by code within an application, passing false as the third repository argument.
     */
    public Role findByCode(String applicationId, String code) {
        return roleRepository.findByCode(applicationId, code, false);
    }

    /**
     * Deletes the role-group links that match either the role id or the role-group id. The delete
     * methods pass null for the group id so that only one role's links are cleared.
     */
    @Transactional
    public void deleteByRoleIdOrRolegroupId(String roleId, String rolegroupId) {
        List<RolegroupRole> rolegroupRoles = rolegroupRoleRepository
            .findByRoleIdOrRolegroupId(roleId, rolegroupId);
        rolegroupRoleRepository.deleteInBatch(rolegroupRoles);
    }

    /**
     * Deletes one role by id. It throws if no role exists; otherwise it removes the role, clears
     * its role-group links and returns a response built from the loaded role.
     */
    @Transactional
    public RoleRemoveResponse delete(String id) {
        Role tmp = roleRepository.selectById(id);
        if (tmp == null) {
            throw new RoleException().newInstance("exception.delete.domain.not.exist");
        }
        // Both calls are made on this, so Spring's transactional proxy is bypassed and both run in
        // this method's transaction. An unchecked exception from either rolls back the whole
        // deletion.
        remove(tmp);
        deleteByRoleIdOrRolegroupId(tmp.getId(), null);

        // Built from the role as it was loaded before removal.
        RoleRemoveResponseData resp = RoleRemoveResponseData.build(tmp);

        return new RoleRemoveResponse(resp);
    }

    public List<Role> findByApplicationId(String applicationId) {
        return roleRepository.findByApplicationId(applicationId);
    }

    /**
     * Runs the same query as findByApplicationId, then keeps only the roles whose deleted flag is
     * false.
     */
    public List<Role> findRoleByApplicationId(String applicationId) {
        List<Role> roleList = roleRepository.findByApplicationId(applicationId);
        List<Role> result = new ArrayList<>();
        for (Role role:roleList) {
            if (!role.getDeleted()) { //未删除
                result.add(role);
            }
        }
        return result;
    }
    /**
     * Deletes every role of an application one at a time, each through remove and the role-group
     * cleanup, so one RoleRemovedEvent is published per role.
     */
    @Transactional
    public RoleRemoveInBatchResponse deleteByApplicationId(String applicationId) {
        List<Role> lists = roleRepository.findByApplicationId(applicationId);
        // Only a null list throws. An empty list passes, deletes nothing and returns a response
        // over an empty model.
        if (lists == null) {
            throw new RoleException().newInstance("exception.delete.lists.not.exist");
        }
        // Runs sequentially in this transaction; an unchecked exception on any role stops the loop
        // and rolls back the roles already handled.
        lists.stream().forEach(role -> {
            this.remove(role);
            this.deleteByRoleIdOrRolegroupId(role.getId(), null);
        });

        // The response lists the roles as they were loaded before removal.
        RoleRemoveInBatchResponseData resp = RoleRemoveInBatchResponseData.build(new RolesModel(lists));

        return new RoleRemoveInBatchResponse(resp);
    }

    /**
     * Looks up the application by id and hands it to the sync service.
     */
    public void syncByApplicationId(String applicationId) {
        Application application = applicationService.findByApplicationId(applicationId);
        syncRoleService.doSyncByApplication(application);
    }

    /**
     * Loads role rows joined with their application, excluding rows flagged deleted in either
     * table. Results can be filtered by comma-separated role ids, by comma-separated system ids,
     * and by a keyword matched against role name or code.
     */
    public ApplicationRolesLoadResponse findApplicationRoles(ApplicationRolesLoadRequest applicationRolesLoadRequest) {
        // The left join combined with a.DELETED=0 in the where clause drops roles that have no
        // matching application, because their null application columns fail that test.
        String sql = "select "
            + "r.ID as roleId,"
            + "a.BUSINESS_DOMAIN_ID as businessDomainId,"
            + "a.SYSTEM_ID as systemId,"
            + "r.APPLICATION_ID as applicationId,"
            + "r.CODE as roleCode,"
            + "r.NAME as roleName,"
            + "r.DESCRIPTION as roleDescription,"
            + "r.EDIT_TIME as roleEditTime,"
            + "r.ENABLED as roleEnabled,"
            + "r.CAN_DATA_GRANT as canDataGrant,"
            + "r.DATA_GRANT_URL as dataGrantUrl,"
            + "r.CAN_MAN_DATA_GRANT as canManDataGrant,"
            + "a.NAME as applicationName,"
            + "a.SYNC_URL as syncUrl,"
            + "a.ENABLED as applicationEnabled "
            + "from TB_ROLE r left join TB_UA_APPLICATION a on r.APPLICATION_ID=a.APPLICATION_ID "
            + "where r.DELETED=0 and a.DELETED=0 ";
        // Named parameters collected alongside the SQL; every appended condition adds its matching
        // key here.
        Map<String, Object> params = Maps.newHashMap();

        // 收集查询条件
        if (applicationRolesLoadRequest != null) {


            // With a single argument, isNoneEmpty behaves the same as isNotEmpty.
            if (StringUtils.isNoneEmpty(applicationRolesLoadRequest.getRoleIds())) {
                sql = sql + " and r.id in (:roleIds)";
                // Splits on commas without trimming: "r1,r2" becomes [r1, r2], while "r1, r2"
                // keeps the leading space in " r2".
                params.put("roleIds", Arrays.asList(applicationRolesLoadRequest.getRoleIds().split(",")));
            }

            if (StringUtils.isNoneEmpty(applicationRolesLoadRequest.getSystemIds())) {
                sql = sql + " and a.SYSTEM_ID in (:systemIds)";
                params.put("systemIds", Arrays.asList(applicationRolesLoadRequest.getSystemIds().split(",")));
            }

            // The keyword is wrapped in % on both sides, so "adm" matches any name or code
            // containing adm; the same value is bound under two names.
            if (StringUtils.isNotEmpty(applicationRolesLoadRequest.getRoleKey())) {
                sql = sql + " and (r.NAME LIKE :roleName or r.CODE LIKE :roleCode) ";
                params.put("roleName", "%" + applicationRolesLoadRequest.getRoleKey() + "%");
                params.put("roleCode", "%" + applicationRolesLoadRequest.getRoleKey() + "%");
            }
        }
        // 提交查询
        ApplicationRolesLoadResponseData data = new ApplicationRolesLoadResponseData();
        data.setApplicationRoles(
            nativeQueryListModel(ApplicationRole.class, sql, params, null, null, null));
        return new ApplicationRolesLoadResponse(data);
    }

    /**
     * Loads role details for the given management-grant row ids. Each Role-type grant row is
     * joined to its role and application, and the grant flags and expiry date come from the grant
     * row.
     */
    public ManApplicationRolesLoadResponse findManApplicationRoles(List<String> manGrantedIds) {
        String sql = "select"
            + " r.ID as roleId,"
            + "a.BUSINESS_DOMAIN_ID as businessDomainId,"
            + "a.SYSTEM_ID as systemId,"
            + "r.APPLICATION_ID as applicationId,"
            + "r.CODE as roleCode,"
            + "r.NAME as roleName,"
            + "r.ENABLED as roleEnabled,"
            + "r.CAN_DATA_GRANT as roleCanDataGrant,"
            + "r.DATA_GRANT_URL as roleDataGrantUrl,"
            + "r.CAN_MAN_DATA_GRANT as roleCanManDataGrant,"
            + "a.NAME as applicationName,"
            + "a.SYNC_URL as syncUrl,"
            + "a.ENABLED as applicationEnabled,"
            + "man.CAN_GRANT as canGrant,"
            + "man.CAN_MAN_GRANT as canManGrant,"
            + "man.GRANT_EXPIRED_DATE as grantExpiredDate "
            + "from TB_ROLE  r inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID "
            + "left join TB_UA_APPLICATION a on r.APPLICATION_ID=a.APPLICATION_ID "
            + "where r.DELETED=0 AND a.DELETED=0 and man.DELETED=0  "
            + " and man.ROLE_TYPE = 'Role' ";
        Map<String, Object> params = Maps.newHashMap();

        // 收集查询条件
        if (manGrantedIds != null && !manGrantedIds.isEmpty()) {
            // Appended only when ids are given, so a null or empty list never reaches the
            // database.
            sql = sql + " and man.id in (:manGrantedIds)";
            params.put("manGrantedIds", manGrantedIds);
            // 提交查询
            ManApplicationRolesLoadResponseData data = new ManApplicationRolesLoadResponseData();
            List<ManApplicationRole> list = nativeQueryListModel(ManApplicationRole.class, sql, params, null, null,
                null);
            data.setApplicationRoles(list);
            return new ManApplicationRolesLoadResponse(data);
        } else {
            // Returns a response built with no data, rather than one holding an empty list.
            return new ManApplicationRolesLoadResponse();
        }
    }

    /**
     * Lists non-deleted roles with their application details. For an account that is neither empty
     * nor the super admin, rows come only through that account's Role-type management grants whose
     * role also appears in a non-deleted TB_GRANTED_ACCOUNT_ROLE row; otherwise every role is
     * considered. Optional role id, system id and keyword filters are appended afterwards.
     */
    public GrantedApplicationRolesLoadResponse findGrantedApplicationRoles(String operateAccount,
                                                                           GrantedApplicationRolesLoadRequest grantedApplicationRolesLoadRequest) {
        String sql = "";
        Map<String, Object> params = Maps.newHashMap();
        // A null or empty account takes the unrestricted branch, the same as the super admin.
        if (StringUtils.isNotEmpty(operateAccount) && !CommonUtil.isSuperAdmin(operateAccount)) {
            // Inner join plus subquery: the subquery picks this account's grant row ids, and the
            // outer query keeps the roles reached through those rows. Distinct collapses a role
            // that is reached through several grant rows.
            sql =
                "select distinct "
                    + "r.ID as id,"
                    + "a.BUSINESS_DOMAIN_ID as businessDomainId,"
                    + "a.SYSTEM_ID as systemId,"
                    + "r.APPLICATION_ID as applicationId,"
                    + "r.DESCRIPTION as description,"
                    + "r.EXTERNAL_ID as externalId,"
                    + "r.CODE as code,"
                    + "r.NAME as name,"
                    + "r.ENABLED as enabled,"
                    + "r.CAN_DATA_GRANT as canDataGrant,"
                    + "r.DATA_GRANT_URL as dataGrantUrl,"
                    + "r.CAN_MAN_DATA_GRANT as canManDataGrant,"
                    + "a.NAME as applicationName,"
                    + "a.SYNC_URL as syncUrl,"
                    + "a.ENABLED as applicationEnabled "
                    + "from TB_ROLE  r inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID "
                    + "left join TB_UA_APPLICATION a on r.APPLICATION_ID=a.APPLICATION_ID "
                    + "where r.DELETED=0 AND a.DELETED=0 and man.ID in (select manAccountRole.ID from TB_MAN_GRANTED_ACCOUNT_ROLE manAccountRole "
                    + "left join TB_GRANTED_ACCOUNT_ROLE grantedAccountRole on grantedAccountRole.ROLE_ID=manAccountRole.ROLE_PK "
                    + "where grantedAccountRole.DELETED=0 and manAccountRole.ROLE_TYPE = 'Role'"
                    + " and manAccountRole.ACCOUNT_ID = :operateAccount"
                    + " group by grantedAccountRole.ROLE_ID,"
                    + "manAccountRole.ID)";
            // The only parameter this branch adds before the optional filters.
            params.put("operateAccount", operateAccount);
        } else {
            // The left join keeps roles that have no management grant; distinct removes the
            // duplicates the join produces when a role has several grant rows.
            sql =
                "select distinct "
                    + "r.ID as id,"
                    + "a.BUSINESS_DOMAIN_ID as businessDomainId,"
                    + "a.SYSTEM_ID as systemId,"
                    + "r.APPLICATION_ID as applicationId,"
                    + "r.DESCRIPTION as description,"
                    + "r.EXTERNAL_ID as externalId,"
                    + "r.CODE as code,"
                    + "r.NAME as name,"
                    + "r.ENABLED as enabled,"
                    + "r.CAN_DATA_GRANT as canDataGrant,"
                    + "r.DATA_GRANT_URL as dataGrantUrl,"
                    + "r.CAN_MAN_DATA_GRANT as canManDataGrant,"
                    + "a.NAME as applicationName,"
                    + "a.SYNC_URL as syncUrl,"
                    + "a.ENABLED as applicationEnabled "
                    + "from TB_ROLE  r left join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID "
                    + "left join TB_UA_APPLICATION a on r.APPLICATION_ID=a.APPLICATION_ID "
                    + "where r.DELETED=0 AND a.DELETED=0 ";

        }

        // 收集查询条件
        if (grantedApplicationRolesLoadRequest != null) {

            // Here role and system ids arrive as collections rather than comma-separated strings;
            // an empty collection adds no condition.
            if (grantedApplicationRolesLoadRequest.getRoleIds() != null
                && !grantedApplicationRolesLoadRequest.getRoleIds().isEmpty()) {
                sql = sql + " and r.id IN (:roleIds)";
                params.put("roleIds", grantedApplicationRolesLoadRequest.getRoleIds());
            }

            if (grantedApplicationRolesLoadRequest.getSystemIds() != null
                && !grantedApplicationRolesLoadRequest.getSystemIds().isEmpty()) {
                sql = sql + " and a.SYSTEM_ID IN (:systemIds)";
                params.put("systemIds", grantedApplicationRolesLoadRequest.getSystemIds());
            }

            // Uses the same two-sided % wrapping as findApplicationRoles.
            if (StringUtils.isNotEmpty(grantedApplicationRolesLoadRequest.getRoleKey())) {
                sql = sql + " and (r.NAME LIKE :roleName or r.CODE LIKE :roleCode) ";
                params.put("roleName", "%" + grantedApplicationRolesLoadRequest.getRoleKey() + "%");
                params.put("roleCode", "%" + grantedApplicationRolesLoadRequest.getRoleKey() + "%");
            }

        }
        // 提交查询
        GrantedApplicationRolesLoadResponseData data = new GrantedApplicationRolesLoadResponseData();
        List<GrantedApplicationRole> list = nativeQueryListModel(GrantedApplicationRole.class, sql, params, null,
            null, null);
        data.setGrantedApplicationRoles(list);
        return new GrantedApplicationRolesLoadResponse(data);
    }

    /**
     * Loads non-deleted roles of non-deleted applications. Results can be filtered by
     * comma-separated role, system and application ids, and by a keyword searched in name, code
     * and description.
     */
    public RolesLoadResponse findRoles(RolesLoadRequest rolesLoadRequest) {
        // An inner join, so roles without a matching application are excluded by the join itself.
        String sql = "select "
            + "r.ID as id,"
            + "r.CODE as code,"
            + "r.NAME as name,"
            + "r.DESCRIPTION as description,"
            + "r.APPLICATION_ID as application_id, "
            + "r.CAN_DATA_GRANT as canDataGrant,"
            + "r.DATA_GRANT_URL as dataGrantUrl,"
            + "r.CAN_MAN_DATA_GRANT as canManDataGrant "
            + "from TB_ROLE r "
            + "inner join TB_UA_APPLICATION a on r.APPLICATION_ID=a.APPLICATION_ID "
            + "where r.DELETED=0 and a.DELETED=0 ";
        Map<String, Object> params = Maps.newHashMap();

        // 收集查询条件
        if (rolesLoadRequest != null) {

            if (StringUtils.isNoneEmpty(rolesLoadRequest.getRoleIds())) {
                sql = sql + " and r.id in (:roleIds)";
                // Same comma splitting as findApplicationRoles, with no trimming.
                params.put("roleIds", Arrays.asList(rolesLoadRequest.getRoleIds().split(",")));
            }

            if (StringUtils.isNoneEmpty(rolesLoadRequest.getSystemIds())) {
                sql = sql + " and a.SYSTEM_ID in (:systemIds)";
                params.put("systemIds", Arrays.asList(rolesLoadRequest.getSystemIds().split(",")));
            }

            if (StringUtils.isNoneEmpty(rolesLoadRequest.getApplicationIds())) {
                sql = sql + " and a.APPLICATION_ID in (:applicationIds)";
                params.put("applicationIds", Arrays.asList(rolesLoadRequest.getApplicationIds().split(",")));
            }

            if (StringUtils.isNoneEmpty(rolesLoadRequest.getRoleKey())) {
                // One named parameter is reused for all three LIKE tests.
                sql = sql + " and (r.NAME like :roleKey or r.CODE like :roleKey or r.DESCRIPTION like :roleKey) ";
                params.put("roleKey", "%" + rolesLoadRequest.getRoleKey() + "%");
            }

        }
        // 提交查询
        RolesLoadResponseData data = new RolesLoadResponseData();
        // Rows are mapped straight onto the Role entity class.
        data.setRoles(nativeQueryListModel(Role.class, sql, params, null, null, null));
        return new RolesLoadResponse(data);
    }

    /**
     * 查询应用角色子集
     */
    public void buildIn(List<ManGrantedAccountRole> canGrantRoles, Map<String, Object> mapBean) {
        // Narrows the ids filter in mapBean to the role keys of Role-type grants. With no grants
        // at all, ids becomes a one-element array holding an empty string, replacing any caller
        // value. If grants exist but none is of type Role, mapBean is left unchanged. Otherwise,
        // ids the caller already requested must all be grantable or a RoleException is thrown;
        // with none requested, ids becomes every grantable key.
        if (canGrantRoles == null || canGrantRoles.isEmpty()) {
            mapBean.put("ids", new String[]{""});
        } else {
            List<String> roleIds = Lists.newArrayList();
            canGrantRoles.stream().forEach(manGrantedAccountRole -> {
                // Only grants whose role type is exactly Role contribute; other types are skipped.
                if ("Role".equals(manGrantedAccountRole.getRoleType())) {
                    roleIds.add(manGrantedAccountRole.getRolePk());
                }

            });

            if (!roleIds.isEmpty()) {
                // Reads any ids the caller already put into the filter.
                String[] ids = MapBeanUtils.getStringValues(mapBean, "ids");
                if (ids != null && ids.length > 0) {
                    // Example: with grantable keys [r1, r2], a request for [r1] passes and keeps
                    // [r1], while a request for [r1, r3] throws because r3 is not grantable.
                    if (!roleIds.containsAll(Arrays.asList(ids))) {
                        ids = roleIds.toArray(new String[roleIds.size()]);
                        throw new RoleException().newInstance(-1,
                            "ids(%s).do.not.in.(%s)",
                            StringUtils.join(ids), StringUtils.join(roleIds));
                    }
                    // The caller's narrower selection is kept rather than widened to all grantable
                    // roles.
                    mapBean.put("ids", ids);
                } else {
                    // No ids were requested, so the filter is restricted to all grantable roles.
                    mapBean.put("ids", roleIds.toArray(new String[0]));
                }
            }
        }
    }

    /**
     * Reads only the keyword entry from querys and passes it to the repository's list query; any
     * other entries are ignored.
     */
    public List<Map> list(Map<String, Object> querys) {

        String keyword = MapBeanUtils.getString(querys, "keyword");

        return roleRepository.list(keyword);
    }

}
