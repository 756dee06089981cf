/*
 * Carries one menu entry as plain mutable properties with no logic. Each field is read and written
 * only through its getter and setter, with no checks or defaults. An entry points to a parent
 * entry and to an application only by string id.
 */
package com.mirario.institute.authx.service.bff.dto.open;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

public class Menu extends ABaseModal{

	private static final long serialVersionUID = 4206010261706882919L;

	private String code;
	private String name;
	private String memo;
	private String status;
	private String icon;
	private String origin;
	private String url;
	private String  applicationId;
	/**
	 * Nothing here checks that this id exists or that parent links form no cycle.
	 */
	private String parentId;
	/**
	 * Boxed, so it stays null until set; unboxing a null order throws NullPointerException.
	 */
	private Integer order;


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

	public String getOrigin() {
		return origin;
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

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}
}
