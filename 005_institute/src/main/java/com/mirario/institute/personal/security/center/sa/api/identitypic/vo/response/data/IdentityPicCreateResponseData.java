/*
 * Wraps a saved IdentityPic for the create response. build hands the entity and a new instance of
 * this subclass to DomainUtils.copy and returns what it gives back, so the response carries the
 * entity's fields without being the entity object.
 */
package com.mirario.institute.personal.security.center.sa.api.identitypic.vo.response.data;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.response.data.IApiCreateResponseData;
import com.mirario.institute.personal.security.center.sa.api.identitypic.entity.IdentityPic;

/**
 * Create response: the fields of the identity picture record.
 */
public class IdentityPicCreateResponseData extends IdentityPic implements IApiCreateResponseData {

	private static final long serialVersionUID = 6420315978623014501L;

	private IdentityPicCreateResponseData() {
		// 为方便统一使用，强制使用build方法
	}

	public static IdentityPicCreateResponseData build(IdentityPic entity) {
		return DomainUtils.copy(entity, new IdentityPicCreateResponseData());
	}
}
