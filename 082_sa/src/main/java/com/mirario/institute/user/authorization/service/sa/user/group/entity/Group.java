/*
 * JPA entity that maps a group's columns in TB_UA_R_GROUP, with Lombok accessors and toString. Its
 * application, business domain and system references are plain string ids, not JPA associations.
 */
package com.mirario.institute.user.authorization.service.sa.user.group.entity;

import com.mirario.institute.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Replica of a group of the user data service; stored in TB_UA_R_GROUP.
 */
@Entity
@Table(name = "TB_UA_R_GROUP")
@ToString
public class Group extends ABaseEntity {

    private static final long serialVersionUID = 1L;

    @Column(name = "CODE")
    @Getter
    @Setter
    private String code;

    @Column(name = "NAME")
    @Getter
    @Setter
    private String name;

    @Column(name = "DESCRIPTION")
    @Getter
    @Setter
    private String description;

    @Column(name = "TYPE")
    @Getter
    @Setter
    private String type;

    @Column(name = "EXTERNAL_ID")
    @Getter
    @Setter
    private String externalId;

    /**
     * Boxed Boolean and Integer types on common, sort and state let these columns hold NULL, which
     * a primitive field could not map.
     */
    @Column(name = "COMMON")
    @Getter
    @Setter
    private Boolean common;

    @Column(name = "SORT")
    @Getter
    @Setter
    private Integer sort;

    @Column(name = "STATE")
    @Getter
    @Setter
    private Integer state;

    /**
     * Only ids are kept for application, business domain and system; unlike Account, no code or
     * name is copied beside them.
     */
    @Column(name = "APPLICATION_ID")
    @Getter
    @Setter
    private String applicationId;

    @Column(name = "BUSINESS_DOMAIN_ID")
    @Getter
    @Setter
    private String businessDomainId;

    @Column(name = "SYSTEM_ID")
    @Getter
    @Setter
    private String systemId;
}
