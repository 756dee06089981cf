/*
 * Response payload that wraps a list of Theme DTOs for the account. It is a plain holder and keeps
 * whatever list its setter is given, including null.
 */
package com.mirario.institute.admin.center.framework.api.v1.personal.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;
import com.mirario.institute.admin.center.framework.api.v1.personal.dto.Theme;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * The themes an account can choose from.
 */
@Getter
@Setter
public class AuthnThemesResponseData implements IApiResponseData {
	private static final long serialVersionUID = 1L;

	private List<Theme> themes;
}
