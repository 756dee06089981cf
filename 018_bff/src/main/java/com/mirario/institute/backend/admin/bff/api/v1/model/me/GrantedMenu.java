/*
 * Mutable bean for one menu entry granted to the current user; GrantedMenusResponseData carries a
 * list of these as its payload. It has the same ten properties as the open Menu model. No setter
 * validates or normalises its argument, so null or empty values are stored as given and come back
 * unchanged from the matching getter.
 */
package com.mirario.institute.backend.admin.bff.api.v1.model.me;

import com.mirario.institute.developer.center.backend.common.model.ABaseModel;

public class GrantedMenu extends ABaseModel {
	/**
	 * A fixed serial ID keeps previously serialized instances readable after recompiling, as long
	 * as the field layout stays compatible; change it only for an incompatible change.
	 */
	private static final long serialVersionUID = -1261755008133562980L;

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
	 * Boxed Integer, so an unset order is null rather than 0; code that sorts or compares menus by
	 * order must handle null.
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

	/**
	 * Accepts null, which clears the order instead of defaulting it to zero.
	 */
	public void setOrder(final Integer order) {
		this.order = order;
	}
}
