/*
 * Carries a login mode query result: a map bean and a list of raw, untyped maps, each with Lombok
 * accessors.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LoginModeQueryResponseData implements IApiResponseData {

	private static final long serialVersionUID = 491433396429992902L;

	private Map<String, Object> mapBean;

	private List<Map> mapList;
}
