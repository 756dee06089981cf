/*
 * One page of service categories: the paging fields come from BasePage, and this class adds the
 * list of items on that page.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.bff.common.entity.BasePage;

import java.util.List;

public class DevServiceCategoryPage extends BasePage {

     /**
      * Stays null until setItems is called, so readers must handle null as well as an empty list.
      */
     private List<DevServiceCategoryModel> items;

    public List<DevServiceCategoryModel> getItems() {
        return items;
    }

    public void setItems(List<DevServiceCategoryModel> items) {
        this.items = items;
    }


}
