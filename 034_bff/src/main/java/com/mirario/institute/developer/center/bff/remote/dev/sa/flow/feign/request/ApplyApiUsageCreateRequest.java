/*
 * Request body for creating an application record with API usage, adding a validate check that
 * callers can run before the request is sent.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyApiUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecord;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecordAndApi;

import java.io.Serializable;

import org.springframework.util.StringUtils;

public class ApplyApiUsageCreateRequest extends ApplyRecordAndApi implements Serializable {
    private static final long serialVersionUID = 8380208871984763567L;

    public boolean validate() {
        ApplyRecord applyRecord = getApplyRecord();
        ApplyApiUsage applyApiUsage = getApplyApiUsage();
        // A missing record or usage part fails at once, before any field is read, which also keeps
        // the next check from dereferencing null.
        if(applyRecord == null || applyApiUsage == null)
            return false;
        // Either field alone is enough: the request is rejected only when applicationId and apis
        // are both null or empty strings.
        if(StringUtils.isEmpty(applyApiUsage.getApplicationId()) && StringUtils.isEmpty(applyApiUsage.getApis()))
            return false;
        return true;
    }
}
