/*
 * Serializable carrier of a username, role list and attribute map that is encoded to JSON on one
 * side and parsed back on the other; the no-argument constructor and setters let the parser fill
 * it.
 */
package com.mirario.institute.developer.center.gateway.common.transmit.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求所属的用户，网关通过 X-FORWARD-USER header 传给后台
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	private String username;
	/**
	 * Defaults to empty collections, so a parsed header without roles or attributes yields empty
	 * ones; the three-argument constructor replaces them with whatever it is given, null included.
	 */
	private List<String> roles = new ArrayList<>();
	private Map<String, Object> attributes = new HashMap<>();

	public User() {
	}

	public User(String username, List<String> roles, Map<String, Object> attributes) {
		this.username = username;
		this.roles = roles;
		this.attributes = attributes;
	}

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

	@Override
	public String toString() {
		return "User(username=" + username + ", roles=" + roles + ", attributes=" + attributes + ")";
	}
}
