package com.mirario.institute.user.authorization.service.sa.application.entity;

import com.mirario.institute.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Business system that applications belong to; stored in TB_UA_R_SYSTEM.
 */
@Entity
@Table(name = "TB_UA_R_SYSTEM")
@ToString
public class System extends ABaseEntity {

    private static final long serialVersionUID = 1L;

    @Column(name = "CODE")
    @Getter
    @Setter
    private String code;

    @Column(name = "NAME")
    @Getter
    @Setter
    private String name;

    // the tree queries of CommonService match their keyword against it
    @Column(name = "DESCRIPTION")
    @Getter
    @Setter
    private String description;

    @Column(name = "BUSINESS_DOMAIN_ID")
    @Getter
    @Setter
    private String businessDomainId;
}
