/*
 * Mutable bean for one menu record in the open API model, with the same ten properties as
 * GrantedMenu. There is no conversion method between the two, so moving data from one to the other
 * needs property-by-property copying by name. Setters store arguments as given, null included.
 */
package com.mirario.institute.backend.admin.bff.api.v1.model.open;

import com.mirario.institute.developer.center.backend.common.model.ABaseModel;

public class Menu extends ABaseModel {
	/**
	 * This fixed serial ID keeps the serialized form stable across recompiles; it differs from
	 * GrantedMenu's, so the two classes never share a serialized form.
	 */
	private static final long serialVersionUID = 4206010261706882919L;

	private String id;
	private String code;
	private String name;
	private String memo;
	private String status;
	private String icon;
	private String url;
	private String applicationId;
	private String parentId;
	/**
	 * Boxed Integer: null means no order was set, which differs from an explicit 0.
	 */
	private Integer order;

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

	public String getStatus() {
		return status;
	}

	public String getIcon() {
		return icon;
	}

	public String getUrl() {
		return url;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public String getParentId() {
		return parentId;
	}

	public Integer getOrder() {
		return order;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public void setCode(final String code) {
		this.code = code;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setMemo(final String memo) {
		this.memo = memo;
	}

	public void setStatus(final String status) {
		this.status = status;
	}

	public void setIcon(final String icon) {
		this.icon = icon;
	}

	public void setUrl(final String url) {
		this.url = url;
	}

	public void setApplicationId(final String applicationId) {
		this.applicationId = applicationId;
	}

	public void setParentId(final String parentId) {
		this.parentId = parentId;
	}

	public void setOrder(final Integer order) {
		this.order = order;
	}
}
