/*
 * JPA entity for TB_APPLY_SCOPE_USAGE. It links an application id to requested scopes and an
 * attachment URL, all stored as strings.
 */
package com.mirario.institute.developer.center.backend.flow.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TB_APPLY_SCOPE_USAGE")
public class ApplyScopeUsage extends ABaseEntity {

	private static final long serialVersionUID = 993234536239672273L;
	
	@Column(name = "APPLICATION_ID")
    private String applicationId;

	/**
	 * Deprecated but still mapped. The SCOPE_ID column is read and written with every load and
	 * save, next to the SCOPES column below.
	 */
	@Deprecated
	@Column(name = "SCOPE_ID")
    private String scopeId;

	/**
	 * All scopes share one string column. This class does not parse or split it.
	 */
	@Column(name = "SCOPES")
    private String scopes;

	/**
	 * Stored as a plain string. This entity does not check that it is a valid URL.
	 */
	@Column(name = "ATTACHMENT_URL")
    private String attachmentUrl;

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(final String applicationId) {
		this.applicationId = applicationId;
	}

	/**
	 * Both accessors for the deprecated column stay usable. Removing them without removing the
	 * field mapping would leave the column mapped but unreachable through this class.
	 */
	@Deprecated
	public String getScopeId() {
		return scopeId;
	}

	@Deprecated
	public void setScopeId(final String scopeId) {
		this.scopeId = scopeId;
	}

	public String getScopes() {
		return scopes;
	}

	public void setScopes(final String scopes) {
		this.scopes = scopes;
	}

	public String getAttachmentUrl() {
		return attachmentUrl;
	}

	public void setAttachmentUrl(final String attachmentUrl) {
		this.attachmentUrl = attachmentUrl;
	}
	
}
