package com.mirario.institute.admin.center.management.api.v1.vo.request;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.request.IApiRequest;
import com.mirario.institute.admin.center.management.domain.entity.Spa;

/**
 * Binds the JSON fields onto Spa; getEntity copies them into a plain Spa.
 */
public class SpaUpdateRequest extends Spa implements IApiRequest {
	private static final long serialVersionUID = 1L;

	public Spa getEntity() {
		return EntityUtils.copy(this, new Spa());
	}
}
