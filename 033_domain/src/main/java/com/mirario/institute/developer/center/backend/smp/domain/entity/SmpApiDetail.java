/*
 * JPA entity for one API in the SMP catalog table. It declares no id, yet the repository queries
 * join on d.id, so the id is inherited. That id is what usage rows and request detail rows store
 * as apiId.
 */
package com.mirario.institute.developer.center.backend.smp.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * SMP接口目录中的一个接口
 */
@Entity
@Table(name = "TB_SMP_API_DETAIL")
public class SmpApiDetail extends ABaseEntity {

    private static final long serialVersionUID = 1505188812290828204L;

    /**
     * Queried with a substring match and used as the catalog sort key.
     */
    @Column(name = "NAME")
    private String name;

    /**
     * Filters compare type by exact equality.
     */
    @Column(name = "TYPE")
    private String type;

    @Column(name = "DESCRIPTION")
    private String description;

    /**
     * Read back, together with METHOD, only by the catalog listing projection.
     */
    @Column(name = "PATH")
    private String path;

    @Column(name = "METHOD")
    private String method;

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public String getPath() {
        return path;
    }

    public void setPath(final String path) {
        this.path = path;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(final String method) {
        this.method = method;
    }

}
