/*
 * JPA entity for TB_APPLY_AUDIT. It records one audit decision on an application: who audited it,
 * when, the result code and the reason. buildApplyAudit copies another audit's fields into this
 * instance, including its id and the ABaseEntity fields.
 */
package com.mirario.institute.developer.center.backend.flow.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TB_APPLY_AUDIT")
public class ApplyAudit extends ABaseEntity {

	private static final long serialVersionUID = 993234536239672273L;
	
	@Column(name = "APPLY_ID")
	private String applyId;
	
	@Column(name = "AUDITOR_ACCOUNT")
	private String auditorAccount;
	
	@Column(name = "AUDITOR_NAME")
	private String auditorName;
	
	/**
	 * java.util.Date is mutable, and getter and setter pass the same object through. A caller
	 * changing the returned Date therefore changes this entity's value.
	 */
	@Column(name = "AUDIT_TIME")
	private Date auditTime;
	
	/**
	 * Nullable Integer result code. This class defines no named values for it.
	 */
	@Column(name = "AUDIT_RESULT")
	private Integer auditResult;
	
	@Column(name = "AUDIT_REASON")
	private String auditReason;
	
	/**
	 * Overwrites this object's state with e's. A null e throws NullPointerException at the first
	 * getter, before any field is changed.
	 */
	public void buildApplyAudit(ApplyAudit e){

		// Copying the id makes this object carry e's identity instead of keeping its own.
		setId(e.getId());

		// ABaseEntity fields are copied one by one. A base field added later is not copied unless
		// a line for it is added here.
		setAddAccount(e.getAddAccount());
		setAddTime(e.getAddTime());
		setCompanyId(e.getCompanyId());
		setDeleteAccount(e.getDeleteAccount());
		setDeleted(e.getDeleted());
		setDeleteTime(e.getDeleteTime());
		setEditAccount(e.getEditAccount());
		setEditTime(e.getEditTime());

		// Own fields are copied by reference. After this call, auditTime points to the same Date
		// object as e.
		setApplyId(e.getApplyId());
		setAuditorAccount(e.getAuditorAccount());
		setAuditorName(e.getAuditorName());
		setAuditReason(e.getAuditReason());
		setAuditResult(e.getAuditResult());
		setAuditTime(e.getAuditTime());

	}

	public String getApplyId() {
		return applyId;
	}

	public void setApplyId(final String applyId) {
		this.applyId = applyId;
	}

	public String getAuditorAccount() {
		return auditorAccount;
	}

	public void setAuditorAccount(final String auditorAccount) {
		this.auditorAccount = auditorAccount;
	}

	public String getAuditorName() {
		return auditorName;
	}

	public void setAuditorName(final String auditorName) {
		this.auditorName = auditorName;
	}

	public Date getAuditTime() {
		return auditTime;
	}

	public void setAuditTime(final Date auditTime) {
		this.auditTime = auditTime;
	}

	public Integer getAuditResult() {
		return auditResult;
	}

	public void setAuditResult(final Integer auditResult) {
		this.auditResult = auditResult;
	}

	public String getAuditReason() {
		return auditReason;
	}

	public void setAuditReason(final String auditReason) {
		this.auditReason = auditReason;
	}
}
