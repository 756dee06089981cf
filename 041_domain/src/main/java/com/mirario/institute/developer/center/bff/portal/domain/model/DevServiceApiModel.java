/*
 * One API of a service. It holds every field of PoaApi plus its schema, field modification rules,
 * field authorization, and the organizations authorized for each field.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApi;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiFieldAuthz;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiFieldModRules;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiSchema;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * 服务的一个接口及其 schema、字段修改规则、字段授权与各字段的授权组织
 */
@Getter
@Setter
public class DevServiceApiModel extends PoaApi {

	private static final long serialVersionUID = 2988456183467445759L;

	private PoaApiSchema apiSchema;

	private PoaApiFieldModRules apiFieldModRules;

	private PoaApiFieldAuthz apiFieldAuthz;

	/**
	 * Lombok's setter stores the given map as is. The map stays null until something sets it.
	 */
	private Map<String, DevServiceApiFieldAuthzOrganizationModel> apiFieldAuthzOrganizations;
}
