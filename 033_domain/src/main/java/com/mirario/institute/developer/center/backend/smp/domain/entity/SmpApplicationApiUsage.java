/*
 * JPA entity recording that an application uses one API under one ability, identified by three
 * plain id strings. The bulk delete in SmpApplicationUsageApiRepository matches all three. The
 * usage listing joins apiId to the catalog and filters and sorts on an inherited addTime.
 */
package com.mirario.institute.developer.center.backend.smp.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 应用对某能力下SMP接口的使用
 */
@Entity
@Table(name = "TB_SMP_APPLICATION_API_USAGE")
public class SmpApplicationApiUsage extends ABaseEntity {

    private static final long serialVersionUID = -3621599870964504631L;

    @Column(name = "APPLICATION_ID")
    private String applicationId;

    @Column(name = "ABILITY_ID")
    private String abilityId;

    @Column(name = "API_ID")
    private String apiId;

    /**
     * A boxed Boolean, so a row can hold null as well as true or false. Callers of getEnabled must
     * handle null before unboxing.
     */
    @Column(name = "ENABLED")
    private Boolean enabled;

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(final String applicationId) {
        this.applicationId = applicationId;
    }

    public String getAbilityId() {
        return abilityId;
    }

    public void setAbilityId(final String abilityId) {
        this.abilityId = abilityId;
    }

    public String getApiId() {
        return apiId;
    }

    public void setApiId(final String apiId) {
        this.apiId = apiId;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(final Boolean enabled) {
        this.enabled = enabled;
    }

}
