/*
 * Request body pairing a settingCategory name with its list of Setting entries; neither is
 * checked, and either may be null.
 */
package com.mirario.institute.admin.center.apis.vo.request;

import com.mirario.institute.admin.center.zuul.sa.authn.model.Setting;
import java.io.Serializable;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * The settings of one category.
 */
@Getter
@Setter
public class AccountSettingsRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	private String settingCategory;
	private List<Setting> settings;
}
