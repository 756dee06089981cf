/*
 * JPA entity for a role group mapped to the TB_ROLEGROUP table; it adds code, name, description
 * and an enabled flag to the fields ABaseEntity provides, with per-field Lombok accessors.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.entity;

import com.mirario.institute.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Group of roles; stored in TB_ROLEGROUP.
 */
@Entity
@Table(name = "TB_ROLEGROUP")
@ToString
public class Rolegroup extends ABaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Matched exactly by the "code" filter in RolegroupRepository.convertToSpec, while name and
     * description are matched with like.
     */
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
     * A boxed Boolean, so a row or an update can leave it null instead of false.
     */
    @Column(name = "ENABLED")
    @Getter
    @Setter
    private Boolean enabled;
}
