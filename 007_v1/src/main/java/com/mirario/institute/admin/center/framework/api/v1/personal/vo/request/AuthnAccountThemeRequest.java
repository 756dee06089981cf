/*
 * Binds a JSON body with a single themeId; a body without it leaves themeId null, and nothing here
 * checks it.
 */
package com.mirario.institute.admin.center.framework.api.v1.personal.vo.request;

import com.mirario.institute.admin.center.common.vo.request.IApiRequest;
import lombok.Getter;
import lombok.Setter;

/**
 * The theme the account chooses.
 */
@Getter
@Setter
public class AuthnAccountThemeRequest implements IApiRequest {
	private static final long serialVersionUID = 1L;

	private String themeId;
}
