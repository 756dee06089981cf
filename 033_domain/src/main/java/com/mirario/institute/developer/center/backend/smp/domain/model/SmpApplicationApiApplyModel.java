/*
 * Spring Data projection filled by alias from SmpServiceApiRepository.getByApply. recordId is the
 * ApplyRecord id, and apiRecordId is the usage request id.
 */
package com.mirario.institute.developer.center.backend.smp.domain.model;

import java.util.Date;

/**
 * SMP接口使用申请（申请记录、申请的接口）
 */
public interface SmpApplicationApiApplyModel {

    String getRecordId();

    String getRejectReason();

    String getApiRecordId();

    String getApiId();

    String getApiName();

    String getType();

    String getDescription();

    Integer getStatus();

    Date getApplyTime();

    String getFormData();
}
