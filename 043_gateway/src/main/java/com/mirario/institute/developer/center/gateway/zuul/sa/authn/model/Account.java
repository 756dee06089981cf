/*
 * Serializable bean for an account's id, username, password, display name and four status flags,
 * with hand-written accessors so JSON mapping can fill each field.
 */
package com.mirario.institute.developer.center.gateway.zuul.sa.authn.model;

import java.io.Serializable;

/**
 * admin-center-sa 的账户；未返回的状态标志视为 true
 */
public class Account implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String username;
	/**
	 * Holds the password exactly as returned; nothing here hashes or masks it.
	 */
	private String password;
	private String name;
	/**
	 * Boolean rather than boolean: an explicit null in the answer overrides the default, and
	 * unboxing that null in a condition throws NullPointerException.
	 */
	private Boolean enabled = true;
	private Boolean accountNonExpired = true;
	private Boolean credentialsNonExpired = true;
	private Boolean accountNonLocked = true;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Boolean getAccountNonExpired() {
		return accountNonExpired;
	}

	public void setAccountNonExpired(Boolean accountNonExpired) {
		this.accountNonExpired = accountNonExpired;
	}

	public Boolean getCredentialsNonExpired() {
		return credentialsNonExpired;
	}

	public void setCredentialsNonExpired(Boolean credentialsNonExpired) {
		this.credentialsNonExpired = credentialsNonExpired;
	}

	public Boolean getAccountNonLocked() {
		return accountNonLocked;
	}

	public void setAccountNonLocked(Boolean accountNonLocked) {
		this.accountNonLocked = accountNonLocked;
	}
}
