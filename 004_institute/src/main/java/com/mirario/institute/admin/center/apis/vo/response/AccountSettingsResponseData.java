/*
 * Holds one user's settings for a response body, grouped by category name, with the whole map set
 * through the generated setter.
 */
package com.mirario.institute.admin.center.apis.vo.response;

import com.mirario.institute.admin.center.zuul.sa.authn.model.Setting;
import java.io.Serializable;
import java.util.List;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * The user's settings by category.
 */
@Getter
@Setter
public class AccountSettingsResponseData implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Each key is a category and its value lists that category's key and value pairs.
	 */
	private Map<String, List<Setting>> settings;
}
