/*
 * Receives the update body as an IdentityPic subclass so the JSON binds straight onto the entity's
 * fields. getEntity then turns the request into a plain IdentityPic for callers.
 */
package com.mirario.institute.personal.security.center.sa.api.identitypic.vo.request;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.request.IApiUpdateRequest;
import com.mirario.institute.personal.security.center.sa.api.identitypic.entity.IdentityPic;
import io.swagger.annotations.ApiModelProperty;

/**
 * Update body: the IdentityPic fields.
 */
public class IdentityPicUpdateRequest extends IdentityPic implements IApiUpdateRequest {

	private static final long serialVersionUID = -2310781957744262815L;

	/**
	 * Hidden so the derived entity is not listed as an extra request property in the API docs.
	 */
	@ApiModelProperty(hidden = true)
	public IdentityPic getEntity() {
		return DomainUtils.copy(this, new IdentityPic());
	}
}
