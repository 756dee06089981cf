/*
 * Maps a TB_ROUTE row for a gateway route: a path stored together with a service id, a url and a
 * prefix-strip flag, plus a status, an ordering number in ORDER_NUM and a memo.
 */
package com.mirario.institute.developer.center.backend.management.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 网关路由
 */
@Getter
@Setter
@Entity
@Table(name = "TB_ROUTE")
public class Route extends ABaseEntity {

    private static final long serialVersionUID = -1880513407262145405L;

    @Column(name = "CODE")
    private String code;

    @Column(name = "NAME")
    private String name;

    @Column(name = "PATH")
    private String path;

    @Column(name = "SERVICE_ID")
    private String serviceId;

    @Column(name = "URL")
    private String url;

    /**
     * Declared as a Boolean wrapper, so the column may come back null as well as true or false,
     * and readers must allow for that.
     */
    @Column(name = "STRIP_PREFIX")
    private Boolean stripPrefix;

    @Column(name = "STATUS")
    private String status;

    @Column(name = "ORDER_NUM")
    private Integer order;

    @Column(name = "MEMO")
    private String memo;

}
