/*
 * JPA entity linking an application to one SMP API by plain id strings, with no JPA relationship
 * declared. It is the entity type of SmpServiceApiRepository, though that repository's queries
 * read other tables.
 */
package com.mirario.institute.developer.center.backend.smp.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 应用可调用的SMP接口
 */
@Entity
@Table(name = "TB_SMP_APPLICATION_API")
public class SmpApplicationApi extends ABaseEntity {

    private static final long serialVersionUID = 2769511680045718394L;

    @Column(name = "APPLICATION_ID")
    private String applicationId;

    @Column(name = "API_ID")
    private String apiId;

    /**
     * A copy of the API name stored in this row. Nothing here keeps it in step with
     * SmpApiDetail.name.
     */
    @Column(name = "API_NAME")
    private String apiName;

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(final String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApiId() {
        return apiId;
    }

    public void setApiId(final String apiId) {
        this.apiId = apiId;
    }

    public String getApiName() {
        return apiName;
    }

    public void setApiName(final String apiName) {
        this.apiName = apiName;
    }

}
