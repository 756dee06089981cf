/*
 * Subclass of the Rolegroup entity marked as IApiResponseData; it has no annotations or fields, so
 * every accessor it offers comes from Rolegroup.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.rolegroup;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.rolegroup.Rolegroup;

public class RolegroupUpdateResponseData extends Rolegroup implements IApiResponseData {

	private static final long serialVersionUID = 839193001097006579L;
}
