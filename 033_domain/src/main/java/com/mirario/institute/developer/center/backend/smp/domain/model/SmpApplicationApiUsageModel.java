/*
 * Projection for getByUsage: apiName and type come from the joined catalog row, the rest from the
 * usage row.
 */
package com.mirario.institute.developer.center.backend.smp.domain.model;

import java.util.Date;

/**
 * 应用对SMP接口的使用
 */
public interface SmpApplicationApiUsageModel {

    String getId();

    String getApplicationId();

    String getAbilityId();

    String getApiId();

    String getApiName();

    String getType();

    Boolean getEnabled();

    Date getAddTime();
}
