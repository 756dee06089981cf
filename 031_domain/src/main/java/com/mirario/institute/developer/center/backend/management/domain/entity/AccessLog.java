/*
 * JPA entity for one access log row: who called which URI with which method, from which IP and
 * user agent, when, and with what status; Lombok generates the getters and setters.
 */
package com.mirario.institute.developer.center.backend.management.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 访问日志
 */
@Getter
@Setter
@Entity
@Table(name = "TB_ACCESS_LOG")
public class AccessLog extends ABaseEntity {

    private static final long serialVersionUID = -4310863762228763495L;

    @Column(name = "USERNAME")
    private String username;

    @Column(name = "URI")
    private String uri;

    @Column(name = "METHOD")
    private String method;

    @Column(name = "IP")
    private String ip;

    /**
     * Sized at 1000 characters instead of the default 255; longer values do not fit the column.
     */
    @Column(name = "USER_AGENT", length = 1000)
    private String userAgent;

    @Column(name = "ACCESS_TIME")
    private Date accessTime;

    @Column(name = "STATUS")
    private String status;

}
