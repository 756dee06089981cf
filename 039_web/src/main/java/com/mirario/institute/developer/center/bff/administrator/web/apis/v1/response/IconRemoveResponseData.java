/*
 * Empty removal response built on IconModel: of() and build() together yield a fresh instance
 * whose inherited icon fields all keep their defaults, since build() changes nothing.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.IconModel;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiRemoveResponseData;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class IconRemoveResponseData extends IconModel implements IApiRemoveResponseData {

	private static final long serialVersionUID = 1956092002430936046L;

	public static IconRemoveResponseData of() {
		return new IconRemoveResponseData();
	}

	public IconRemoveResponseData build() {
		return this;
	}

}
