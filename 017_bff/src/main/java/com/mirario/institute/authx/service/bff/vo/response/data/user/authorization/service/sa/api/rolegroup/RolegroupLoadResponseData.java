/*
 * Load response that extends the Rolegroup entity, so it holds Rolegroup's inherited properties
 * and is typed by the load marker interface.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.rolegroup;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.rolegroup.Rolegroup;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RolegroupLoadResponseData extends Rolegroup implements IApiLoadResponseData {

	private static final long serialVersionUID = 372390448809970657L;
}
