/*
 * The forwarded user: a username, a list of role names and a map of named attributes.
 */
package com.mirario.institute.authx.service.bff.base.transmit.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The signed-in user that the gateway forwards: name, roles and attributes (accountId, userId...).
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * One shared instance with no roles or attributes; whatever is changed on it shows wherever it
	 * is used.
	 */
	public static final User ANONYMOUS = new User("anonymous", new ArrayList<>(), new HashMap<>());

	private String username;

	/**
	 * Starts empty under the no-argument constructor; the all-argument constructor may set null.
	 */
	private List<String> roles = new ArrayList<>();

	private Map<String, Object> attributes = new HashMap<>();
}
