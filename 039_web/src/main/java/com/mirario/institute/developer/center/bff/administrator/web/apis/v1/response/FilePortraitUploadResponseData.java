/*
 * Holds only the address of an uploaded portrait image, set and read through Lombok accessors.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import lombok.Getter;
import lombok.Setter;

/**
 * 上传的图片地址
 */
@Getter
@Setter
public class FilePortraitUploadResponseData implements IApiResponseData {

	private static final long serialVersionUID = 2881256500446721700L;

	private String imageUrl;
}
