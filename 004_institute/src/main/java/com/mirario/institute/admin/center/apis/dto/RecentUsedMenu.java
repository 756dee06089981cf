/*
 * Pairs a menu's id and its display and link fields with timestampInMills, the time of use. Lombok
 * supplies plain accessors with no checks.
 */
package com.mirario.institute.admin.center.apis.dto;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * A menu the user used lately, and when.
 */
@Getter
@Setter
public class RecentUsedMenu implements Serializable {
	private static final long serialVersionUID = 1L;

	private String menuId;
	private Long timestampInMills;
	private String code;
	private String name;
	private String enName;
	private String origin;
	private String url;
	private String target;
}
