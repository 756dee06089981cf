/*
 * Single-icon response payload that is itself an IconModel: build(iconModel) copies the given
 * model's bean properties onto the fresh instance from of(), so the result can be returned in the
 * model's place.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.IconModel;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

import lombok.NoArgsConstructor;

import org.springframework.beans.BeanUtils;

@NoArgsConstructor
public class IconResponseData extends IconModel implements IApiResponseData {

	private static final long serialVersionUID = -8123310857316403209L;

	public static IconResponseData of() {
		return new IconResponseData();
	}

	public IconResponseData build(IconModel iconModel) {
		// Copies by property name; a null iconModel makes the copy throw IllegalArgumentException.
		BeanUtils.copyProperties(iconModel, this);
		return this;
	}

}
