/*
 * The forwarded user carried in the X-FORWARD-USER header: a username, a list of role names and a
 * map of extra attributes. Because the list and map start empty, a user decoded from JSON without
 * those keys has empty collections instead of null. The setters still accept null.
 */
package com.mirario.institute.cas.common.transmit.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user that the gateway forwards: name, roles and attributes.
 */
public class User implements Serializable {

	private static final long serialVersionUID = -6166592264574935734L;

	private String username;

	private List<String> roles = new ArrayList<>();

	private Map<String, Object> attributes = new HashMap<>();

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public List<String> getRoles() {
		return roles;
	}

	public void setRoles(List<String> roles) {
		this.roles = roles;
	}

	public Map<String, Object> getAttributes() {
		return attributes;
	}

	public void setAttributes(Map<String, Object> attributes) {
		this.attributes = attributes;
	}
}
