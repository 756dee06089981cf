/*
 * Role group query with Lombok accessors: a filter map, which starts as null, and a loadAll flag,
 * which reads as false when unset.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.rolegroup;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RolegroupQueryRequest implements IApiRequest {

	private static final long serialVersionUID = 660837791419514205L;

	private Map<String, Object> mapBean;

	private boolean loadAll;
}
