/*
 * Wraps graph time query results as a list of raw, untyped Maps, so their keys and value types are
 * decided entirely by the code that fills it.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ServiceAccessLogGraphTimeQueryResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1113830435722843328L;

	private List<Map> items;
}
