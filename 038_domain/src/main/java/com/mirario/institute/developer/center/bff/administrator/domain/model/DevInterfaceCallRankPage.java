/*
 * BasePage subclass adding a list named mode of DevInterfaceCallRankMode rows; everything else it
 * holds comes from BasePage.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import java.util.List;
import com.mirario.institute.developer.center.bff.common.entity.BasePage;
import lombok.Getter;
import lombok.Setter;

/**
 * DevInterfaceCallRankMode 的分页
 */
@Getter
@Setter
public class DevInterfaceCallRankPage extends BasePage {

	private static final long serialVersionUID = 1L;

	private List<DevInterfaceCallRankMode> mode;

}
