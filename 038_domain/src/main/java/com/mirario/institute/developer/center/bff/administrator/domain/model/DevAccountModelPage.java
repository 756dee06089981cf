/*
 * Holds one page of DevAccountModel items together with the common BasePage paging counters.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import lombok.Getter;
import lombok.Setter;

import java.util.List;

@Getter
@Setter
public class DevAccountModelPage extends com.mirario.institute.developer.center.bff.common.entity.BasePage {
	private List<DevAccountModel> items;
}
