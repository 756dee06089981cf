/*
 * JPA entity for table TB_FMW_THEME_LIBRARY. The id and the deleted flag are inherited from
 * ABaseEntity; background and thumbnail are stored only as strings.
 */
package com.mirario.institute.admin.center.framework.domain.global.entity;

import com.mirario.institute.admin.center.common.entity.ABaseEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * 主题库: background image, its thumbnail and the theme colour; one theme is the default.
 */
@Getter
@Setter
@Entity
@Table(name = "TB_FMW_THEME_LIBRARY")
public class ThemeLibrary extends ABaseEntity {
	private static final long serialVersionUID = 1L;

	@Column(name = "NAME")
	private String name;

	@Column(name = "BACKGROUND")
	private String background;

	@Column(name = "THUMBNAIL")
	private String thumbnail;

	@Column(name = "THEME_COLOR")
	private String themeColor;

	/**
	 * Nothing in this class stops more than one row from having this flag set.
	 */
	@Column(name = "DEFAULT_THEME")
	private Boolean defaultTheme;

	/**
	 * A Boolean, so it can be null as well as true or false.
	 */
	@Column(name = "ENABLED")
	private Boolean enabled;

	@Column(name = "SORT")
	private Integer sort;
}
