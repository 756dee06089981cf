/*
 * Groups the per-API rules attached to one scope: authorization field paths, field modification
 * skips and query-string rules, plus two boolean markers.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;


import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationScopeApiQueryStringRule;
import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.util.List;

@Getter
@Setter
public class DevApplicationScope implements Serializable {

	private static final long serialVersionUID = 4194010812187232759L;

	private String scopeId;

	private List<DevApplicationScopeApiAuthzField> scopeApiAuthzFields;

	private List<DevApplicationScopeApiFieldModSkip> scopeApiFieldModSkips;

	/**
	 * Lombok's setter is suppressed here, so the list is written only through setScopeApiRules
	 * below, while the getter keeps the name getScopeApiQueryStringRules.
	 */
	@Setter(AccessLevel.NONE)
	private List<DevApplicationScopeApiQueryStringRule> scopeApiQueryStringRules;

	private boolean noScopeApiAuthzFields;
	
	private boolean noScopeApiFiledModSkips;

	public void setScopeApiRules(List<DevApplicationScopeApiQueryStringRule> scopeApiQueryStringRules) {
		this.scopeApiQueryStringRules = scopeApiQueryStringRules;
	}

}
