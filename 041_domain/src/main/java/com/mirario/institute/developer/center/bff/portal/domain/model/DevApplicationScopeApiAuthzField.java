/*
 * Ties one API operation, identified by service id, API version and operation id, to a list of
 * JSON path strings.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.util.List;

@Getter
@Setter
public class DevApplicationScopeApiAuthzField implements Serializable {

	private static final long serialVersionUID = -8859730211170678125L;

	private String serviceId;

	private String apiVersion;

	private String operationId;

	private List<String> jsonpaths;
}
