/*
 * Holds one page of service API field entities: the common BasePage counters plus the
 * DevServiceApiField list for that page.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceApiField;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

@Getter
@Setter
public class DevApiFieldPage extends com.mirario.institute.developer.center.bff.common.entity.BasePage {
	private List<DevServiceApiField> items;
}
