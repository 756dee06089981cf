/*
 * Serializable bean for one response field's authorization settings. It holds the JSON path that
 * locates the field, whether field authorization is required, a single organization, display data
 * and a linked base-data dictionary. The hand-written accessors only store and return values,
 * without validation or copying.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

import java.io.Serializable;

/**
 * <p>Title: DevServiceApiFieldAuthzOrganizationModel</p>
 */

public class DevServiceApiFieldAuthzOrganizationModel implements Serializable {
    /**
     * Fixed serialVersionUID; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = -1774168395417650474L;
    private String jsonpath;// 字段鉴权数据路径
    /**
     * Primitive, so it defaults to false; the JavaBeans getter for it is isNeedApiFieldAuthz.
     */
    private boolean needApiFieldAuthz;// 是否要做字段鉴权
    /**
     * Single String here, whereas the administrator model of the same name keeps a List of ids.
     */
    private String organizationId;// 组织机构标识符
    private String fieldId;// 字段ID
    private String fieldComment;// 字段中文名称
    private String organizationCode;// 组织机构编码
    private String organizationName;// 组织机构名称
    private String example;// 示例数据
    /**
     * Boxed Boolean, so null acts as a third "not set" state. The getIsPrimary and setIsPrimary
     * pair exposes the bean property as "isPrimary", not "primary" as in
     * DevServiceApiFieldSettingModel.
     */
    private Boolean isPrimary;
    private String dictCode;// 基础数据标识符
    private String dictName;// 基础数据字典名称
    private String dictDownloadUrl;// 基础数据下载地址

    public String getJsonpath() {
        return jsonpath;
    }

    public void setJsonpath(String jsonpath) {
        this.jsonpath = jsonpath;
    }

    public boolean isNeedApiFieldAuthz() {
        return needApiFieldAuthz;
    }

    public void setNeedApiFieldAuthz(boolean needApiFieldAuthz) {
        this.needApiFieldAuthz = needApiFieldAuthz;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldComment() {
        return fieldComment;
    }

    public void setFieldComment(String fieldComment) {
        this.fieldComment = fieldComment;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    /**
     * Returns null when never set, so unboxing the result into a boolean throws
     * NullPointerException.
     */
    public Boolean getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(Boolean isPrimary) {
        this.isPrimary = isPrimary;
    }

    public String getDictCode() {
        return dictCode;
    }

    public void setDictCode(String dictCode) {
        this.dictCode = dictCode;
    }

    public String getDictName() {
        return dictName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    public String getDictDownloadUrl() {
        return dictDownloadUrl;
    }

    public void setDictDownloadUrl(String dictDownloadUrl) {
        this.dictDownloadUrl = dictDownloadUrl;
    }

}
