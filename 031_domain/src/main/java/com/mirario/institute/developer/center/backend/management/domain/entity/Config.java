/*
 * JPA entity for one configuration entry: a key and value grouped under a category code and name,
 * with an editable flag and a status.
 */
package com.mirario.institute.developer.center.backend.management.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 配置项
 */
@Getter
@Setter
@Entity
@Table(name = "TB_CONFIG")
public class Config extends ABaseEntity {

    private static final long serialVersionUID = 623289477652105100L;

    @Column(name = "CATEGORY_CODE")
    private String categoryCode;

    @Column(name = "CATEGORY_NAME")
    private String categoryName;

    @Column(name = "NAME")
    private String name;

    @Column(name = "DESCRIPTION")
    private String description;

    @Column(name = "CONFIG_KEY")
    private String configKey;

    /**
     * Value column holds up to 2000 characters, wider than the 255 default used by the other
     * String columns.
     */
    @Column(name = "CONFIG_VALUE", length = 2000)
    private String configValue;

    /**
     * Boolean wrapper, so it can be null as well as true or false.
     */
    @Column(name = "EDITABLE")
    private Boolean editable;

    @Column(name = "STATUS")
    private String status;

}
