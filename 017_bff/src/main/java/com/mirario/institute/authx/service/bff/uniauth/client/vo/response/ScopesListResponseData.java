/*
 * Response data listing API scopes as a string-to-string map, with Lombok getter and setter.
 */
package com.mirario.institute.authx.service.bff.uniauth.client.vo.response;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ScopesListResponseData implements IApiResponseData {

	private static final long serialVersionUID = 954945060356532478L;

	private Map<String, String> scopesList;
}
