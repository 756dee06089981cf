/*
 * Page of service quantity trend entries: BasePage holds the paging data, and items holds this
 * page's DevServiceQuantityTrendMode rows.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.bff.common.entity.BasePage;
import java.util.ArrayList;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * DevServiceQuantityTrendMode 的分页
 */
@Getter
@Setter
public class DevServiceQuantityTrendPage extends BasePage {

	private static final long serialVersionUID = 1L;

	private List<DevServiceQuantityTrendMode> items;




}
