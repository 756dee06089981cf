/*
 * Extends the developer application entity with display names for its system, operator and
 * developer, kept as plain strings beside the entity's own fields.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplication;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DevApplicationModel extends DevApplication {

	private static final long serialVersionUID = 4388652371794556544L;

	private String systemName;
	private String operatorAccountName;
	private String operatorName;
	private String developerAccountName;
	private String developerName;
}
