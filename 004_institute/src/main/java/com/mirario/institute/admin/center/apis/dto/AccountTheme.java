/*
 * Copies the same-named properties of a Theme into this view by BeanUtils. A null theme leaves
 * every field null, and any property Theme lacks also stays null.
 */
package com.mirario.institute.admin.center.apis.dto;

import com.mirario.institute.admin.center.zuul.sa.authn.model.Theme;
import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;
import org.springframework.beans.BeanUtils;

/**
 * The theme of the signed-in user.
 */
@Getter
@Setter
public class AccountTheme implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String background;
	private String thumbnail;
	private String themeColor;
	private Boolean defaultTheme;

	public AccountTheme(Theme theme) {
		if (theme != null) {
			BeanUtils.copyProperties(theme, this);
		}
	}
}
