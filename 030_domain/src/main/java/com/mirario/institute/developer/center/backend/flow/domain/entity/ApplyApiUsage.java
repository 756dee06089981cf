/*
 * JPA entity for TB_APPLY_SMP_API_USAGE. It stores an application id together with a single string
 * column of APIs.
 */
package com.mirario.institute.developer.center.backend.flow.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TB_APPLY_SMP_API_USAGE")
public class ApplyApiUsage extends ABaseEntity {

	private static final long serialVersionUID = 993234536239672273L;
	
	@Column(name = "APPLICATION_ID")
    private String applicationId;
	
	/**
	 * All requested APIs share this one string column. Any link to ApplyApiUsageDetail rows is by
	 * string ids only, with no mapped association.
	 */
	@Column(name = "APIS")
    private String apis;

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(final String applicationId) {
		this.applicationId = applicationId;
	}

	public String getApis() {
		return apis;
	}

	public void setApis(final String apis) {
		this.apis = apis;
	}
	
}
