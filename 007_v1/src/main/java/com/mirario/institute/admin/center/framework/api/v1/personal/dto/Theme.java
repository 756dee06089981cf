/*
 * Display fields of one theme that is offered to an account, with defaultTheme flagging the
 * default one. It is a plain holder with Lombok accessors.
 */
package com.mirario.institute.admin.center.framework.api.v1.personal.dto;

import com.mirario.institute.admin.center.common.modal.ABaseModal;
import lombok.Getter;
import lombok.Setter;

/**
 * A theme an account can choose.
 */
@Getter
@Setter
public class Theme extends ABaseModal {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String background;
	private String thumbnail;
	private String themeColor;
	private Boolean defaultTheme;
}
