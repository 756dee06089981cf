/*
 * Maps a TB_RESOURCE row that describes one entry of an application, with url and method strings,
 * code, name, status and memo. A resource is tied to roles only indirectly, through
 * permission-resource rows and then role-permission rows.
 */
package com.mirario.institute.developer.center.backend.management.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 资源（接口地址）
 */
@Getter
@Setter
@Entity
@Table(name = "TB_RESOURCE")
public class Resource extends ABaseEntity {

    private static final long serialVersionUID = -1806841240947352204L;

    @Column(name = "APPLICATION_ID")
    private String applicationId;

    @Column(name = "CODE")
    private String code;

    @Column(name = "NAME")
    private String name;

    @Column(name = "URL")
    private String url;

    /**
     * Held as free text. No set of allowed values is enforced at this level.
     */
    @Column(name = "METHOD")
    private String method;

    @Column(name = "STATUS")
    private String status;

    @Column(name = "MEMO")
    private String memo;

}
