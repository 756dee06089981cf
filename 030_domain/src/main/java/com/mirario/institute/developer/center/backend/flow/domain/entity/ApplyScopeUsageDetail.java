/*
 * JPA entity for TB_APPLY_SCOPE_USAGE_DETAIL. Each row pairs a scope usage id with one scope id,
 * both strings.
 */
package com.mirario.institute.developer.center.backend.flow.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TB_APPLY_SCOPE_USAGE_DETAIL")
public class ApplyScopeUsageDetail extends ABaseEntity {

	private static final long serialVersionUID = -4389101218124217603L;
	
	/**
	 * String id of the scope usage row. No association is mapped, so related rows are neither
	 * loaded nor cascaded.
	 */
	@Column(name = "SCOPE_USAGE_ID")
    private String scopeUsageId;
	
	@Column(name = "SCOPE_ID")
    private String scopeId;

	public String getScopeUsageId() {
		return scopeUsageId;
	}

	public void setScopeUsageId(final String scopeUsageId) {
		this.scopeUsageId = scopeUsageId;
	}

	public String getScopeId() {
		return scopeId;
	}

	public void setScopeId(final String scopeId) {
		this.scopeId = scopeId;
	}
	
}
