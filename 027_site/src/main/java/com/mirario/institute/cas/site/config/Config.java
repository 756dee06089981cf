/*
 * A serializable configuration entry with two fields, a key and a value; Lombok generates getters,
 * setters and toString for both.
 */
package com.mirario.institute.cas.site.config;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A configuration entry: key and value.
 */
@Getter
@Setter
@ToString
public class Config implements Serializable {

	private static final long serialVersionUID = 4340259837646920558L;

	private String configKey;
	private String configValue;

}
