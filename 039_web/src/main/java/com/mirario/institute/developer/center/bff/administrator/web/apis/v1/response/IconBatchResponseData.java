/*
 * Wraps a batch of IconModel entries for a response: of() returns an empty holder, and
 * build(iconModels) stores the list and returns the holder so the calls can be chained.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.IconModel;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class IconBatchResponseData implements IApiResponseData {

	private static final long serialVersionUID = -4065197274750825052L;

	private List<IconModel> iconModels;

	public static IconBatchResponseData of() {
		return new IconBatchResponseData();
	}

	public IconBatchResponseData build(List<IconModel> iconModels) {
		// There is no copy or null check, so the response shares the caller's list.
		this.iconModels = iconModels;
		return this;
	}
}
