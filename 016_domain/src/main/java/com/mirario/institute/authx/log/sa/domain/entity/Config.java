/*
 * Stores one configuration entry in TB_L_CONFIG as a JPA entity. Each entry is grouped by a
 * category code and name, identified by configKey, and holds its value as free text. Only the
 * generated DDL restricts the fields, and only some of them are NOT NULL; the accessors just read
 * and write them.
 */
package com.mirario.institute.authx.log.sa.domain.entity;

import com.mirario.institute.authx.log.common.domain.ABaseDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 配置项
 */
@ApiModel(value = "Config", description = "配置项")
@Entity
@org.hibernate.annotations.Table(appliesTo = "TB_L_CONFIG", comment = "配置项")
@Table(name = "TB_L_CONFIG")
public class Config extends ABaseDomain {

	private static final long serialVersionUID = -8303809535059999282L;

	/**
	 * categoryCode and categoryName are set separately, so nothing keeps a code paired with the
	 * same name across rows.
	 */
	@Column(name = "CATEGORY_CODE", columnDefinition = "VARCHAR(100) NOT NULL COMMENT '分类代码'")
	@ApiModelProperty(value = "分类代码")
	private String categoryCode;

	@Column(name = "CATEGORY_NAME", columnDefinition = "VARCHAR(200) NOT NULL COMMENT '分类名称'")
	@ApiModelProperty(value = "分类名称")
	private String categoryName;

	@Column(name = "NAME", columnDefinition = "VARCHAR(200) NOT NULL COMMENT '名称'")
	@ApiModelProperty(value = "名称")
	private String name;

	@Column(name = "DESCRIPTION", columnDefinition = "VARCHAR(500) COMMENT '描述'")
	@ApiModelProperty(value = "描述")
	private String description;

	/**
	 * configKey is NOT NULL, but no unique constraint is declared here, so two rows may hold the
	 * same key.
	 */
	@Column(name = "CONFIG_KEY", columnDefinition = "VARCHAR(100) NOT NULL COMMENT '配置Key'")
	@ApiModelProperty(value = "配置Key")
	private String configKey;

	/**
	 * TEXT holds much longer values than the VARCHAR columns and has no NOT NULL, so an entry may
	 * exist with a null value.
	 */
	@Column(name = "CONFIG_VALUE", columnDefinition = "TEXT COMMENT '配置Value'")
	@ApiModelProperty(value = "配置Value")
	private String configValue;

	/**
	 * The Boolean wrapper is used so that a missing value stays null; a true or false is written
	 * to the INT(1) column as 1 or 0.
	 */
	@Column(name = "EDITABLE", columnDefinition = "INT(1) COMMENT '是否可以修改'")
	@ApiModelProperty(value = "是否可以修改")
	private Boolean editable;

	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getConfigKey() {
		return configKey;
	}

	public void setConfigKey(String configKey) {
		this.configKey = configKey;
	}

	public String getConfigValue() {
		return configValue;
	}

	public void setConfigValue(String configValue) {
		this.configValue = configValue;
	}

	public Boolean getEditable() {
		return editable;
	}

	/**
	 * Sets only the flag itself; setConfigValue does not consult editable, so any write protection
	 * depends on the code that calls it.
	 */
	public void setEditable(Boolean editable) {
		this.editable = editable;
	}
	
}
