/*
 * JPA entity for a person's identity photos and their review outcome, mapped to table
 * TB_IDENTITY_PIC. It holds the account, photo type, name, identity number and five photo address
 * columns. It also records the audit: who audited, when, the status and the reason. The audit
 * status is stored as a string code from the AUDIT_STATUS constants, and
 * IdentityPicRepository.batchAudit updates only rows whose status is still the not-audited code.
 */
package com.mirario.institute.personal.security.center.sa.api.identitypic.entity;

import com.mirario.institute.common.entity.ABaseEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TB_IDENTITY_PIC")
public class IdentityPic extends ABaseEntity {

	private static final long serialVersionUID = -869976255221695121L;

	
	/**
	 * Status codes are stored as strings, not numbers: 1 means not yet audited, 2 means passed and
	 * 3 means failed. The batch audit query compares against the literal '1', so changing
	 * AUDIT_STATUS_NO means changing that query too.
	 */
	public final static String AUDIT_STATUS_NO = "1";
	public final static String AUDIT_STATUS_SUCCESS = "2";
	public final static String AUDIT_STATUS_FAIL = "3";
	
	/**
	 * Plain string column; no JPA relation to an account entity is declared.
	 */
	@Column(name = "ACCOUNT_ID")
	private String accountId;

	@Column(name = "IDENTITY_PIC_TYPE")
	private String identityPicType;

	@Column(name = "NAME")
	private String name;

	@Column(name = "IDENTITY_NO")
	private String identityNo;
	
	/**
	 * The five photo columns are independent strings; nothing here requires them to be filled in
	 * order.
	 */
	@Column(name = "IDENTITY_PIC_1")
	private String identityPic1;
	
	@Column(name = "IDENTITY_PIC_2")
	private String identityPic2;
	
	@Column(name = "IDENTITY_PIC_3")
	private String identityPic3;
	
	@Column(name = "IDENTITY_PIC_4")
	private String identityPic4;
	
	@Column(name = "IDENTITY_PIC_5")
	private String identityPic5;
	
	
	
	
	/**
	 * batchAudit writes each of the four audit fields only when its argument is non-null and
	 * otherwise keeps the stored value.
	 */
	@Column(name = "AUDIT_ACCOUNT")
	private String auditAccount;
	

	@Column(name = "AUDIT_TIME")
	private Date auditTime;
	

	@Column(name = "AUDIT_STATUS")
	private String auditStatus;

	@Column(name = "AUDIT_REASON")
	private String auditReason;

	//账号id
	public void setAccountId(final String accountId) {
		this.accountId = accountId;
	}
	public String getAccountId() {
		return accountId;
	}
	//身份照片类型
	public void setIdentityPicType(final String identityPicType) {
		this.identityPicType = identityPicType;
	}
	public String getIdentityPicType() {
		return identityPicType;
	}
	//姓名
	public void setName(final String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	//身份证号
	public void setIdentityNo(final String identityNo) {
		this.identityNo = identityNo;
	}
	public String getIdentityNo() {
		return identityNo;
	}
	//第一张照片地址
	public void setIdentityPic1(final String identityPic1) {
		this.identityPic1 = identityPic1;
	}
	public String getIdentityPic1() {
		return identityPic1;
	}
	//第二张照片地址
	public void setIdentityPic2(final String identityPic2) {
		this.identityPic2 = identityPic2;
	}
	public String getIdentityPic2() {
		return identityPic2;
	}
	//第三张照片地址
	public void setIdentityPic3(final String identityPic3) {
		this.identityPic3 = identityPic3;
	}
	public String getIdentityPic3() {
		return identityPic3;
	}
	//第四张图片地址
	public void setIdentityPic4(final String identityPic4) {
		this.identityPic4 = identityPic4;
	}
	public String getIdentityPic4() {
		return identityPic4;
	}
	//第五张图片地址
	public void setIdentityPic5(final String identityPic5) {
		this.identityPic5 = identityPic5;
	}
	public String getIdentityPic5() {
		return identityPic5;
	}
	//审核人
	public void setAuditAccount(final String auditAccount) {
		this.auditAccount = auditAccount;
	}
	public String getAuditAccount() {
		return auditAccount;
	}
	//审核时间
	public void setAuditTime(final Date auditTime) {
		this.auditTime = auditTime;
	}
	public Date getAuditTime() {
		return auditTime;
	}
	//审核状态
	public void setAuditStatus(final String auditStatus) {
		this.auditStatus = auditStatus;
	}
	public String getAuditStatus() {
		return auditStatus;
	}
	//审核理由
	public void setAuditReason(final String auditReason) {
		this.auditReason = auditReason;
	}
	public String getAuditReason() {
		return auditReason;
	}

}
