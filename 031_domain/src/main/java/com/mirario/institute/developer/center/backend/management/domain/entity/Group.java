/*
 * JPA entity for a user group with code, name, status and memo, stored in TB_GROUP; accessors come
 * from Lombok and the id from ABaseEntity.
 */
package com.mirario.institute.developer.center.backend.management.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 用户组
 */
@Getter
@Setter
@Entity
@Table(name = "TB_GROUP")
public class Group extends ABaseEntity {

    private static final long serialVersionUID = -4001558038863992546L;

    /**
     * No uniqueness is declared on code here.
     */
    @Column(name = "CODE")
    private String code;

    @Column(name = "NAME")
    private String name;

    @Column(name = "STATUS")
    private String status;

    @Column(name = "MEMO")
    private String memo;

}
