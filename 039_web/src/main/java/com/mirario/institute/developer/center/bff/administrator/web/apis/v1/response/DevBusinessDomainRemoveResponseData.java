/*
 * Empty response for a business domain removal: of() creates an instance whose inherited
 * DevBusinessDomain fields are left as the superclass constructor sets them, and build() returns
 * it unchanged.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiRemoveResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevBusinessDomain;

/**
 * 业务域 RemoveResponseData
 *
 */
public class DevBusinessDomainRemoveResponseData extends DevBusinessDomain implements IApiRemoveResponseData {
	private static final long serialVersionUID = -4823617150778985773L;

	public static DevBusinessDomainRemoveResponseData of() {
		return new DevBusinessDomainRemoveResponseData();
	}

	public DevBusinessDomainRemoveResponseData build() {
		return this;
	}

}
