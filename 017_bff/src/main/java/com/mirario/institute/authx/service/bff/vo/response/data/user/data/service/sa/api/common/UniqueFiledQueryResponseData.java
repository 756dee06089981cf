/*
 * Response payload pairing mapBean, a String-keyed map of arbitrary values, with mapList, a list
 * of raw Map rows whose contents are unchecked at compile time.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.common;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UniqueFiledQueryResponseData implements IApiResponseData {

	private static final long serialVersionUID = 581066659133947066L;

	private Map<String, Object> mapBean;

	private List<Map> mapList;
}
