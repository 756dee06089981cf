/*
 * Empty payload for a create reply, declaring no fields or methods, only the marker interface and
 * a serial version number.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.config.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class ConfigCreateResponseData implements IApiResponseData {

	private static final long serialVersionUID = 5829812696751045025L;
}
