/*
 * Holds one page of DevAbility results: the common BasePage paging counters plus the list of items
 * on that page.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevAbility;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

@Getter
@Setter
public class DevAbilityPage extends com.mirario.institute.developer.center.bff.common.entity.BasePage{
	private List<DevAbility> items;
}
