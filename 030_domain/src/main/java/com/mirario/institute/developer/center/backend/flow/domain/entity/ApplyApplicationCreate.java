/*
 * JPA entity for one application-creation request: the new application's name, description, icon
 * and URL, plus the developer, operator, organization and system ids it is filed under and the
 * reason given. Inherited id and base columns come from ABaseEntity; all fields are plain Strings
 * with unchecked setters.
 */
package com.mirario.institute.developer.center.backend.flow.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 应用创建申请（申请类型 6）
 */
@Entity
@Table(name = "TB_APPLY_APPLICATION_CREATE")
public class ApplyApplicationCreate extends ABaseEntity {

    /**
     * Fixed serialization version; keep it unchanged so previously serialized instances stay
     * readable.
     */
    private static final long serialVersionUID = 1031159044737620488L;

    @Column(name = "NAME")
    private String name;

    @Column(name = "DESCRIPTION")
    private String description;

    /**
     * Icon and URL are stored as text of up to 255 characters under default JPA schema generation;
     * no format is checked.
     */
    @Column(name = "ICON")
    private String icon;

    @Column(name = "URL")
    private String url;

    /**
     * Developer, operator and system are referenced by String id only, not as JPA relations, so
     * loading this row never loads them.
     */
    @Column(name = "DEVELOPER_ID")
    private String developerId;

    @Column(name = "OPERATOR_ID")
    private String operatorId;

    @Column(name = "ORGANIZATION")
    private String organization;

    @Column(name = "SYSTEM_ID")
    private String systemId;

    /**
     * Free text that this class does not require; the test in this module saves a request with
     * only the name set.
     */
    @Column(name = "APPLY_REASON")
    private String applyReason;

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(final String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public String getDeveloperId() {
        return developerId;
    }

    public void setDeveloperId(final String developerId) {
        this.developerId = developerId;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(final String operatorId) {
        this.operatorId = operatorId;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(final String organization) {
        this.organization = organization;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(final String systemId) {
        this.systemId = systemId;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public void setApplyReason(final String applyReason) {
        this.applyReason = applyReason;
    }

}
