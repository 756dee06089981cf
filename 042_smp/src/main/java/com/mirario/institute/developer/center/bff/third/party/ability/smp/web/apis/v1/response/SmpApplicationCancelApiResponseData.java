/*
 * Echoes an SmpApplicationApiApplyModel as response data. It adds only the IApiResponseData type
 * and its own serialVersionUID, and it mirrors FrontSmpApplicationCancelApiRequest.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.portal.SmpApplicationApiApplyModel;

public class SmpApplicationCancelApiResponseData extends SmpApplicationApiApplyModel implements IApiResponseData {
	private static final long serialVersionUID = 3512810782753101494L;
}
