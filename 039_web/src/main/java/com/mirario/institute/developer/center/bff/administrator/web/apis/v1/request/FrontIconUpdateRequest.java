/*
 * Takes icon fields for an update, checks them with validate, and uses buildEntity to copy them
 * into a plain Icon.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.Icon;

import org.springframework.beans.BeanUtils;
import org.springframework.util.StringUtils;

public class FrontIconUpdateRequest extends Icon implements IApiUpdateRequest {

	private static final long serialVersionUID = -3550703565793228480L;

	/**
	 * Spring BeanUtils copies each matching readable and writable property onto a new Icon. Nested
	 * objects are shared, not cloned.
	 */
	public Icon buildEntity() {
		Icon entity = new Icon();
		BeanUtils.copyProperties(this, entity);
		return entity;
	}

	/**
	 * Returns false when the icon name is null or "". A blank name such as " " passes, and no
	 * other field is checked.
	 */
	public boolean validate() {
		if( StringUtils.isEmpty(this.getIconName()) ) {
			return false;
		}

		return true;
	}

}
