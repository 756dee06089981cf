/*
 * JPA entity for TB_APPLY_SMP_API_USAGE_DETAIL. Each row pairs an API usage id with one API id,
 * both strings.
 */
package com.mirario.institute.developer.center.backend.flow.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TB_APPLY_SMP_API_USAGE_DETAIL")
public class ApplyApiUsageDetail extends ABaseEntity {

	private static final long serialVersionUID = -4389101218124217603L;
	
	/**
	 * Holds the usage record's id as a plain string. No foreign-key mapping is declared, so
	 * deleting the usage row leaves these rows untouched.
	 */
	@Column(name = "API_USAGE_ID")
    private String apiUsageId;
	
	@Column(name = "API_ID")
    private String apiId;

	public String getApiUsageId() {
		return apiUsageId;
	}

	public void setApiUsageId(final String apiUsageId) {
		this.apiUsageId = apiUsageId;
	}

	public String getApiId() {
		return apiId;
	}

	public void setApiId(final String apiId) {
		this.apiId = apiId;
	}
	
	
}
