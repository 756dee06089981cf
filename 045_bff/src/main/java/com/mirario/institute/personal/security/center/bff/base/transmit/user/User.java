/*
 * User passed by the gateway: a username, roles, and free-form attributes such as accountId and
 * userId. The list and the map start empty, but the setters may replace them with null. The
 * getters return the live collections, so changes made through them alter the user.
 */
package com.mirario.institute.personal.security.center.bff.base.transmit.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网关传递的当前用户：用户名、角色及属性（accountId、userId 等）
 */
public class User implements Serializable {

	private static final long serialVersionUID = -6127380716582465113L;

	/**
	 * Shared instance named "anonymous"; its roles and attributes can still be changed through the
	 * getters.
	 */
	public static final User ANONYMOUS = new User("anonymous");

	private String username;

	private List<String> roles = new ArrayList<>();

	private Map<String, Object> attributes = new HashMap<>();

	/**
	 * A no-argument constructor is needed by fastjson when SimpleUserTransmitFilter parses the
	 * header into User.
	 */
	public User() {
	}

	public User(String username) {
		this.username = username;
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
		return "User [username=" + username + ", roles=" + roles + ", attributes=" + attributes + "]";
	}

}
