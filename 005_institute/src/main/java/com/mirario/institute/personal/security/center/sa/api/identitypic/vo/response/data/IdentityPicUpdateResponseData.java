/*
 * Wraps an updated IdentityPic for the update response. build hands the entity and a new instance
 * of this subclass to DomainUtils.copy and returns what it gives back, so the response carries the
 * entity's fields without being the entity object.
 */
package com.mirario.institute.personal.security.center.sa.api.identitypic.vo.response.data;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.response.data.IApiUpdateResponseData;
import com.mirario.institute.personal.security.center.sa.api.identitypic.entity.IdentityPic;

/**
 * Update response: the fields of the identity picture record.
 */
public class IdentityPicUpdateResponseData extends IdentityPic implements IApiUpdateResponseData {

	private static final long serialVersionUID = -1147623958402716830L;

	private IdentityPicUpdateResponseData() {
		// 为方便统一使用，强制使用build方法
	}

	public static IdentityPicUpdateResponseData build(IdentityPic entity) {
		return DomainUtils.copy(entity, new IdentityPicUpdateResponseData());
	}
}
