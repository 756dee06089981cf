/*
 * Wraps a loaded IdentityPic for the load response. build hands the entity and a new instance of
 * this subclass to DomainUtils.copy and returns what it gives back, so the response carries the
 * entity's fields without being the entity object.
 */
package com.mirario.institute.personal.security.center.sa.api.identitypic.vo.response.data;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.personal.security.center.sa.api.identitypic.entity.IdentityPic;

/**
 * Load response: the fields of the identity picture record.
 */
public class IdentityPicLoadResponseData extends IdentityPic implements IApiLoadResponseData {

	private static final long serialVersionUID = 2950413376201458871L;

	private IdentityPicLoadResponseData() {
		// 为方便统一使用，强制使用build方法
	}

	public static IdentityPicLoadResponseData build(IdentityPic entity) {
		return DomainUtils.copy(entity, new IdentityPicLoadResponseData());
	}
}
