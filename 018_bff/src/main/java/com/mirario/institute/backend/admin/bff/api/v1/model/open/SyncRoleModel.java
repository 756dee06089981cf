/*
 * A serializable bean of four string fields, id, code, name and memo, with plain getters and
 * setters. Nothing is validated or defaulted, so fields that are never set stay null.
 */
package com.mirario.institute.backend.admin.bff.api.v1.model.open;

import com.mirario.institute.developer.center.backend.common.model.ABaseModel;

/**
 * 同步给授权中心的角色
 */
public class SyncRoleModel extends ABaseModel {
	private static final long serialVersionUID = -1916611618482825238L;

	private String id;
	private String code;
	private String name;
	private String memo;

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(final String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(final String memo) {
		this.memo = memo;
	}
}
