/*
 * JPA entity for table TB_FMW_MENU_GROUP. The id and the deleted flag are inherited from
 * ABaseEntity; the menu list is one text field, not a relation to menu rows.
 */
package com.mirario.institute.admin.center.framework.domain.global.entity;

import com.mirario.institute.admin.center.common.entity.ABaseEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * 菜单组: menus (comma-separated ids) shown together as a sidebar, dropdown or hidden parent.
 */
@Getter
@Setter
@Entity
@Table(name = "TB_FMW_MENU_GROUP")
public class MenuGroup extends ABaseEntity {
	private static final long serialVersionUID = 1L;

	@Column(name = "NAME")
	private String name;

	/**
	 * Mapped as a large object, so the comma-separated id list is not limited to an ordinary
	 * column length.
	 */
	@Lob
	@Column(name = "MENU_IDS")
	private String menuIds;

	@Column(name = "DISPLAY_TYPE")
	private String displayType;

	/**
	 * A Boolean, so it can be null as well as true or false.
	 */
	@Column(name = "FILTER_BY_IDENTITY")
	private Boolean filterByIdentity;

	@Column(name = "ENABLED")
	private Boolean enabled;

	/**
	 * An Integer, so a row may have no sort value.
	 */
	@Column(name = "SORT")
	private Integer sort;
}
