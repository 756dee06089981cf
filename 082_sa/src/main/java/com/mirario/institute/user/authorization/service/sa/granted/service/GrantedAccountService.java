/*
 * Answers read-only queries about which roles and role groups are granted to accounts, handing
 * every lookup to one of two repositories. Each method asks CommonUtil whether the operating
 * account is a super admin or an org admin. If so, it calls the repository's BySuperOpera variant,
 * which takes no operator; otherwise it calls the variant that also takes the operator account.
 * Detail and count methods receive JPA Tuple rows and map each one to a model object through
 * NativeResultProcessUtils with "id", while the paged "same" lookups return the repository's Page
 * of id strings unchanged. Only the detail and count methods fall back to the current user when no
 * operator is given.
 */
package com.mirario.institute.user.authorization.service.sa.granted.service;

import com.google.common.collect.Lists;
import com.mirario.institute.common.exception.BaseException;
import com.mirario.institute.common.utils.MapBeanUtils;
import com.mirario.institute.common.utils.NativeResultProcessUtils;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedAccountDetail;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedAccountRoleCount;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedAccountRolegroupCount;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedAccountRoleRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedAccountRolegroupRepository;
import com.mirario.institute.user.authorization.service.sa.utils.CommonUtil;
import com.mirario.institute.user.authorization.service.sa.utils.CurrentUserUtil;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.Tuple;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

/**
 * Holds no state besides the two injected repositories.
 */
@Service
public class GrantedAccountService {

    /**
     * Serves every query whose ids are role groups: Rolegroup details, role-group counts and the
     * two role-group "same" lookups.
     */
    @Autowired
    private GrantedAccountRolegroupRepository grantedAccountRolegroupRepository;
    /**
     * Serves the Role details, the role counts and the two role-based "same" lookups.
     */
    @Autowired
    private GrantedAccountRoleRepository grantedAccountRoleRepository;

    /**
     * Looks up grant details for the given accounts; for roleType "Rolegroup" the roleIds list
     * carries role-group ids. A null or empty roleIds list returns an empty mutable list at once,
     * before the operator is resolved or any query runs. roleType must equal "Role" or "Rolegroup"
     * exactly, case included; any other value, null included, matches no branch and also yields
     * the empty list.
     */
    public List<GrantedAccountDetail> findGrantedAccountDetail(String operateAccount, List<String> accountIds, List<String> roleIds, String roleType) {
        List<GrantedAccountDetail> list = Lists.newArrayList();
        if (roleIds == null || roleIds.isEmpty()) {
            return list;
        }
        // 当前用户
        if (StringUtils.isEmpty(operateAccount)) {
            // A null or empty operator is replaced by the current user's account id, so both the
            // admin check and the scoped queries use the caller's identity.
            operateAccount = CurrentUserUtil.currentUserAccountId();
        }
        // Either admin role selects the unscoped query; because || short-circuits, isOrgAdmin is
        // only asked when isSuperAdmin is false.
        boolean isSuperOrOrgAdmin = CommonUtil.isSuperAdmin(operateAccount) || CommonUtil.isOrgAdmin(operateAccount);

        List<Tuple> tuples = null;
        if ("Role".equals(roleType) && isSuperOrOrgAdmin) {
            tuples = grantedAccountRoleRepository.findGrantedAccountDetailBySuperOpera(accountIds, roleIds);
        } else if ("Role".equals(roleType) && !isSuperOrOrgAdmin) {
            tuples = grantedAccountRoleRepository.findGrantedAccountDetail(operateAccount, accountIds, roleIds);
        } else if ("Rolegroup".equals(roleType) && isSuperOrOrgAdmin) {
            tuples = grantedAccountRolegroupRepository.findGrantedAccountDetailBySuperOpera(accountIds, roleIds);
        } else if ("Rolegroup".equals(roleType) && !isSuperOrOrgAdmin) {
            tuples = grantedAccountRolegroupRepository.findGrantedAccountDetail(operateAccount, accountIds, roleIds);
        }

        // tuples stays null when roleType matched no branch, and an empty result keeps the
        // preallocated list, so this method never returns null.
        if (tuples != null && !tuples.isEmpty()) {
            list = tuples.stream().map(e -> {
                // Each row becomes a GrantedAccountDetail through NativeResultProcessUtils, given
                // the target class and "id"; the cast matches the class passed in.
                return (GrantedAccountDetail) NativeResultProcessUtils.processResult(e, GrantedAccountDetail.class, "id");
            }).collect(Collectors.toList());
        }

        return list;
    }

    /**
     * Counts role grants per account. Unlike the detail lookup, a null or empty accountIds list is
     * rejected with a BaseException carrying "accountIds.is.empty", and this check runs before the
     * operator is filled in, so no user lookup or query happens.
     */
    public List<GrantedAccountRoleCount> statGrantedAccountRoleCount(String operateAccount, List<String> accountIds) {
        if (accountIds == null || accountIds.size() == 0) {
            throw new BaseException("accountIds.is.empty");
        }
        // 当前用户
        if (StringUtils.isEmpty(operateAccount)) {
            operateAccount = CurrentUserUtil.currentUserAccountId();
        }
        boolean isSuperOrOrgAdmin = CommonUtil.isSuperAdmin(operateAccount) || CommonUtil.isOrgAdmin(operateAccount);

        // Both branches replace this empty list with the repository result, which is what gets
        // mapped below.
        List<Tuple> positionTests = Lists.newArrayList();
        if (isSuperOrOrgAdmin) {
            positionTests = grantedAccountRoleRepository.statGrantedAccountRoleCountBySuperOpera(accountIds);
        } else {
            positionTests = grantedAccountRoleRepository.statGrantedAccountRoleCount(operateAccount, accountIds);
        }
        // Output keeps the repository's row order, one GrantedAccountRoleCount per Tuple.
        return positionTests.stream().map(e -> {
            GrantedAccountRoleCount NewE = (GrantedAccountRoleCount) NativeResultProcessUtils.processResult(e, GrantedAccountRoleCount.class, "id");
            return NewE;
        }).collect(Collectors.toList());
    }

    /**
     * Same steps as the role count, but against the role-group repository and mapping to
     * GrantedAccountRolegroupCount; the empty-list error key is the same "accountIds.is.empty".
     */
    public List<GrantedAccountRolegroupCount> statGrantedAccountRolegroupCount(String operateAccount, List<String> accountIds) {
        if (accountIds == null || accountIds.size() == 0) {
            throw new BaseException("accountIds.is.empty");
        }
        // 当前用户
        if (StringUtils.isEmpty(operateAccount)) {
            operateAccount = CurrentUserUtil.currentUserAccountId();
        }
        boolean isSuperOrOrgAdmin = CommonUtil.isSuperAdmin(operateAccount) || CommonUtil.isOrgAdmin(operateAccount);

        List<Tuple> positionTests = Lists.newArrayList();
        if (isSuperOrOrgAdmin) {
            positionTests = grantedAccountRolegroupRepository.statGrantedAccountRolegroupCountBySuperOpera(accountIds);
        } else {
            positionTests = grantedAccountRolegroupRepository.statGrantedAccountRolegroupCount(operateAccount, accountIds);
        }
        return positionTests.stream().map(e -> {
            GrantedAccountRolegroupCount NewE = (GrantedAccountRolegroupCount) NativeResultProcessUtils.processResult(e, GrantedAccountRolegroupCount.class, "id");
            return NewE;
        }).collect(Collectors.toList());
    }

    /**
     * 账号被授权的角色相同的其他人
     * @param operateAccount
     * @param roleIds
     * @param mapBean
     * @param pageRequest
     * @return
     */
    public Page<String> selectSameAccountIdsByRole(String operateAccount, List<String> roleIds, Map<String,Object> mapBean, PageRequest pageRequest) {
        // Unlike the detail and count methods, a blank operateAccount is not replaced by the
        // current user here; it reaches the admin checks and the scoped query exactly as passed.
        boolean isSuperOrOrgAdmin = CommonUtil.isSuperAdmin(operateAccount) || CommonUtil.isOrgAdmin(operateAccount);
        Page<String> page;
        // The keyword branch runs only when mapBean exists and its "keyword" entry is non-empty;
        // otherwise the keyword-free overloads below are used.
        if (mapBean != null && !StringUtils.isEmpty(MapBeanUtils.getString(mapBean, "keyword"))) {
            String keyword = MapBeanUtils.getString(mapBean, "keyword");
            // Wrapped in % wildcards, the usual LIKE form for a contains match: "li" becomes
            // "%li%".
            keyword = "%" + keyword + "%";
            if(isSuperOrOrgAdmin) {
                // The list is passed unchanged, null included, alongside its size; null gives 0
                // and three role ids give 3.
                page = grantedAccountRoleRepository.selectSameAccountIdsBySuperOpera(roleIds, keyword,
                        roleIds == null ? 0 : roleIds.size(), pageRequest);
                return page;
            }
            page = grantedAccountRoleRepository.selectSameAccountIds(operateAccount, roleIds, keyword,
                    roleIds == null ? 0 : roleIds.size(), pageRequest);
            return page;
        }

        // No keyword: the same admin-or-scoped choice, through the overloads that take only ids,
        // count and paging.
        if(isSuperOrOrgAdmin) {
            page = grantedAccountRoleRepository.selectSameAccountIdsBySuperOpera(roleIds,
                    roleIds == null ? 0 : roleIds.size(), pageRequest);
            return page;
        }
        page = grantedAccountRoleRepository.selectSameAccountIds(operateAccount, roleIds,
                roleIds == null ? 0 : roleIds.size(), pageRequest);
        return page;
    }

    /**
     * 账号被授权的角色组相同的其他人
     * @param operateAccount
     * @param rolegroupIds
     * @param mapBean
     * @param pageRequest
     * @return
     */
    public Page<String> selectSameAccountIdsByRolegroup(String operateAccount, List<String> rolegroupIds, Map<String, Object> mapBean, PageRequest pageRequest) {
        // Mirrors the role version step for step against the role-group repository, so
        // rolegroupIds holds role-group ids and travels with its size, or 0 when null.
        boolean isSuperOrOrgAdmin = CommonUtil.isSuperAdmin(operateAccount) || CommonUtil.isOrgAdmin(operateAccount);
        Page<String> page;
        if (mapBean != null && !StringUtils.isEmpty(MapBeanUtils.getString(mapBean, "keyword"))) {
            String keyword = MapBeanUtils.getString(mapBean, "keyword");
            keyword = "%" + keyword + "%";
            if (isSuperOrOrgAdmin) {
                page = grantedAccountRolegroupRepository.selectSameAccountIdsBySuperOpera(rolegroupIds, keyword,
                        rolegroupIds == null ? 0 : rolegroupIds.size(), pageRequest);
                return page;
            }
            page = grantedAccountRolegroupRepository.selectSameAccountIds(operateAccount, rolegroupIds, keyword,
                    rolegroupIds == null ? 0 : rolegroupIds.size(), pageRequest);
            return page;
        }
        if (isSuperOrOrgAdmin) {
            page = grantedAccountRolegroupRepository.selectSameAccountIdsBySuperOpera(rolegroupIds,
                    rolegroupIds == null ? 0 : rolegroupIds.size(), pageRequest);
            return page;
        }
        page = grantedAccountRolegroupRepository.selectSameAccountIds(operateAccount, rolegroupIds,
                rolegroupIds == null ? 0 : rolegroupIds.size(), pageRequest);
        return page;
    }

    /**
     * 人员被授权的角色相同的角色
     * @param operateAccount
     * @param accountIds
     * @param mapBean
     * @param pageRequest
     * @return
     */
    public Page<String> selectSameRoleIdsByAccount(String operateAccount, List<String> accountIds, Map<String,Object> mapBean, PageRequest pageRequest) {
        // Pages role ids drawn from the accounts' grants. As in the other "same" lookups, the
        // operator is not defaulted, and accountIds is passed with its size, 0 when null.
        boolean isSuperOrOrgAdmin = CommonUtil.isSuperAdmin(operateAccount) || CommonUtil.isOrgAdmin(operateAccount);
        Page<String> page;
        if (mapBean != null && !StringUtils.isEmpty(MapBeanUtils.getString(mapBean, "keyword"))) {
            String keyword = MapBeanUtils.getString(mapBean, "keyword");
            keyword = "%" + keyword + "%";
            // 检索人员已有的角色, 考虑分页
            if (isSuperOrOrgAdmin) {
                page = grantedAccountRoleRepository.selectSameRoleIdsBySuperOpera(accountIds,
                        MapBeanUtils.getString(mapBean, "keyword"), accountIds != null ? accountIds.size() : 0, pageRequest);
                return page;
            }
            page = grantedAccountRoleRepository.selectSameRoleIds(operateAccount, accountIds,
                    MapBeanUtils.getString(mapBean, "keyword"), accountIds != null ? accountIds.size() : 0, pageRequest);
            return page;
        }
        // Without a keyword, admins get the unscoped overload and everyone else the one scoped by
        // operateAccount.
        if (isSuperOrOrgAdmin) {
            page = grantedAccountRoleRepository.selectSameRoleIdsBySuperOpera(accountIds,
                    accountIds != null ? accountIds.size() : 0, pageRequest);
            return page;
        }
        page = grantedAccountRoleRepository.selectSameRoleIds(operateAccount, accountIds,
                accountIds != null ? accountIds.size() : 0, pageRequest);
        return page;
    }

    /**
     * 人员被授权的角色组相同的角色组
     * @param operateAccount
     * @param accountIds
     * @param mapBean
     * @param pageRequest
     * @return
     */
    public Page<String> selectSameRolegroupIdsByAccount(String operateAccount, List<String> accountIds, Map<String,Object> mapBean, PageRequest pageRequest) {
        // Role-group counterpart of the account role lookup: the %-wrapped keyword is what the
        // repository receives, and accountIds goes with its size, 0 when null.
        boolean isSuperOrOrgAdmin = CommonUtil.isSuperAdmin(operateAccount) || CommonUtil.isOrgAdmin(operateAccount);
        Page<String> page;
        if (mapBean != null && !StringUtils.isEmpty(MapBeanUtils.getString(mapBean, "keyword"))) {
            String keyword = MapBeanUtils.getString(mapBean, "keyword");
            keyword = "%" + keyword + "%";
            // 检索人员已有的角色组, 考虑分页
            if (isSuperOrOrgAdmin) {
                page = grantedAccountRolegroupRepository.selectSameRolegroupIdsBySuperOpera(accountIds, keyword,
                        accountIds != null ? accountIds.size() : 0, pageRequest);
                return page;
            }
            page = grantedAccountRolegroupRepository.selectSameRolegroupIds(operateAccount, accountIds, keyword,
                    accountIds != null ? accountIds.size() : 0, pageRequest);
            return page;
        }
        // Without a keyword, the overload taking only ids, count and paging is called, scoped
        // unless the operator is an admin.
        if (isSuperOrOrgAdmin) {
            page = grantedAccountRolegroupRepository.selectSameRolegroupIdsBySuperOpera(accountIds,
                    accountIds != null ? accountIds.size() : 0, pageRequest);
            return page;
        }
        page = grantedAccountRolegroupRepository.selectSameRolegroupIds(operateAccount, accountIds,
                accountIds != null ? accountIds.size() : 0, pageRequest);
        return page;
    }

}
