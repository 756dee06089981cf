/*
 * JPA entity of TB_UA_R_LABEL with a code and a name beside the columns ABaseEntity maps. Lombok
 * generates the field accessors and a toString.
 */
package com.mirario.institute.user.authorization.service.sa.user.label.entity;

import com.mirario.institute.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Replica of a label of the user data service; stored in TB_UA_R_LABEL.
 */
@Entity
@Table(name = "TB_UA_R_LABEL")
@ToString
public class Label extends ABaseEntity {

    private static final long serialVersionUID = 1L;

    @Column(name = "CODE")
    @Getter
    @Setter
    private String code;

    @Column(name = "NAME")
    @Getter
    @Setter
    private String name;
}
