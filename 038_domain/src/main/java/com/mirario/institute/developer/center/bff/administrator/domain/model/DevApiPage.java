/*
 * Holds one page of service API entities, combining the common BasePage counters with the
 * DevServiceApi list for that page.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceApi;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

@Getter
@Setter
public class DevApiPage extends com.mirario.institute.developer.center.bff.common.entity.BasePage {
	private List<DevServiceApi> items;
}
