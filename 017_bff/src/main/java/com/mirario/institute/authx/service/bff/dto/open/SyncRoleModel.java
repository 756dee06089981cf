/*
 * Carries one role's identifying text and its grant flags as a serializable value, with no
 * behavior beyond getters and setters.
 */
package com.mirario.institute.authx.service.bff.dto.open;

import java.io.Serializable;

public class SyncRoleModel implements Serializable{

	/**
	 * Fixes the serialized form's version; changing it breaks reading instances serialized
	 * earlier.
	 */
	private static final long serialVersionUID = -1916611618482825238L;
	private String id;
	private String code;
	private String name;
	private String memo;
	/**
	 * Like canManGrant, this is boxed, so it may be null as well as true or false; unboxing null
	 * throws NullPointerException.
	 */
	private Boolean canDataGrant;
	private String dataGrantUrl;
	private Boolean canManGrant;

	public String getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getMemo() {
		return memo;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * This is the only constructor, so every instance needs all seven values in this order; the
	 * four leading Strings share a type, so swapped arguments still compile.
	 */
	public SyncRoleModel(String id, String code, String name, String memo,Boolean canDataGrant, String dataGrantUrl, Boolean canManGrant) {
		super();
		this.id = id;
		this.code = code;
		this.name = name;
		this.memo = memo;
		this.canDataGrant = canDataGrant;
		this.dataGrantUrl = dataGrantUrl;
		this.canManGrant = canManGrant;
	}

	public Boolean getCanDataGrant() {
		return canDataGrant;
	}

	public void setCanDataGrant(Boolean canDataGrant) {
		this.canDataGrant = canDataGrant;
	}

	public String getDataGrantUrl() {
		return dataGrantUrl;
	}

	public void setDataGrantUrl(String dataGrantUrl) {
		this.dataGrantUrl = dataGrantUrl;
	}

	public Boolean getCanManGrant() {
		return canManGrant;
	}

	public void setCanManGrant(Boolean canManGrant) {
		this.canManGrant = canManGrant;
	}

}
