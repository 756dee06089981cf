/*
 * A persisted record of one grant operation: a status, counts and text summaries of the users and
 * roles granted, an expiry date, who granted it and when, and who cancelled it and when. Its
 * detail rows are not a mapped relation. They travel in a transient list that GrantBatchService
 * reads when creating a batch and fills when loading one, while each stored detail points back
 * through its own batch id column. The service's cancel path sets the status to the cancel code
 * and stamps the cancel account and time.
 */
package com.mirario.institute.user.authorization.service.sa.grantbatch.entity;

import com.mirario.institute.common.entity.ABaseEntity;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "TB_GRANT_BATCH")
public class GrantBatch extends ABaseEntity {

	private static final long serialVersionUID = -7102502768532157737L;
	
	/**
	 * Codes stored in BATCH_STATUS. The repository filters this column through the "grantStatus"
	 * query key, and the service's cancel path writes BATCH_STATUS_CANCEL.
	 */
	public static final String BATCH_STATUS_NORMAL = "1";
	public static final String BATCH_STATUS_CANCEL = "2";
	
	@Column(name = "BATCH_NO")
	private String batchNo;
	
	@Column(name = "BATCH_STATUS")
	private String batchStatus;
	
	/**
	 * The counts and summaries are stored exactly as given; nothing in this class recomputes them
	 * from grantBatchDetails, so they can drift from the detail list if only one is changed.
	 */
	@Column(name = "GRANTED_USER_COUNT")
	private Integer grantedUserCount;
	
	@Column(name = "GRANTED_USER_SUMMARY")
	private String grantedUserSummary;
	
	@Column(name = "GRANTED_ROLE_COUNT")
	private Integer grantedRoleCount;
	
	@Column(name = "GRANTED_ROLE_SUMMARY")
	private String grantedRoleSummary;
	
	@Column(name = "GRANT_EXPIRED_DATE")
    private Date grantExpiredDate;
	
	@Column(name = "GRANT_ACCOUNT")
	private String grantAccount;
	
	@Column(name = "GRANT_ACCOUNT_NAME")
    private String grantAccountName;
	
	/**
	 * The repository sorts pages newest first by this field and filters it by whole-day ranges;
	 * the service copies it onto every detail row at creation.
	 */
	@Column(name = "GRANT_TIME")
    private Date grantTime;
	
	/**
	 * Written together with the status change when the service cancels the batch.
	 */
	@Column(name = "CANCEL_ACCOUNT")
    private String cancelAccount;
	
	@Column(name = "CANCEL_TIME")
    private Date cancelTime;
	
	/**
	 * Not saved with the batch. The service's create inserts each element separately, and its load
	 * fills the list from the detail repository, so a batch read any other way has this list null.
	 */
	@Transient
	private List<GrantBatchDetail> grantBatchDetails;
	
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
	
	public String getGrantAccountName() {
	    return grantAccountName;
	}
	
	public void setGrantAccountName(String grantAccountName) {
	    this.grantAccountName = grantAccountName;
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
}
