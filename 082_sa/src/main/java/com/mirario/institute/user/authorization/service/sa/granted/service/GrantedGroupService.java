/*
 * Answers read-only queries about which roles and role groups are granted to groups, following the
 * same pattern as the account service but with group ids. Each method uses CommonUtil to decide
 * whether the operating account is a super admin or an org admin. It then calls either the
 * repository's BySuperOpera variant, which omits the operator, or the scoped variant that receives
 * it. Detail and count queries return JPA Tuple rows that NativeResultProcessUtils maps to model
 * objects using "id", while the paged "same" lookups hand back the repository's Page of id
 * strings. Only the detail and count methods fill in the current user when no operator is given.
 */
package com.mirario.institute.user.authorization.service.sa.granted.service;

import com.google.common.collect.Lists;
import com.mirario.institute.common.exception.BaseException;
import com.mirario.institute.common.utils.MapBeanUtils;
import com.mirario.institute.common.utils.NativeResultProcessUtils;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedGroupDetail;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedGroupRoleCount;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedGroupRolegroupCount;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedGroupRoleRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedGroupRolegroupRepository;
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
public class GrantedGroupService {

    /**
     * Serves every query on role-group grants of groups.
     */
    @Autowired
    private GrantedGroupRolegroupRepository grantedGroupRolegroupRepository;
    /**
     * Serves every query on role grants of groups.
     */
    @Autowired
    private GrantedGroupRoleRepository grantedGroupRoleRepository;

    /**
     * Returns grant details for groups; roleType "Role" treats roleIds as role ids and "Rolegroup"
     * treats them as role-group ids. Null or empty roleIds yields an empty list before any lookup.
     * Any other roleType, null included, matches no branch and also yields an empty list.
     */
    public List<GrantedGroupDetail> findGrantedGroupDetail(String operateAccount, List<String> groupIds, List<String> roleIds, String roleType) {
        List<GrantedGroupDetail> list = Lists.newArrayList();
        if (roleIds == null || roleIds.isEmpty()) {
            return list;
        }
        // 当前用户
        if (StringUtils.isEmpty(operateAccount)) {
            // A blank operator falls back to the current user's account id before the admin check.
            operateAccount = CurrentUserUtil.currentUserAccountId();
        }
        // isOrgAdmin is only consulted when isSuperAdmin is false, because || short-circuits.
        boolean isSuperOrOrgAdmin = CommonUtil.isSuperAdmin(operateAccount) || CommonUtil.isOrgAdmin(operateAccount);

        List<Tuple> tuples = null;
        // Four exclusive branches: the role type picks the repository, and admin status picks
        // either the unscoped BySuperOpera query or the query scoped by operateAccount.
        if ("Role".equals(roleType) && isSuperOrOrgAdmin) {
            tuples = grantedGroupRoleRepository.findGrantedGroupDetailBySuperOpera(groupIds, roleIds);
        } else if ("Role".equals(roleType) && !isSuperOrOrgAdmin) {
            tuples = grantedGroupRoleRepository.findGrantedGroupDetail(operateAccount, groupIds, roleIds);
        } else if ("Rolegroup".equals(roleType) && isSuperOrOrgAdmin) {
            tuples = grantedGroupRolegroupRepository.findGrantedGroupDetailBySuperOpera(groupIds, roleIds);
        } else if ("Rolegroup".equals(roleType) && !isSuperOrOrgAdmin) {
            tuples = grantedGroupRolegroupRepository.findGrantedGroupDetail(operateAccount, groupIds, roleIds);
        }

        // Skipping the mapping on null or empty leaves the preallocated list in place, so callers
        // never see null.
        if (tuples != null && !tuples.isEmpty()) {
            list = tuples.stream().map(e -> {
                return (GrantedGroupDetail) NativeResultProcessUtils.processResult(e, GrantedGroupDetail.class, "id");
            }).collect(Collectors.toList());
        }

        return list;
    }

    /**
     * Counts role-group grants per group. A null or empty groupIds list throws a BaseException
     * with "groupIds.is.empty" before the operator is resolved or any query runs.
     */
    public List<GrantedGroupRolegroupCount> statGrantedGroupRolegroupCount(String operateAccount, List<String> groupIds) {
        if (groupIds == null || groupIds.size() == 0) {
            throw new BaseException("groupIds.is.empty");
        }
        // 当前用户
        if (StringUtils.isEmpty(operateAccount)) {
            operateAccount = CurrentUserUtil.currentUserAccountId();
        }
        boolean isSuperOrOrgAdmin = CommonUtil.isSuperAdmin(operateAccount) || CommonUtil.isOrgAdmin(operateAccount);

        // Both branches replace this empty list with the repository result.
        List<Tuple> positionTests = Lists.newArrayList();
        if (isSuperOrOrgAdmin) {
            positionTests = grantedGroupRolegroupRepository.statGrantedGroupRolegroupCountBySuperOpera(groupIds);
        } else {
            positionTests = grantedGroupRolegroupRepository.statGrantedGroupRolegroupCount(operateAccount, groupIds);
        }
        // Each Tuple becomes a GrantedGroupRolegroupCount, keeping the repository's row order.
        return positionTests.stream().map(e -> {
            GrantedGroupRolegroupCount NewE = (GrantedGroupRolegroupCount) NativeResultProcessUtils.processResult(e, GrantedGroupRolegroupCount.class, "id");
            return NewE;
        }).collect(Collectors.toList());
    }

    /**
     * Same steps as the role-group count, but against the role repository and mapping to
     * GrantedGroupRoleCount; the error key is also "groupIds.is.empty".
     */
    public List<GrantedGroupRoleCount> statGrantedGroupRoleCount(String operateAccount, List<String> groupIds) {
        if (groupIds == null || groupIds.size() == 0) {
            throw new BaseException("groupIds.is.empty");
        }
        // 当前用户
        if (StringUtils.isEmpty(operateAccount)) {
            operateAccount = CurrentUserUtil.currentUserAccountId();
        }
        boolean isSuperOrOrgAdmin = CommonUtil.isSuperAdmin(operateAccount) || CommonUtil.isOrgAdmin(operateAccount);

        List<Tuple> positionTests = Lists.newArrayList();
        if (isSuperOrOrgAdmin) {
            positionTests = grantedGroupRoleRepository.statGrantedGroupRoleCountBySuperOpera(groupIds);
        } else {
            positionTests = grantedGroupRoleRepository.statGrantedGroupRoleCount(operateAccount, groupIds);
        }
        return positionTests.stream().map(e -> {
            GrantedGroupRoleCount NewE = (GrantedGroupRoleCount) NativeResultProcessUtils.processResult(e, GrantedGroupRoleCount.class, "id");
            return NewE;
        }).collect(Collectors.toList());
    }

    //region 相同处理

    /**
     * 组被授权的角色相同的其他组
     * @param operateAccount
     * @param roleIds
     * @param mapBean
     * @param pageRequest
     * @return
     */
    public Page<String> selectSameGroupIdsByRole(String operateAccount, List<String> roleIds, Map<String,Object> mapBean, PageRequest pageRequest) {
        // Pages ids of groups tied to the given roles. operateAccount is used as passed, with no
        // current-user fallback, so a blank value reaches the admin checks and the scoped queries.
        boolean isSuperOrOrgAdmin = CommonUtil.isSuperAdmin(operateAccount) || CommonUtil.isOrgAdmin(operateAccount);
        Page<String> page;
        // The keyword branch runs only when mapBean exists and its "keyword" entry is non-empty.
        // The keyword is then wrapped in %, so "ops" becomes "%ops%", and the keyword overloads
        // are called.
        if (mapBean != null && !StringUtils.isEmpty(MapBeanUtils.getString(mapBean, "keyword"))) {
            String keyword = MapBeanUtils.getString(mapBean, "keyword");
            keyword = "%" + keyword + "%";
            if(isSuperOrOrgAdmin) {
                // roleIds is passed unchanged, null included, together with its size; null counts
                // as 0 and two ids as 2.
                page = grantedGroupRoleRepository.selectSameGroupIdsBySuperOpera(roleIds, keyword,
                        roleIds == null ? 0 : roleIds.size(), pageRequest);
                return page;
            }
            page = grantedGroupRoleRepository.selectSameGroupIds(operateAccount, roleIds, keyword,
                    roleIds == null ? 0 : roleIds.size(), pageRequest);
            return page;
        }
        // Without a keyword, the overloads taking only ids, count and paging are used.
        if(isSuperOrOrgAdmin) {
            page = grantedGroupRoleRepository.selectSameGroupIdsBySuperOpera(roleIds,
                    roleIds == null ? 0 : roleIds.size(), pageRequest);
            return page;
        }
        page = grantedGroupRoleRepository.selectSameGroupIds(operateAccount, roleIds,
                roleIds == null ? 0 : roleIds.size(), pageRequest);
        return page;
    }

    /**
     * 组被授权的角色组相同的其他组
     * @param operateAccount
     * @param roleIds
     * @param mapBean
     * @param pageRequest
     * @return
     */
    public Page<String> selectSameGroupIdsByRolegroup(String operateAccount, List<String> roleIds, Map<String, Object> mapBean, PageRequest pageRequest) {
        // The list named roleIds is handed to the role-group repository queries, so it carries
        // role-group ids; keyword wrapping, admin choice and size handling match
        // selectSameGroupIdsByRole.
        boolean isSuperOrOrgAdmin = CommonUtil.isSuperAdmin(operateAccount) || CommonUtil.isOrgAdmin(operateAccount);
        Page<String> page;
        if (mapBean != null && !StringUtils.isEmpty(MapBeanUtils.getString(mapBean, "keyword"))) {
            String keyword = MapBeanUtils.getString(mapBean, "keyword");
            keyword = "%" + keyword + "%";
            if (isSuperOrOrgAdmin) {
                page = grantedGroupRolegroupRepository.selectSameGroupIdsBySuperOpera(roleIds, keyword,
                        roleIds == null ? 0 : roleIds.size(), pageRequest);
                return page;
            }
            page = grantedGroupRolegroupRepository.selectSameGroupIds(operateAccount, roleIds, keyword,
                    roleIds == null ? 0 : roleIds.size(), pageRequest);
            return page;
        }
        if (isSuperOrOrgAdmin) {
            page = grantedGroupRolegroupRepository.selectSameGroupIdsBySuperOpera(roleIds,
                    roleIds == null ? 0 : roleIds.size(), pageRequest);
            return page;
        }
        page = grantedGroupRolegroupRepository.selectSameGroupIds(operateAccount, roleIds,
                roleIds == null ? 0 : roleIds.size(), pageRequest);
        return page;
    }

    /**
     * 组被授权的角色相同的角色
     * @param operateAccount
     * @param groupIds
     * @param mapBean
     * @param pageRequest
     * @return
     */
    public Page<String> selectSameRoleIdsByGroup(String operateAccount, List<String> groupIds, Map<String,Object> mapBean, PageRequest pageRequest) {
        // Pages role ids drawn from the groups' grants. groupIds goes with its size, 0 when null,
        // and operateAccount is used without a current-user fallback.
        boolean isSuperOrOrgAdmin = CommonUtil.isSuperAdmin(operateAccount) || CommonUtil.isOrgAdmin(operateAccount);
        Page<String> page;
        if (mapBean != null && !StringUtils.isEmpty(MapBeanUtils.getString(mapBean, "keyword"))) {
            String keyword = MapBeanUtils.getString(mapBean, "keyword");
            keyword = "%" + keyword + "%";
            // 检索组已有的角色, 考虑分页
            if (isSuperOrOrgAdmin) {
                // Both keyword calls receive the %-wrapped keyword built above.
                page = grantedGroupRoleRepository.selectSameRoleIdsBySuperOpera(groupIds,
                        keyword, groupIds != null ? groupIds.size() : 0, pageRequest);
                return page;
            }
            page = grantedGroupRoleRepository.selectSameRoleIds(operateAccount, groupIds,
                    keyword, groupIds != null ? groupIds.size() : 0, pageRequest);
            return page;
        }
        // No keyword: admins get the unscoped overload, others the one scoped by operateAccount.
        if (isSuperOrOrgAdmin) {
            page = grantedGroupRoleRepository.selectSameRoleIdsBySuperOpera(groupIds,
                    groupIds != null ? groupIds.size() : 0, pageRequest);
            return page;
        }
        page = grantedGroupRoleRepository.selectSameRoleIds(operateAccount, groupIds,
                groupIds != null ? groupIds.size() : 0, pageRequest);
        return page;
    }

    /**
     * 组被授权的角色组相同的角色组
     * @param operateAccount
     * @param groupIds
     * @param mapBean
     * @param pageRequest
     * @return
     */
    public Page<String> selectSameRolegroupIdsByGroup(String operateAccount, List<String> groupIds, Map<String,Object> mapBean, PageRequest pageRequest) {
        // Role-group counterpart of selectSameRoleIdsByGroup, using the role-group repository with
        // the same keyword wrapping, size and admin handling.
        boolean isSuperOrOrgAdmin = CommonUtil.isSuperAdmin(operateAccount) || CommonUtil.isOrgAdmin(operateAccount);
        Page<String> page;
        if (mapBean != null && !StringUtils.isEmpty(MapBeanUtils.getString(mapBean, "keyword"))) {
            String keyword = MapBeanUtils.getString(mapBean, "keyword");
            keyword = "%" + keyword + "%";
            // 检索组已有的角色组, 考虑分页
            if (isSuperOrOrgAdmin) {
                page = grantedGroupRolegroupRepository.selectSameRolegroupIdsBySuperOpera(groupIds,
                        keyword, groupIds != null ? groupIds.size() : 0, pageRequest);
                return page;
            }
            page = grantedGroupRolegroupRepository.selectSameRolegroupIds(operateAccount, groupIds,
                    keyword, groupIds != null ? groupIds.size() : 0, pageRequest);
            return page;
        }
        // Without a keyword, admins get the unscoped overload and everyone else the one scoped by
        // operateAccount.
        if (isSuperOrOrgAdmin) {
            page = grantedGroupRolegroupRepository.selectSameRolegroupIdsBySuperOpera(groupIds,
                    groupIds != null ? groupIds.size() : 0, pageRequest);
            return page;
        }
        page = grantedGroupRolegroupRepository.selectSameRolegroupIds(operateAccount, groupIds,
                groupIds != null ? groupIds.size() : 0, pageRequest);
        return page;
    }

    //endregion 相同处理
}
