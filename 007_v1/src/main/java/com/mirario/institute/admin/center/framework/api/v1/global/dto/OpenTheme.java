/*
 * Holds one theme's display fields for the open framework settings, with defaultTheme marking the
 * default one. It has no logic of its own beyond the getters and setters Lombok generates.
 */
package com.mirario.institute.admin.center.framework.api.v1.global.dto;

import com.mirario.institute.admin.center.common.modal.ABaseModal;
import lombok.Getter;
import lombok.Setter;

/**
 * A theme as the open framework settings show it.
 */
@Getter
@Setter
public class OpenTheme extends ABaseModal {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String background;
	private String thumbnail;
	private String themeColor;
	private Boolean defaultTheme;
}
