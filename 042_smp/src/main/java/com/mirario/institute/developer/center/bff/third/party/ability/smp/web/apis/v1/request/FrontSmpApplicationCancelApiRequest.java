/*
 * Reuses every field of SmpApplicationApiApplyModel as the body of a cancel request. It adds only
 * the IApiRequest type and a fixed serialVersionUID.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.portal.SmpApplicationApiApplyModel;

public class FrontSmpApplicationCancelApiRequest extends SmpApplicationApiApplyModel implements IApiRequest {
	private static final long serialVersionUID = -7904029163527676957L;
}
