/*
 * Pairs BasePage paging data with one page of SmpApplicationApiApplyModel records in items. The
 * list is null until set and is kept as passed.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.portal;

import com.mirario.institute.developer.center.bff.common.entity.BasePage;

import java.util.List;

public class SmpApplicationApiApplyPage extends BasePage {

    private List<SmpApplicationApiApplyModel> items;

    public List<SmpApplicationApiApplyModel> getItems() {
        return items;
    }

    public void setItems(List<SmpApplicationApiApplyModel> items) {
        this.items = items;
    }
}
