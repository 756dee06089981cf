/*
 * Represents one application flow record: identity and audit fields from ABaseEntity, who applied
 * and when, the kind and target of the applied data, a status code, reasons, the raw applied data,
 * and form and flow data as strings. getApplyDetailUrl derives a detail page link from the
 * formData JSON, and buildApplyRecord copies most fields from another record. The enum lists the
 * kinds of applied data with display labels, and the Integer constants list status codes. The
 * applyDataType and status fields are plain String and Integer, so nothing here ties them to those
 * lists.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import com.mirario.institute.developer.center.bff.utils.ConfClientUtil;

import java.util.Date;

public class ApplyRecord extends ABaseEntity {

    private static final long serialVersionUID = 993234536239672276L;

    // 申请的数据类型
    public enum ApplyRecordType {
        //申请的数据类型为账号注册
        ACCOUNT_REGISTER("帐号注册"),
        //申请的数据类型为账号延期
        ACCOUNT_EXPIRATION("帐号延期"),
        //申请的数据类型为 OAS 文档版本发布
        API_VERSION_PUBLISH("OAS 文档版本发布"),
        //申请的数据类型为基础能力开通申请
        ABILITY_USAGE("基础能力开通"),
        //申请的数据类型为Scope调用申请
        SCOPE_USAGE("Scope 调用"),
        //申请的数据类型为SMP API调用申请
        SMP_API_USAGE("SMP API调用"),
        //申请的数据类型为应用申请
        APP_APPLY("应用申请"),
        //申请的数据类型为ip白名单
        APP_IP_WHITE_LIST("ip白名单");

        /**
         * Display label passed in by each constant; enum constants are singletons, so setValue
         * changes the label for every holder of that constant across the JVM.
         */
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        ApplyRecordType(String value) {
            this.value = value;
        }
    }

    // 获取表单地址
    public String getApplyDetailUrl(){
        // No form data means no link: null is returned before any parsing is attempted.
        if(formData == null || formData.isEmpty()){
            return null;
        }
        JSONObject jsonFormData = JSON.parseObject(formData);
        // Guard for the case where parsing yields no object.
        if(jsonFormData == null){
            return null;
        }

        // Missing keys come back as null, which String.format writes as the text "null", so a link
        // is still built.
        String fid = jsonFormData.getString("fid");
        String ffid = jsonFormData.getString("ffid");
        String processInstanceId = jsonFormData.getString("processInstanceId");

        // Example: fid a1, ffid b2 and processInstanceId p3 give
        // /looking?fid=a1&ffid=b2&processInstanceId=p3, which is appended to the configured form
        // design server URL. Values are inserted as they are, without URL encoding.
        String url = String.format("/looking?fid=%s&ffid=%s&processInstanceId=%s", fid, ffid, processInstanceId);
        return ConfClientUtil.getFormDesignServerUrl() + url;
    }

    // 状态
    public static final Integer DRAFT = 0;
    /**
     * Status codes are Integer objects, so compare them with equals; == on boxed values relies on
     * caching rather than on value.
     */
    public static final Integer APPLYING = 1;
    public static final Integer SUCCESS = 2;
    public static final Integer REJECT = 3;
    public static final Integer AUDITING = 4;
    public static final Integer ROLLBACK_FAIL = 99;

    private String applyNumber; //流水编号

    /**
     * Free text; nothing here checks it against the ApplyRecordType names or labels.
     */
    private String applyDataType;//申请的数据类型
    private String applyDataPk;//申请更新的对象

    private String applicantAccount;//申请人账号
    private String applicantName;//申请人名称
    private String applicationName;//申请人应用名称
    /**
     * Date is mutable and stored by reference, so changing the passed Date later also changes this
     * record's applyTime.
     */
    private Date applyTime;//申请时间
    private String applyNode;

    private String summary; //流水摘要
    /**
     * The setter accepts any Integer, including null; nothing here limits it to the status
     * constants.
     */
    private Integer status;//状态
    private String rejectReason;//驳回原因
    private String applyReason;//申请理由
    private String applyData;//申请数据

    private String auditCallbackUri;//申请流水审核后回调的服务路径
    private String usageName;
    private String transactionName;

    private String flowAppId;

    /**
     * Kept as a raw string; this class never parses it.
     */
    private String instanceJson;

    /**
     * JSON text read by getApplyDetailUrl, which needs the fid, ffid and processInstanceId keys to
     * build a full link.
     */
    private String formData;

    /**
     * Copies another record's fields onto this one, base entity fields included. flowAppId,
     * instanceJson, formData and applicationName are not copied and keep their current values; a
     * null argument throws NullPointerException at the first getter.
     */
    @Deprecated
    public void buildApplyRecord(ApplyRecord applyRecord){
        this.setId(applyRecord.getId());
        this.setAddAccount(applyRecord.getAddAccount());
        this.setAddTime(applyRecord.getAddTime());
        this.setApplicantAccount(applyRecord.getApplicantAccount());
        this.setApplicantName(applyRecord.getApplicantName());
        this.setApplyDataPk(applyRecord.getApplyDataPk());
        this.setApplyDataType(applyRecord.getApplyDataType());
        this.setApplyNode(applyRecord.getApplyNode());
        this.setApplyNumber(applyRecord.getApplyNumber());
        this.setApplyTime(applyRecord.getApplyTime());
        this.setCompanyId(applyRecord.getCompanyId());
        this.setDeleteAccount(applyRecord.getDeleteAccount());
        this.setDeleted(applyRecord.getDeleted());
        this.setDeleteTime(applyRecord.getDeleteTime());
        this.setEditAccount(applyRecord.getEditAccount());
        this.setEditTime(applyRecord.getEditTime());
        this.setRejectReason(applyRecord.getRejectReason());
        this.setStatus(applyRecord.getStatus());
        this.setSummary(applyRecord.getSummary());
        this.setApplyReason(applyRecord.getApplyReason());
        this.setApplyData(applyRecord.getApplyData());
        this.setAuditCallbackUri(applyRecord.getAuditCallbackUri());
        this.setUsageName(applyRecord.getUsageName());
        this.setTransactionName(applyRecord.getTransactionName());
    }

    public String getApplyNumber() {
        return applyNumber;
    }

    public void setApplyNumber(String applyNumber) {
        this.applyNumber = applyNumber;
    }

    public String getApplyDataType() {
        return applyDataType;
    }

    public void setApplyDataType(String applyDataType) {
        this.applyDataType = applyDataType;
    }

    public String getApplyDataPk() {
        return applyDataPk;
    }

    public void setApplyDataPk(String applyDataPk) {
        this.applyDataPk = applyDataPk;
    }

    public String getApplicantAccount() {
        return applicantAccount;
    }

    public void setApplicantAccount(String applicantAccount) {
        this.applicantAccount = applicantAccount;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public void setApplicantName(String applicantName) {
        this.applicantName = applicantName;
    }

    public Date getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(Date applyTime) {
        this.applyTime = applyTime;
    }

    public String getApplyNode() {
        return applyNode;
    }

    public void setApplyNode(String applyNode) {
        this.applyNode = applyNode;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public String getApplyData() {
        return applyData;
    }

    public void setApplyData(String applyData) {
        this.applyData = applyData;
    }

    public String getAuditCallbackUri() {
        return auditCallbackUri;
    }

    public void setAuditCallbackUri(String auditCallbackUri) {
        this.auditCallbackUri = auditCallbackUri;
    }

    public String getUsageName() {
        return usageName;
    }

    public void setUsageName(String usageName) {
        this.usageName = usageName;
    }

    public String getTransactionName() {
        return transactionName;
    }

    public void setTransactionName(String transactionName) {
        this.transactionName = transactionName;
    }

    public String getFlowAppId() {
        return flowAppId;
    }

    public void setFlowAppId(String flowAppId) {
        this.flowAppId = flowAppId;
    }

    public String getInstanceJson() {
        return instanceJson;
    }

    public void setInstanceJson(String instanceJson) {
        this.instanceJson = instanceJson;
    }

    public String getFormData() {
        return formData;
    }

    public void setFormData(String formData) {
        this.formData = formData;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationName() {
        return applicationName;
    }
}
