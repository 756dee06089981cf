package com.mirario.institute.admin.center.zuul.sa.authn.model;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * A route of admin-center-sa: pathPrefix/** goes to url, with HTTP Basic credentials when authType is basic.
 */
@Getter
@Setter
public class Route implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String code;
	private String name;
	private String pathPrefix;
	private String url;
	private Boolean stripPrefix;
	private String authType;
	private String authUsername;
	private String authPassword;

	/** Strips the prefix unless the route says otherwise, as Zuul does. */
	public Boolean getStripPrefix() {
		return stripPrefix == null || stripPrefix;
	}
}
