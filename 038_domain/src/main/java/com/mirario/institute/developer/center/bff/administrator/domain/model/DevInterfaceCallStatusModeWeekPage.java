/*
 * BasePage subclass adding a list named mode of DevInterfaceCallStatusModeWeekMode rows, one per
 * day; other state comes from BasePage.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.bff.common.entity.BasePage;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * DevInterfaceCallStatusModeWeekMode 的分页
 */
@Getter
@Setter
public class DevInterfaceCallStatusModeWeekPage extends BasePage {

	private static final long serialVersionUID = 1L;

	private List<DevInterfaceCallStatusModeWeekMode> mode;

}
