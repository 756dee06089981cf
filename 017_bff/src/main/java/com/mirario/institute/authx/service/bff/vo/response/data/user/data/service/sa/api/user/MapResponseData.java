/*
 * Response data that is itself a raw HashMap; its content is just the entries put into it.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import java.util.HashMap;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MapResponseData extends HashMap implements IApiResponseData {

	private static final long serialVersionUID = 396070283616504023L;
}
