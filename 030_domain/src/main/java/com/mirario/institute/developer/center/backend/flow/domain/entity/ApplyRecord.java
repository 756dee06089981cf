/*
 * JPA entity for TB_APPLY_RECORD, the central application record. It stores who applied, what kind
 * of data the application concerns, its status and the raw JSON payloads.
 * whenCreateEmptySetDefault fills unset fields with defaults when a record is created.
 * buildApplyRecord copies another record's fields into this one. The nested ApplyRecordType enum
 * maps integer codes to request kinds and labels; the defaulting step uses it to fill
 * applyDataType.
 */
package com.mirario.institute.developer.center.backend.flow.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import com.mirario.institute.developer.center.backend.common.utils.DateUtils;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.apache.commons.lang3.StringUtils;

@Entity
@Table(name = "TB_APPLY_RECORD")
public class ApplyRecord extends ABaseEntity {

    private static final long serialVersionUID = 993234536239672276L;

    /**
     * Status codes stored in status: 0 draft, 1 applying, 2 success, 3 reject. They are Integer
     * objects, so compare them with equals; == only works reliably because values this small come
     * from the Integer cache.
     */
    public static final Integer DRAFT = 0;

    public static final Integer APPLYING = 1;

    public static final Integer SUCCESS = 2;

    public static final Integer REJECT = 3;

    /**
     * When empty at creation, this is filled from the current time formatted with
     * DateUtils.LONGER_DATE_FORMAT.
     */
    @Column(name = "APPLY_NUMBER")
    private String applyNumber;

    /**
     * When defaulted, this holds the enum constant's name from ApplyRecordType, such as
     * "API_VERSION_PUBLISH", not its numeric code or label.
     */
    @Column(name = "APPLY_DATA_TYPE")
    private String applyDataType;

    @Column(name = "APPLY_DATA_PK")
    private String applyDataPk;

    @Column(name = "APPLICANT_ACCOUNT", unique = true)
    private String applicantAccount;

    @Column(name = "APPLICANT_NAME")
    private String applicantName;

    @Column(name = "APPLICATION_NAME")
    private String applicationName;

    @Column(name = "APPLY_TIME")
    private Date applyTime;

    @Column(name = "APPLY_NODE")
    private String applyNode;

    @Column(name = "SUMMARY")
    private String summary;

    @Column(name = "STATUS")
    private Integer status;

    @Column(name = "REJECT_REASON")
    private String rejectReason;

    @Column(name = "APPLY_REASON")
    private String applyReason;

    /**
     * Raw JSON strings. The instance and form data below are stored unparsed in the same way.
     */
    @Column(name = "APPLY_DATA")
    private String applyData;

    @Column(name = "AUDIT_CALLBACK_URI")
    private String auditCallbackUri;

    @Column(name = "INSTANCE_JSON")
    private String instanceJson;

    @Column(name = "FORM_DATA")
    private String formData;

    @Column(name = "FLOW_APP_ID",nullable = true)
    private String flowAppId;

    /**
     * Sets only fields that are still unset, so values already present are kept. Example: a fresh
     * record called with ("abc", 3) gets status 0 (DRAFT), applyTime now, applyDataPk "abc",
     * applyDataType "API_VERSION_PUBLISH" and a time-based applyNumber. Calling it again changes
     * nothing, since every field is now set.
     */
    public void whenCreateEmptySetDefault(String applyDataPk, int applyDataType) {
        // Only null counts as unset here. An explicit status such as REJECT survives the call.
        if(this.getStatus() == null) {
            this.setStatus(DRAFT);
        }

        if(this.getApplyTime() == null) {
            this.setApplyTime(DateUtils.now());
        }

        // StringUtils.isEmpty treats null and "" as empty, but " " as set. A whitespace-only key
        // is therefore kept.
        if(StringUtils.isEmpty(this.getApplyDataPk())) {
            this.setApplyDataPk(applyDataPk);
        }

        if(StringUtils.isEmpty(this.getApplyDataType())) {
            // ApplyRecordType.getValue(int) looks up the constant by code. String.valueOf then
            // turns it into the constant's name, because the enum does not override toString.
            this.setApplyDataType(String.valueOf(ApplyRecordType.getValue(applyDataType)));
        }

        if(StringUtils.isEmpty(this.getApplyNumber())) {
            // The apply number is formatted from a new Date taken separately from DateUtils.now()
            // above. The two timestamps can therefore differ slightly.
            this.setApplyNumber(DateUtils.LONGER_DATE_FORMAT.format(new Date()));
        }
    }

    /**
     * Copies id, ABaseEntity fields and the record's own fields from applyRecord into this object.
     * The Date value is shared by reference, and a null argument throws NullPointerException
     * before anything is changed.
     */
    public void buildApplyRecord(ApplyRecord applyRecord){

        setId(applyRecord.getId());

        setAddAccount(applyRecord.getAddAccount());
        setAddTime(applyRecord.getAddTime());
        setApplicantAccount(applyRecord.getApplicantAccount());
        setApplicantName(applyRecord.getApplicantName());
        setApplyDataPk(applyRecord.getApplyDataPk());
        setApplyDataType(applyRecord.getApplyDataType());
        setApplyNode(applyRecord.getApplyNode());
        setApplyNumber(applyRecord.getApplyNumber());
        setApplyTime(applyRecord.getApplyTime());
        setCompanyId(applyRecord.getCompanyId());
        setDeleteAccount(applyRecord.getDeleteAccount());
        setDeleted(applyRecord.getDeleted());
        setDeleteTime(applyRecord.getDeleteTime());
        setEditAccount(applyRecord.getEditAccount());
        setEditTime(applyRecord.getEditTime());

        setRejectReason(applyRecord.getRejectReason());
        setStatus(applyRecord.getStatus());
        setSummary(applyRecord.getSummary());
        setApplyReason(applyRecord.getApplyReason());
        setApplyData(applyRecord.getApplyData());
        setAuditCallbackUri(applyRecord.getAuditCallbackUri());
        setFlowAppId(applyRecord.getFlowAppId());
        setInstanceJson(applyRecord.getInstanceJson());
        setFormData(applyRecord.getFormData());
    }

    /**
     * 申请单号
     *
     * @return
     */
    public String getApplyNumber() {
        return applyNumber;
    }

    public void setApplyNumber(final String applyNumber) {
        this.applyNumber = applyNumber;
    }

    /**
     * 申请数据类型
     * @return
     */
    public String getApplyDataType() {
        return applyDataType;
    }



    public void setApplyDataType(final String applyDataType) {
        this.applyDataType = applyDataType;
    }
    /**
     * 申请数据的主键
     * @return
     */
    public String getApplyDataPk() {
        return applyDataPk;
    }

    public void setApplyDataPk(final String applyDataPk) {
        this.applyDataPk = applyDataPk;
    }

    /**
     * 申请人帐号
     *
     * @return
     */
    public String getApplicantAccount() {
        return applicantAccount;
    }

    public void setApplicantAccount(final String applicantAccount) {
        this.applicantAccount = applicantAccount;
    }

    /**
     * 申请人名字
     *
     * @return
     */
    public String getApplicantName() {
        return applicantName;
    }

    public void setApplicantName(final String applicantName) {
        this.applicantName = applicantName;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(final String applicationName) {
        this.applicationName = applicationName;
    }

    /**
     * 申请时间
     *
     * @return
     */
    public Date getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(final Date applyTime) {
        this.applyTime = applyTime;
    }

    /**
     * 申请节点
     *
     * @return
     */
    public String getApplyNode() {
        return applyNode;
    }

    public void setApplyNode(final String applyNode) {
        this.applyNode = applyNode;
    }

    /**
     * 申请摘要
     *
     * @return
     */
    public String getSummary() {
        return summary;
    }

    public void setSummary(final String summary) {
        this.summary = summary;
    }

    /**
     * 申请状态
     *
     * @return
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(final Integer status) {
        this.status = status;
    }

    /**
     * 驳回原因
     *
     * @return
     */
    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(final String rejectReason) {
        this.rejectReason = rejectReason;
    }

    /**
     * 申请原因
     *
     * @return
     */
    public String getApplyReason() {
        return applyReason;
    }

    public void setApplyReason(final String applyReason) {
        this.applyReason = applyReason;
    }

    /**
     * 申请的数据JSON
     *
     * @return
     */
    public String getApplyData() {
        return applyData;
    }

    public void setApplyData(final String applyData) {
        this.applyData = applyData;
    }

    /**
     * 审核回调的uri
     *
     * @return
     */
    public String getAuditCallbackUri() {
        return auditCallbackUri;
    }

    public void setAuditCallbackUri(final String auditCallbackUri) {
        this.auditCallbackUri = auditCallbackUri;
    }

    /**
     * 实例json
     *
     * @return
     */
    public String getInstanceJson() {
        return instanceJson;
    }

    public void setInstanceJson(final String instanceJson) {
        this.instanceJson = instanceJson;
    }

    public String getFormData() {
        return formData;
    }

    public void setFormData(final String formData) {
        this.formData = formData;
    }

    public String getFlowAppId() {
        return flowAppId;
    }

    public void setFlowAppId(final String flowAppId) {
        this.flowAppId = flowAppId;
    }

    /**
     * Request kinds keyed by integer code. Each constant also carries a label text shown in its
     * constructor call.
     */
    public static enum ApplyRecordType {

        ACCOUNT_REGISTER(1, "帐号注册"),

        ACCOUNT_EXPIRATION(2, "帐号延期"),

        API_VERSION_PUBLISH(3, "OAS 文档版本发布"),

        ABILITY_USAGE(4, "基础能力开通"),

        SCOPE_USAGE(5, "Scope 调用"),

        APP_APPLY(6, "应用申请");

        private ApplyRecordType(int code, String value){
            this.code = code;
            this.value = value;
        }

        /**
         * Linear search over values() for a matching code. For example, getValue(4) returns
         * ABILITY_USAGE, while a code with no constant returns null.
         */
        public static  ApplyRecordType getValue(int code){
            for(ApplyRecordType applyRecordType:ApplyRecordType.values()){
                if(applyRecordType.getCode() == code){
                    return applyRecordType;
                }
            }
            return null;
        }

        private int code;

        private String value;

        public void setCode(final int code) {
            this.code = code;
        }

        public int getCode(){
            return code;
        }

        /**
         * Returns the label text. This differs from the static getValue(int), which returns the
         * constant itself.
         */
        public String getValue(){
            return value;
        }

        public void setValue(final String value) {
            this.value = value;
        }
    }
}
