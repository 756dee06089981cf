/*
 * JPA entity for table TB_FMW_FLOAT_NAVIGATION. Its id and its deleted flag come from ABaseEntity,
 * and the repository filters and checks names on them.
 */
package com.mirario.institute.admin.center.framework.domain.global.entity;

import com.mirario.institute.admin.center.common.entity.ABaseEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * 浮动导航: a link with an icon, and the URL that gives its badge number.
 */
@Getter
@Setter
@Entity
@Table(name = "TB_FMW_FLOAT_NAVIGATION")
public class FloatNavigation extends ABaseEntity {
	private static final long serialVersionUID = 1L;

	@Column(name = "NAME")
	private String name;

	@Column(name = "ICON")
	private String icon;

	@Column(name = "URL")
	private String url;

	@Column(name = "BADGE_DATA_URL")
	private String badgeDataUrl;

	/**
	 * A Boolean, so it can be null as well as true or false.
	 */
	@Column(name = "ENABLED")
	private Boolean enabled;

	/**
	 * The repository orders by this field when no other ordering is asked for.
	 */
	@Column(name = "SORT")
	private Integer sort;
}
