/*
 * Pairs BasePage paging data with one page of SmpApplicationApiUsageModel records in items. The
 * list is null until set and is kept as passed.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.portal;

import com.mirario.institute.developer.center.bff.common.entity.BasePage;

import java.util.List;

public class SmpApplicationApiUsagePage extends BasePage {

    private List<SmpApplicationApiUsageModel> items;

    public List<SmpApplicationApiUsageModel> getItems() {
        return items;
    }

    public void setItems(List<SmpApplicationApiUsageModel> items) {
        this.items = items;
    }
}
