/*
 * Serializable value pairing a menu id with the time it was used, in milliseconds.
 */
package com.mirario.institute.admin.center.framework.domain.personal.model;

import java.io.Serializable;

public class RecentUsed implements Serializable {

    private static final long serialVersionUID = 2937861365331887333L;

    // 菜单ID
    private String menuId;

    // 使用的时间戳
    private Long timestampInMills;

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public Long getTimestampInMills() {
        return timestampInMills;
    }

    public void setTimestampInMills(Long timestampInMills) {
        this.timestampInMills = timestampInMills;
    }
}
