/*
 * A page of scope application models. The paging fields come from BasePage.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

import com.mirario.institute.developer.center.bff.common.entity.BasePage;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * 应用 scope 申请的分页
 */
@Getter
@Setter
public class DevApplicationScopeApplyPage extends BasePage {

	private static final long serialVersionUID = 1L;

	private List<DevApplicationScopeApplyModel> items;

}
