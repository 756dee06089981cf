/*
 * Serializable key-value pair for one personal setting.
 */
package com.mirario.institute.admin.center.framework.domain.personal.model;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * One personal setting of a category.
 */
@Getter
@Setter
public class Setting implements Serializable {
    private static final long serialVersionUID = 1L;

	/**
	 * Names the setting within its category; value holds it as text.
	 */
	private String key;
	private String value;
}
