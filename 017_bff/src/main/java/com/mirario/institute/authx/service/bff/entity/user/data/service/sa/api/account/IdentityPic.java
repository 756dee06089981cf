/*
 * Holds an account's identity-document submission together with its review result: the account
 * key, document type, name and document number, up to five picture strings in fixed slots, and the
 * reviewer, review time, status and reason. auditStatus is a String that is expected to hold one
 * of the AUDIT_STATUS_* codes, but the setter accepts any value, and this class performs no status
 * changes itself.
 */
package com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

import java.util.Date;

public class IdentityPic extends ABaseEntity{
    private static final long serialVersionUID = -869976255221695121L;

    //审核状态
    public static final String AUDIT_STATUS_NO = "1";//待审核
    public static final String AUDIT_STATUS_SUCCESS = "2";//通过
    public static final String AUDIT_STATUS_FAIL = "3";//否决
    
	/**
	 * 账户Id
	 */
    private String accountId;
	/**
	 * 用户身份图片类型
	 */
	private String identityPicType;
	/**
	 * 姓名
	 */
	private String name;
	/**
	 * 证件号
	 */
	private String identityNo;
	/**
	 * 身份图片1
	 */
	private String identityPic1;
	/**
	 * 身份图片2
	 */
	private String identityPic2;
	/**
	 * 身份图片3
	 */
	private String identityPic3;
	/**
	 * 身份图片4
	 */
	private String identityPic4;
	/**
	 * 身份图片5
	 */
	private String identityPic5;
	/**
	 * 审核人
	 */
	private String auditAccount;
	/**
	 * 审核时间
	 */
	private Date auditTime;
	/**
	 * 审核状态:1,待审核 2，通过 3，否决
	 */
	private String auditStatus;
	/**
	 * 审核原因
	 */
	private String auditReason;

	/**
	 * The account is referenced by its key, not by a nested Account object as AccountFreeze does.
	 */
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setIdentityPicType(String identityPicType) {
		this.identityPicType = identityPicType;
	}

	public String getIdentityPicType() {
		return identityPicType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setIdentityNo(String identityNo) {
		this.identityNo = identityNo;
	}

	public String getIdentityNo() {
		return identityNo;
	}

	/**
	 * The five picture slots are separate fields rather than a list, so a submission with two
	 * pictures leaves identityPic3 to identityPic5 null.
	 */
	public void setIdentityPic1(String identityPic1) {
		this.identityPic1 = identityPic1;
	}

	public String getIdentityPic1() {
		return identityPic1;
	}

	public void setIdentityPic2(String identityPic2) {
		this.identityPic2 = identityPic2;
	}

	public String getIdentityPic2() {
		return identityPic2;
	}

	public void setIdentityPic3(String identityPic3) {
		this.identityPic3 = identityPic3;
	}

	public String getIdentityPic3() {
		return identityPic3;
	}

	public void setIdentityPic4(String identityPic4) {
		this.identityPic4 = identityPic4;
	}

	public String getIdentityPic4() {
		return identityPic4;
	}

	public void setIdentityPic5(String identityPic5) {
		this.identityPic5 = identityPic5;
	}

	public String getIdentityPic5() {
		return identityPic5;
	}

	public void setAuditAccount(String auditAccount) {
		this.auditAccount = auditAccount;
	}

	public String getAuditAccount() {
		return auditAccount;
	}

	/**
	 * Stores the given Date object itself, so later changes to that object also change the
	 * recorded review time.
	 */
	public void setAuditTime(Date auditTime) {
		this.auditTime = auditTime;
	}

	public Date getAuditTime() {
		return auditTime;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	/**
	 * The status is a String, so compare it with equals against AUDIT_STATUS_NO,
	 * AUDIT_STATUS_SUCCESS or AUDIT_STATUS_FAIL, not with ==.
	 */
	public String getAuditStatus() {
		return auditStatus;
	}

	public void setAuditReason(String auditReason) {
		this.auditReason = auditReason;
	}

	public String getAuditReason() {
		return auditReason;
	}
}
