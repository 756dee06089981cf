/*
 * JPA entity for TB_APPLY_ACCOUNT_EXPIRATION. It records which account an expiration request
 * concerns, plus a type, a data value and a reason, all as strings. Base identity and audit fields
 * come from ABaseEntity.
 */
package com.mirario.institute.developer.center.backend.flow.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TB_APPLY_ACCOUNT_EXPIRATION")
public class ApplyAccountExpiration extends ABaseEntity {

	private static final long serialVersionUID = 993234536239672273L;
	
	/**
	 * Plain string reference to the account. No relationship mapping exists, so the account row is
	 * never loaded automatically with this entity.
	 */
	@Column(name = "ACCOUNT_ID")
    private String accountId;

	/**
	 * Free-form string. This class defines no allowed values and does no checking.
	 */
	@Column(name = "EXPIRATION_TYPE")
    private String expirationType;

	/**
	 * Stored as a string rather than a date type, so any parsing or format rules belong to the
	 * callers.
	 */
	@Column(name = "EXPIRATION_DATA")
    private String expirationData;

	@Column(name = "EXPIRATION_REASON")
    private String expirationReason;

    public String getAccountId() {
		return accountId;
	}

	public void setAccountId(final String accountId) {
		this.accountId = accountId;
	}

	public String getExpirationType() {
		return expirationType;
	}

	public void setExpirationType(final String expirationType) {
		this.expirationType = expirationType;
	}

	public String getExpirationData() {
		return expirationData;
	}

	public void setExpirationData(final String expirationData) {
		this.expirationData = expirationData;
	}

	public String getExpirationReason() {
		return expirationReason;
	}

	public void setExpirationReason(final String expirationReason) {
		this.expirationReason = expirationReason;
	}

}
