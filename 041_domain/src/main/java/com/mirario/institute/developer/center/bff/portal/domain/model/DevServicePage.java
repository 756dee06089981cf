/*
 * BasePage subclass holding one page of DevServiceModel items.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

import com.mirario.institute.developer.center.bff.common.entity.BasePage;

import java.util.List;

public class DevServicePage extends BasePage {
    /**
     * Null until set, and stored by reference.
     */
    private List<DevServiceModel> items;

    public List<DevServiceModel> getItems() {
        return items;
    }

    public void setItems(List<DevServiceModel> items) {
        this.items = items;
    }
    
}
