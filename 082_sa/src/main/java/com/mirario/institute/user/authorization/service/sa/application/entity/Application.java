package com.mirario.institute.user.authorization.service.sa.application.entity;

import com.mirario.institute.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * An application whose roles are managed here, with its business domain and system; stored in
 * TB_UA_APPLICATION. syncMode "1" pulls the roles from syncUrl, "2" manages them by hand.
 */
@Entity
@Table(name = "TB_UA_APPLICATION")
@ToString
public class Application extends ABaseEntity {

    private static final long serialVersionUID = 1L;

    @Column(name = "APPLICATION_ID")
    @Getter
    @Setter
    private String applicationId;

    @Column(name = "NAME")
    @Getter
    @Setter
    private String name;

    @Column(name = "DESCRIPTION")
    @Getter
    @Setter
    private String description;

    @Column(name = "ENABLED")
    @Getter
    @Setter
    private Boolean enabled;

    @Column(name = "ORGANIZATION_ID")
    @Getter
    @Setter
    private String organizationId;

    @Column(name = "SYNC_MODE")
    @Getter
    @Setter
    private String syncMode;

    @Column(name = "SYNC_URL")
    @Getter
    @Setter
    private String syncUrl;

    @ManyToOne
    @JoinColumn(name = "BUSINESS_DOMAIN_ID")
    @Getter
    @Setter
    private BusinessDomain businessDomain;

    @ManyToOne
    @JoinColumn(name = "SYSTEM_ID")
    @Getter
    @Setter
    private System system;

    /**
     * The business domain id as a plain attribute (read only; written through businessDomain).
     */
    @Column(name = "BUSINESS_DOMAIN_ID", insertable = false, updatable = false)
    @Getter
    private String businessDomainId;

}
