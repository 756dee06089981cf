/*
 * Holds the list of QueryApplication entries returned when applications are looked up by id.
 * Unlike the sibling admin results, it does not extend SmpAdminResponseModel.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin;

import com.mirario.institute.developer.center.bff.third.party.ability.smp.common.vo.request.QueryApplication;

import java.util.List;

/*
 * 根据应用id列表查询应用信息的结果
 */
public class SmpQueryApplicationModel {

    /*
     * 应用信息列表
     */
    private List<QueryApplication> items;

    public List<QueryApplication> getItems() {
        return items;
    }

    /**
     * Keeps the list reference as given, so later changes the caller makes to that list show
     * through getItems.
     */
    public void setItems(List<QueryApplication> items) {
        this.items = items;
    }
}
