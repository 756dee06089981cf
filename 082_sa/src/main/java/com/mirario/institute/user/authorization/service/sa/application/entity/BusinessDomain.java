package com.mirario.institute.user.authorization.service.sa.application.entity;

import com.mirario.institute.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Business domain that applications belong to; stored in TB_UA_R_BUSINESS_DOMAIN.
 */
@Entity
@Table(name = "TB_UA_R_BUSINESS_DOMAIN")
@ToString
public class BusinessDomain extends ABaseEntity {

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
}
