/*
 * Carries the signed-in user's name, role names and attribute map; the Lombok setters store the
 * given list and map as passed.
 */
package com.mirario.institute.admin.center.apis.dto;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * The signed-in user.
 */
@Getter
@Setter
public class CurrentUser implements Serializable {
	private static final long serialVersionUID = 1L;

	private String username;
	private List<String> roles;
	private Map<String, Object> attributes;
}
