/*
 * Response payload carrying only items, a list of raw Map objects, so each element's keys and
 * value types are unchecked at compile time.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AccountGraphTimeQueryResponseData implements IApiResponseData {

	private static final long serialVersionUID = 808969788251258764L;

	private List<Map> items;
}
