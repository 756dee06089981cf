/*
 * Request body carrying only the chosen theme's id as themeId; nothing checks that it exists.
 */
package com.mirario.institute.admin.center.apis.vo.request;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * The theme the user chooses.
 */
@Getter
@Setter
public class AccountThemeRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	private String themeId;
}
