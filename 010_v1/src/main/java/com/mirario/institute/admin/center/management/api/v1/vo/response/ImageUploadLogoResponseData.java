package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;
import lombok.Getter;
import lombok.Setter;

/**
 * The id under which the uploaded logo is stored.
 */
@Getter
@Setter
public class ImageUploadLogoResponseData implements IApiResponseData {
	private static final long serialVersionUID = 1L;

	private String logoUrl;
}
