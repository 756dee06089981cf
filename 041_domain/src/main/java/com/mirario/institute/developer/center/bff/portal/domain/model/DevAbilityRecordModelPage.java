/*
 * Holds one page of DevAbilityRecordModel items with this package's BasePage counters.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

import lombok.Getter;
import lombok.Setter;

import java.util.List;

@Getter
@Setter
public class DevAbilityRecordModelPage extends BasePage {
	private List<DevAbilityRecordModel> items;
}
