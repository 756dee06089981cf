/*
 * Pairs a menu's id and its display and link fields with the shortcut's order. Lombok supplies
 * plain accessors with no checks.
 */
package com.mirario.institute.admin.center.apis.dto;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * A shortcut of the user with its menu.
 */
@Getter
@Setter
public class ShortcutMenu implements Serializable {
	private static final long serialVersionUID = 1L;

	private String menuId;
	private Integer order;
	private String code;
	private String name;
	private String enName;
	private String origin;
	private String url;
	private String target;
}
