/*
 * Bean holding the inputs of an export: type, name and a free-form map of parameters whose values
 * may be any object.
 */
package com.mirario.institute.user.authorization.service.sa.exportlog.vo.request;

import com.mirario.institute.common.vo.request.IApiRequest;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * Starts an export: its type, name and parameters.
 */
@Getter
@Setter
public class ExportRequest implements IApiRequest {

	private static final long serialVersionUID = 1L;

	private String exportType;

	private String exportName;

	private Map<String, Object> exportParams;

}
