/*
 * Maps one application role to a JPA entity, with its code, name, description, enabled state and
 * data-grant settings. The id and deleted flag come from ABaseEntity.
 */
package com.mirario.institute.user.authorization.service.sa.role.entity;

import com.mirario.institute.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Role of an application; stored in TB_ROLE.
 */
@Entity
@Table(name = "TB_ROLE")
@ToString
public class Role extends ABaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * The owning application; roles are grouped and shown under it.
     */
    @Column(name = "APPLICATION_ID")
    @Getter
    @Setter
    private String applicationId;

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

    /**
     * A Boolean column, so a null in the database stays null here instead of becoming false.
     */
    @Column(name = "ENABLED")
    @Getter
    @Setter
    private Boolean enabled;

    /**
     * The role's id in the external system; it is stored as it arrives.
     */
    @Column(name = "EXTERNAL_ID")
    @Getter
    @Setter
    private String externalId;

    /**
     * There are separate switches for data grants made directly and for those made by a delegated
     * admin.
     */
    @Column(name = "CAN_DATA_GRANT")
    @Getter
    @Setter
    private Boolean canDataGrant;

    @Column(name = "CAN_MAN_DATA_GRANT")
    @Getter
    @Setter
    private Boolean canManDataGrant;

    /**
     * A free-text address that is stored as given.
     */
    @Column(name = "DATA_GRANT_URL")
    @Getter
    @Setter
    private String dataGrantUrl;
}
