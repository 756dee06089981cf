package com.mirario.institute.admin.center.management.domain.entity;

import com.mirario.institute.admin.center.common.entity.ABaseEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * 配置项: a key and value in a category; rows not editable are kept by the category sync.
 */
@Getter
@Setter
@Entity
@Table(name = "TB_MGT_CONFIG")
public class Config extends ABaseEntity {
	private static final long serialVersionUID = 1L;

	@Column(name = "CATEGORY_CODE")
	private String categoryCode;

	@Column(name = "CATEGORY_NAME")
	private String categoryName;

	@Column(name = "CONFIG_KEY")
	private String configKey;

	@Lob
	@Column(name = "CONFIG_VALUE")
	private String configValue;

	@Column(name = "DESCRIPTION")
	private String description;

	@Column(name = "EDITABLE")
	private Boolean editable;
}
