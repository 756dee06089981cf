/*
 * JPA entity mapped to TB_APPLY_SMP_API_USAGE_DETAIL, where each row pairs an API usage identifier
 * with an API identifier, both kept as plain strings.
 */
package com.mirario.institute.developer.center.backend.smp.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TB_APPLY_SMP_API_USAGE_DETAIL")
public class ApplySmpApiUsageDetail extends ABaseEntity {

    private static final long serialVersionUID = -4389101218124217603L;

    /**
     * A bare String column rather than a JPA association, so this entity declares no foreign key,
     * join or cascade for it.
     */
    @Column(name = "API_USAGE_ID")
    private String apiUsageId;

    @Column(name = "API_ID")
    private String apiId;

    public String getApiUsageId() {
        return apiUsageId;
    }

    public void setApiUsageId(String apiUsageId) {
        this.apiUsageId = apiUsageId;
    }

    public String getApiId() {
        return apiId;
    }

    public void setApiId(String apiId) {
        this.apiId = apiId;
    }
}
