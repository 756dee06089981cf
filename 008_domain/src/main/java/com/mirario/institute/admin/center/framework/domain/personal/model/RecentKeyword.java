/*
 * Serializable value holding a keyword and the time it was used, in milliseconds.
 */
package com.mirario.institute.admin.center.framework.domain.personal.model;

import java.io.Serializable;

/**
 * 最近使用的关键字
 */
public class RecentKeyword implements Serializable {

    private static final long serialVersionUID = -4175084872856236289L;

    // 关键字
    private String keyword;

    // 使用的时间戳
    private Long timestampInMills;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Long getTimestampInMills() {
        return timestampInMills;
    }

    public void setTimestampInMills(Long timestampInMills) {
        this.timestampInMills = timestampInMills;
    }
}
