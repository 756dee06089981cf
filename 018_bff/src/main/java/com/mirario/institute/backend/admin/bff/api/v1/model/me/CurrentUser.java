/*
 * A serializable bean holding a user name, a list of role names and a free-form attribute map. The
 * getters return the very objects that were set, so a change made through them shows in the bean.
 */
package com.mirario.institute.backend.admin.bff.api.v1.model.me;

import com.mirario.institute.developer.center.backend.common.model.ABaseModel;

import java.util.List;
import java.util.Map;

/**
 * 当前登录用户
 */
public class CurrentUser extends ABaseModel {
	private static final long serialVersionUID = 6160405462356014533L;

	private String username;
	private List<String> roles;
	/**
	 * Values are typed Object, so callers must cast what they read and check for absent keys.
	 */
	private Map<String, Object> attributes;

	public String getUsername() {
		return username;
	}

	public void setUsername(final String username) {
		this.username = username;
	}

	public List<String> getRoles() {
		return roles;
	}

	public void setRoles(final List<String> roles) {
		this.roles = roles;
	}

	public Map<String, Object> getAttributes() {
		return attributes;
	}

	public void setAttributes(final Map<String, Object> attributes) {
		this.attributes = attributes;
	}
}
