/*
 * Describes one batch authorization record: its id, batch number and status, and how many users
 * and roles were granted, with a text summary of each. It also holds an expiry date, who granted
 * it and when, who cancelled it and when, and its detail lines. Unlike the other models it has
 * only a no-argument constructor and no generated toString, so it is filled through setters.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantbatch;

import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.grantbatch.GrantBatchDetail;
import lombok.NoArgsConstructor;

import java.util.Date;
import java.util.List;

/**
 * 批次授权记录
 */
@NoArgsConstructor
public class GrantBatchModel extends ABaseModal {
    private static final long serialVersionUID = -546617321121126879L;

    /**
     * getId and setId override the base model's accessors to read and write this field, so any
     * base-model logic that calls those methods reaches this id.
     */
    private String id;
    private String batchNo;
    private String batchStatus;
    /**
     * The counts are Integer, so an unset count is null rather than 0, and callers that unbox them
     * must check for null first.
     */
    private Integer grantedUserCount; // 只存放具体的个数
    private String grantedUserSummary;
    private Integer grantedRoleCount; // 只存放具体的个数
    private String grantedRoleSummary;
    /**
     * Dates are java.util.Date, and the accessors store and return the same mutable instance, so
     * changing a returned Date changes this record.
     */
    private Date grantExpiredDate;

    private String grantAccount;
    private Date grantTime;
    /**
     * The cancellation fields sit beside the grant fields; nothing here ties them together or
     * checks that cancelTime comes after grantTime.
     */
    private String cancelAccount;
    private Date cancelTime;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getBatchStatus() {
        return batchStatus;
    }

    public void setBatchStatus(String batchStatus) {
        this.batchStatus = batchStatus;
    }

    public Integer getGrantedUserCount() {
        return grantedUserCount;
    }

    public void setGrantedUserCount(Integer grantedUserCount) {
        this.grantedUserCount = grantedUserCount;
    }

    public String getGrantedUserSummary() {
        return grantedUserSummary;
    }

    public void setGrantedUserSummary(String grantedUserSummary) {
        this.grantedUserSummary = grantedUserSummary;
    }

    public Integer getGrantedRoleCount() {
        return grantedRoleCount;
    }

    public void setGrantedRoleCount(Integer grantedRoleCount) {
        this.grantedRoleCount = grantedRoleCount;
    }

    public String getGrantedRoleSummary() {
        return grantedRoleSummary;
    }

    public void setGrantedRoleSummary(String grantedRoleSummary) {
        this.grantedRoleSummary = grantedRoleSummary;
    }

    public Date getGrantExpiredDate() {
        return grantExpiredDate;
    }

    public void setGrantExpiredDate(Date grantExpiredDate) {
        this.grantExpiredDate = grantExpiredDate;
    }

    public String getGrantAccount() {
        return grantAccount;
    }

    public void setGrantAccount(String grantAccount) {
        this.grantAccount = grantAccount;
    }

    public Date getGrantTime() {
        return grantTime;
    }

    public void setGrantTime(Date grantTime) {
        this.grantTime = grantTime;
    }

    public String getCancelAccount() {
        return cancelAccount;
    }

    public void setCancelAccount(String cancelAccount) {
        this.cancelAccount = cancelAccount;
    }

    public Date getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(Date cancelTime) {
        this.cancelTime = cancelTime;
    }

    public List<GrantBatchDetail> getGrantBatchDetails() {
        return grantBatchDetails;
    }

    public void setGrantBatchDetails(List<GrantBatchDetail> grantBatchDetails) {
        this.grantBatchDetails = grantBatchDetails;
    }

    /**
     * Details start as an empty mutable list, so reading them yields null only if a caller has set
     * null; the getter returns the live list.
     */
    private List<GrantBatchDetail> grantBatchDetails = Lists.newArrayList();
    /**
     * Holds a name next to grantAccount; the two are set independently, and nothing here keeps
     * them consistent.
     */
    private String grantAccountName;

    public String getGrantAccountName() {
        return grantAccountName;
    }

    public void setGrantAccountName(String grantAccountName) {
        this.grantAccountName = grantAccountName;
    }


}
