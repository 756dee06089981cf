/*
 * JPA entity for a login account with username, password, name, status and memo; Lombok @Getter
 * and @Setter supply the accessors, and the id comes from ABaseEntity.
 */
package com.mirario.institute.developer.center.backend.management.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 账号
 */
@Getter
@Setter
@Entity
@Table(name = "TB_ACCOUNT")
public class Account extends ABaseEntity {

    private static final long serialVersionUID = -4422354428335213834L;

    @Column(name = "USERNAME")
    private String username;

    @Column(name = "PASSWORD")
    private String password;

    @Column(name = "NAME")
    private String name;

    /**
     * Status is free text; no allowed values are defined here.
     */
    @Column(name = "STATUS")
    private String status;

    @Column(name = "MEMO")
    private String memo;

}
