package com.mirario.institute.user.authorization.service.sa.user.userscope.entity;

import com.mirario.institute.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Replica of a user scope of the user data service; stored in TB_UA_R_USERSCOPE.
 */
@Entity
@Table(name = "TB_UA_R_USERSCOPE")
@ToString
public class Userscope extends ABaseEntity {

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
