/*
 * BasePage subclass that adds one page's items as DevServiceCategoryModel objects from the
 * administrator package; paging data comes from BasePage.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;


import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceCategoryModel;
import com.mirario.institute.developer.center.bff.common.entity.BasePage;

import java.util.List;

public class DevServiceCategoryPage extends BasePage {
    /**
     * Null until setItems is called; the setter keeps the caller's list reference.
     */
    private List<DevServiceCategoryModel> items;

    public List<DevServiceCategoryModel> getItems() {
        return items;
    }

    public void setItems(List<DevServiceCategoryModel> items) {
        this.items = items;
    }
}
