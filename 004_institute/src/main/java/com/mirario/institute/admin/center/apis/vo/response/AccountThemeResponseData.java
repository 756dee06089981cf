/*
 * Carries a user's theme in a response body, giving the theme's id next to the theme itself.
 */
package com.mirario.institute.admin.center.apis.vo.response;

import com.mirario.institute.admin.center.apis.dto.AccountTheme;
import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * The user's theme.
 */
@Getter
@Setter
public class AccountThemeResponseData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String themeId;
	private AccountTheme theme;
}
