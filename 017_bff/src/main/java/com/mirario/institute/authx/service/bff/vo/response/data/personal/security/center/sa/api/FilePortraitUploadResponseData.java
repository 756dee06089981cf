/*
 * Returns the image URL from a portrait upload as a single String field with Lombok-generated
 * accessors.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.personal.security.center.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FilePortraitUploadResponseData implements IApiResponseData {

	private static final long serialVersionUID = 210541098013667564L;

	private String imageUrl;
}
