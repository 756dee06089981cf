/*
 * Marks a SecuritySetting as a create request through IApiCreateRequest, adding no fields beyond
 * its own serialVersionUID.
 */
package com.mirario.institute.authx.service.bff.vo.request.personal.security.center.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiCreateRequest;
import com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.SecuritySetting;

public class SecuritySettingCreateRequest extends SecuritySetting implements IApiCreateRequest {

	private static final long serialVersionUID = 8380208871984763567L;

}
