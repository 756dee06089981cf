/*
 * Empty payload for an update reply, with no fields or accessors, so every instance holds the same
 * empty state.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.config.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class ConfigUpdateResponseData implements IApiResponseData {

	private static final long serialVersionUID = 2269938122775133172L;
}
