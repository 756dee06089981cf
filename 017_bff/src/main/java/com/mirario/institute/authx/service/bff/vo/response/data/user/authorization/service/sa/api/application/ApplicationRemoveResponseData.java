/*
 * Answers an application removal with only an id String, unlike the create, load and update types
 * here, which extend Application.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.application;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ApplicationRemoveResponseData implements IApiResponseData {

	private static final long serialVersionUID = 786546292928685942L;

	private String id;
}
