/*
 * JPA entity for an application record with code, name, URL, status and memo, all Strings with
 * Lombok-generated accessors.
 */
package com.mirario.institute.developer.center.backend.management.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 应用
 */
@Getter
@Setter
@Entity
@Table(name = "TB_APPLICATION")
public class Application extends ABaseEntity {

    private static final long serialVersionUID = 2256088154571033463L;

    /**
     * Code and name are separate columns; no uniqueness is declared on either here.
     */
    @Column(name = "CODE")
    private String code;

    @Column(name = "NAME")
    private String name;

    @Column(name = "URL")
    private String url;

    @Column(name = "STATUS")
    private String status;

    @Column(name = "MEMO")
    private String memo;

}
