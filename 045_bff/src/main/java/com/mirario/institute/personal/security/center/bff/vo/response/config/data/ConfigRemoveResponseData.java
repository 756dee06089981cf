/*
 * Empty payload for a remove reply, with no fields to set or read beyond the serial version
 * number.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.config.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class ConfigRemoveResponseData implements IApiResponseData {

	private static final long serialVersionUID = 7433983346636281412L;
}
