/*
 * Ties one API operation, identified by service id, API version and operation id, to the list of
 * ModSkip entries that apply to it.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

import com.mirario.institute.developer.center.bff.remote.poa.sa.metrics.domain.dto.ModSkip;
import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.util.List;

@Getter
@Setter
public class DevApplicationScopeApiFieldModSkip implements Serializable {

	private static final long serialVersionUID = 6926512671142567064L;

	private String serviceId;

	private String apiVersion;

	private String operationId;

	private List<ModSkip> modSkips;
}
