/*
 * Query holding only a filter map of string keys to objects, with Lombok accessors; the map is
 * null until set.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AccountGraphTimeQueryRequest implements IApiRequest {

	private static final long serialVersionUID = 329140116064691067L;

	private Map<String, Object> mapBean;
}
