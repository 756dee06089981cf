package com.mirario.institute.admin.center.zuul.sa.authn.model;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * A theme of admin-center-sa.
 */
@Getter
@Setter
public class Theme implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String background;
	private String thumbnail;
	private String themeColor;
	private Boolean defaultTheme;

	/** A theme that does not say is not the default one. */
	public Boolean getDefaultTheme() {
		return defaultTheme != null && defaultTheme;
	}
}
