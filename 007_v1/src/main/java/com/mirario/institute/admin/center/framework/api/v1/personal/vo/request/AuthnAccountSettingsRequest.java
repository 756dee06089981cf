/*
 * Binds the JSON body to a setting category name and a list of Setting items through Lombok
 * getters and setters. It has no logic, so an absent field binds as null.
 */
package com.mirario.institute.admin.center.framework.api.v1.personal.vo.request;

import com.mirario.institute.admin.center.common.vo.request.IApiRequest;
import com.mirario.institute.admin.center.framework.domain.personal.model.Setting;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * The settings of one category, replacing those saved before.
 */
@Getter
@Setter
public class AuthnAccountSettingsRequest implements IApiRequest {
	private static final long serialVersionUID = 1L;

	private String settingCategory;
	private List<Setting> settings;
}
