/*
 * JPA entity mapped to table TB_APPLY_SMP_API_USAGE that keeps an application identifier and an
 * API value as plain string columns, inheriting its remaining state from ABaseEntity.
 */
package com.mirario.institute.developer.center.backend.smp.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TB_APPLY_SMP_API_USAGE")
public class ApplySmpApiUsage extends ABaseEntity {

    private static final long serialVersionUID = 993234536239672273L;

    @Column(name = "APPLICATION_ID")
    private String applicationId;

    /**
     * All APIs sit in one string column; no format is checked here, so setApis stores whatever
     * value it receives.
     */
    @Column(name = "APIS")
    private String apis;

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApis() {
        return apis;
    }

    public void setApis(String apis) {
        this.apis = apis;
    }
}
