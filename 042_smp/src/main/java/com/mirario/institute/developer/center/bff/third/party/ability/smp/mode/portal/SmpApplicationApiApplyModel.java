/*
 * Holds one API application record with plain accessors for its fields. It adds getApplyDetailUrl,
 * which builds a link to a form detail page from the JSON stored in formData, prefixed with the
 * form design server URL taken from ConfUtil. Apart from that method, nothing reads or changes the
 * fields.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.portal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.portal.domain.utils.ConfUtil;

import java.util.Date;

public class SmpApplicationApiApplyModel {

    private String recordId;

    private String rejectReason;

    private String apiRecordId;

    private String apiId;

    private String apiName;

    private String type;

    private String description;

    /**
     * A primitive int, so a status that was never set reads as 0.
     */
    private int status;

    private Date applyTime;

    private String apiIds;

    /**
     * Expected to hold the text of a JSON object. getApplyDetailUrl reads its fid, ffid and
     * processInstanceId keys.
     */
    private String formData;

    /**
     * Returns null when formData is null or empty, or when it parses to null. Text that is not
     * valid JSON makes fastjson throw, and nothing here catches it. Because the method follows
     * getter naming, bean-based JSON serialization includes its result as a derived applyDetailUrl
     * property.
     */
    public String getApplyDetailUrl() {
        if (formData == null || formData.isEmpty()) {
            return null;
        }
        JSONObject jsonFormData = JSON.parseObject(formData);
        if (jsonFormData == null) {
            return null;
        }
        // A missing key gives null, and String.format writes that as the literal text null in the
        // query.
        String fid = jsonFormData.getString("fid");
        String ffid = jsonFormData.getString("ffid");
        String processInstanceId = jsonFormData.getString("processInstanceId");
        // For formData {"fid":"a","ffid":"b","processInstanceId":"c"} this yields
        // /looking?fid=a&ffid=b&processInstanceId=c, which is then appended to the configured
        // server URL.
        String url = String.format("/looking?fid=%s&ffid=%s&processInstanceId=%s", fid, ffid, processInstanceId);
        return ConfUtil.getFormDesignServerUrl() + url;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public void setApiRecordId(String apiRecordId) {
        this.apiRecordId = apiRecordId;
    }

    public void setApiId(String apiId) {
        this.apiId = apiId;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setApplyTime(Date applyTime) {
        this.applyTime = applyTime;
    }

    public void setApiIds(String apiIds) {
        this.apiIds = apiIds;
    }

    public void setFormData(String formData) {
        this.formData = formData;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public String getApiRecordId() {
        return apiRecordId;
    }

    public String getApiId() {
        return apiId;
    }

    public String getApiName() {
        return apiName;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public int getStatus() {
        return status;
    }

    public Date getApplyTime() {
        return applyTime;
    }

    public String getApiIds() {
        return apiIds;
    }

    public String getFormData() {
        return formData;
    }
}
