/*
 * A serializable configuration record as the remote API returns it, carrying an id and a
 * description besides the key and value; Lombok generates its accessors.
 */
package com.mirario.institute.cas.site.config.remote;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A configuration entry as cas-server-sa-api returns it.
 */
@Getter
@Setter
@ToString
public class Config implements Serializable {

	private static final long serialVersionUID = 3148722153466436417L;

	private String id;
	private String configKey;
	private String configValue;
	private String description;

}
