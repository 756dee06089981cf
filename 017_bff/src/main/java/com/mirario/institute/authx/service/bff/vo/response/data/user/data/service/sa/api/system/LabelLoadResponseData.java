/*
 * Presents a Label entity as IApiLoadResponseData; with no fields or annotations of its own, its
 * data and accessors all come from Label.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.system.Label;

public class LabelLoadResponseData extends Label implements IApiLoadResponseData {

	private static final long serialVersionUID = 1000549512185201301L;
}
