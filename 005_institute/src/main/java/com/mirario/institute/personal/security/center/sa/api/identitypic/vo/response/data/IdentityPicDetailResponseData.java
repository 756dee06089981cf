/*
 * Wraps an IdentityPicDetail for the detail endpoint. build hands it and a new instance of this
 * subclass to DomainUtils.copy and returns the result. The test reads a files list from this
 * response and expects the file set in identityPic1 as its only entry.
 */
package com.mirario.institute.personal.security.center.sa.api.identitypic.vo.response.data;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.personal.security.center.sa.api.identitypic.dto.IdentityPicDetail;

/**
 * Detail response: the record's id and the files of its pictures.
 */
public class IdentityPicDetailResponseData extends IdentityPicDetail implements IApiResponseData {

	private static final long serialVersionUID = -7740129934815227466L;

	private IdentityPicDetailResponseData() {
		// 为方便统一使用，强制使用build方法
	}

	public static IdentityPicDetailResponseData build(IdentityPicDetail identityPicDetail) {
		return DomainUtils.copy(identityPicDetail, new IdentityPicDetailResponseData());
	}
}
