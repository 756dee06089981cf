/*
 * BasePage subclass whose DevInterfaceCallStatusMode rows sit in a list named mode; everything
 * else it holds is inherited from BasePage.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import java.util.List;
import com.mirario.institute.developer.center.bff.common.entity.BasePage;
import lombok.Getter;
import lombok.Setter;

/**
 * DevInterfaceCallStatusMode 的分页
 */
@Getter
@Setter
public class DevInterfaceCallStatusPage extends BasePage {

	private static final long serialVersionUID = 1L;

	private List<DevInterfaceCallStatusMode> mode;

}
