/*
 * Receives the create body as an IdentityPic subclass so the JSON binds straight onto the entity's
 * fields. getEntity then turns the request into a plain IdentityPic for callers.
 */
package com.mirario.institute.personal.security.center.sa.api.identitypic.vo.request;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.request.IApiCreateRequest;
import com.mirario.institute.personal.security.center.sa.api.identitypic.entity.IdentityPic;
import io.swagger.annotations.ApiModelProperty;

/**
 * Create body: the IdentityPic fields.
 */
public class IdentityPicCreateRequest extends IdentityPic implements IApiCreateRequest {

	private static final long serialVersionUID = 5376207843522358217L;

	/**
	 * Hidden so the derived entity is not listed as an extra request property in the API docs.
	 */
	@ApiModelProperty(hidden = true)
	public IdentityPic getEntity() {
		return DomainUtils.copy(this, new IdentityPic());
	}
}
