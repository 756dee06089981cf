/*
 * Models one batch of authorization grants: header fields for its status, counts, summaries,
 * grantor, grant time, expiry and cancellation, plus the list of GrantBatchDetail rows it covers.
 * The five derived getters each scan that detail list and collect the distinct keys of one subject
 * or role type. For example, the details (Account a1 → Role r1), (Account a1 → Rolegroup g1) and
 * (Group x → Role r1) give getRoleIds [r1], getRolegroupIds [g1], getAccountIds [a1], getGroupIds
 * [x] and getUserScopeIds []. Each call builds a fresh list, so changing it does not change the
 * batch.
 */
package com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.grantbatch;

import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

import java.util.Date;
import java.util.List;

public class GrantBatch extends ABaseEntity {
    private static final long serialVersionUID = -7102502768532157737L;
    
    /**
     * The batchStatus field is a plain String that nothing here checks, so these two codes are the
     * only values this class names for it.
     */
    public static final String BATCH_STATUS_NORMAL = "1";
    public static final String BATCH_STATUS_CANCEL = "2";

    private String batchNo; // 批次号
    private String batchStatus; // 执行状态 
    /**
     * The counts are boxed Integers, so they stay null until set and callers must not unbox them
     * blindly.
     */
    private Integer grantedUserCount; // 授权用户数量 
    private String grantedUserSummary; // 授权摘要
    private Integer grantedRoleCount; // 授权角色数量 
    private String grantedRoleSummary; // 授权摘要
    /**
     * The expiry applies to the batch as a whole; the per-pair Granted* records carry their own
     * expiry dates.
     */
    private Date grantExpiredDate; // 授权过期时间
    private String grantAccount; // 授权人 
    private String grantAccountName; // 授权人
    private Date grantTime; // 授权时间
    private String cancelAccount; // 取消授权人 
    private Date cancelTime; // 取消授权时间
    
    /**
     * It starts as an empty list so the derived getters return empty lists on a new batch;
     * setGrantBatchDetails can still store null, which is why each getter checks for null.
     */
    private List<GrantBatchDetail> grantBatchDetails = Lists.newArrayList();
    
    /**
     * Takes rolePk from details whose roleType is exactly "Role" and keeps first-seen order.
     * Details with a null or different roleType are skipped, and a null rolePk is added at most
     * once.
     */
    public List<String> getRoleIds() {
        List<String> list = Lists.newArrayList();
        if (this.grantBatchDetails != null) {
            this.grantBatchDetails.stream().forEach(i -> {
                String rolePk = i.getRolePk();
                String roleType = i.getRoleType();
                // The contains check drops repeats, so a role granted to several subjects appears
                // once; it scans the list each time, making the cost grow with the square of the
                // number of matches.
                if ("Role".equals(roleType) && !list.contains(rolePk)) {
                    list.add(rolePk);
                }
            });
        }
        return list;
    }

    /**
     * Works like getRoleIds but keeps rolePk values whose roleType is exactly "Rolegroup".
     */
    public List<String> getRolegroupIds() {
        List<String> list = Lists.newArrayList();
        if (this.grantBatchDetails != null) {
            this.grantBatchDetails.stream().forEach(i -> {
                String rolePk = i.getRolePk();
                String roleType = i.getRoleType();
                if ("Rolegroup".equals(roleType) && !list.contains(rolePk)) {
                    list.add(rolePk);
                }
            });
        }
        return list;
    }
    
    /**
     * Reads the subject side instead: it collects userPk values whose userType is exactly
     * "Account", in first-seen order and without repeats.
     */
    public List<String> getAccountIds() {
        List<String> list = Lists.newArrayList();
        if (this.grantBatchDetails != null) {
            this.grantBatchDetails.stream().forEach(i -> {
                String userType = i.getUserType();
                String userPk = i.getUserPk();
                if ("Account".equals(userType) && !list.contains(userPk)) {
                    list.add(userPk);
                }
            });
        }
        return list;
    }

    /**
     * Same subject-side scan as getAccountIds, keeping userPk values whose userType is exactly
     * "Group".
     */
    public List<String> getGroupIds() {
        List<String> list = Lists.newArrayList();
        if (this.grantBatchDetails != null) {
            this.grantBatchDetails.stream().forEach(i -> {
                String userType = i.getUserType();
                String userPk = i.getUserPk();
                if ("Group".equals(userType) && !list.contains(userPk)) {
                    list.add(userPk);
                }
            });
        }
        return list;
    }

    /**
     * Same subject-side scan, keeping userPk values whose userType is exactly "Userscope"; the
     * case must match, so "UserScope" would not be collected.
     */
    public List<String> getUserScopeIds() {
        List<String> list = Lists.newArrayList();
        if (this.grantBatchDetails != null) {
            this.grantBatchDetails.stream().forEach(i -> {
                String userType = i.getUserType();
                String userPk = i.getUserPk();
                if ("Userscope".equals(userType) && !list.contains(userPk)) {
                    list.add(userPk);
                }
            });
        }
        return list;
    }

    public String getBatchNo() {
        return batchNo;
    }
    public void setBatchNo(final String batchNo) {
        this.batchNo = batchNo;
    }
    public String getBatchStatus() {
        return batchStatus;
    }
    public void setBatchStatus(final String batchStatus) {
        this.batchStatus = batchStatus;
    }
    public Integer getGrantedUserCount() {
        return grantedUserCount;
    }
    public void setGrantedUserCount(final Integer grantedUserCount) {
        this.grantedUserCount = grantedUserCount;
    }
    public String getGrantedUserSummary() {
        return grantedUserSummary;
    }
    public void setGrantedUserSummary(final String grantedUserSummary) {
        this.grantedUserSummary = grantedUserSummary;
    }
    public Integer getGrantedRoleCount() {
        return grantedRoleCount;
    }
    public void setGrantedRoleCount(final Integer grantedRoleCount) {
        this.grantedRoleCount = grantedRoleCount;
    }
    public String getGrantedRoleSummary() {
        return grantedRoleSummary;
    }
    public void setGrantedRoleSummary(final String grantedRoleSummary) {
        this.grantedRoleSummary = grantedRoleSummary;
    }
    public Date getGrantExpiredDate() {
        return grantExpiredDate;
    }
    public void setGrantExpiredDate(final Date grantExpiredDate) {
        this.grantExpiredDate = grantExpiredDate;
    }
    public String getGrantAccount() {
        return grantAccount;
    }
    public void setGrantAccount(final String grantAccount) {
        this.grantAccount = grantAccount;
    }
    public String getGrantAccountName() {
        return grantAccountName;
    }
    public void setGrantAccountName(final String grantAccountName) {
        this.grantAccountName = grantAccountName;
    }
    public Date getGrantTime() {
        return grantTime;
    }
    public void setGrantTime(final Date grantTime) {
        this.grantTime = grantTime;
    }
    public String getCancelAccount() {
        return cancelAccount;
    }
    public void setCancelAccount(final String cancelAccount) {
        this.cancelAccount = cancelAccount;
    }
    public Date getCancelTime() {
        return cancelTime;
    }
    public void setCancelTime(final Date cancelTime) {
        this.cancelTime = cancelTime;
    }
    /**
     * Returns the stored list itself, so callers that add to it change this batch and what the
     * derived getters see.
     */
    public List<GrantBatchDetail> getGrantBatchDetails() {
        return grantBatchDetails;
    }
    /**
     * Stores the given reference as is; passing null makes every derived getter return an empty
     * list.
     */
    public void setGrantBatchDetails(final List<GrantBatchDetail> grantBatchDetails) {
        this.grantBatchDetails = grantBatchDetails;
    }
}
