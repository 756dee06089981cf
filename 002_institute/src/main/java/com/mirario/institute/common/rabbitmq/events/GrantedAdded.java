/*
 * Message body announcing an added grant, naming its source by type and primary key and carrying
 * that source's data as a string. The three values are fixed by the constructor and read through
 * getters, and toString prints all of them for logging.
 */
package com.mirario.institute.common.rabbitmq.events;

import java.io.Serializable;

public class GrantedAdded implements Serializable {

    private static final long serialVersionUID = -7200277190045594750L;

    private String originType;//源类型
    private String originPk;//源主键
    private String originData;//源数据

    public GrantedAdded(String originType, String originPk, String originData) {

        this.originType = originType;

        this.originPk = originPk;

        this.originData = originData;
    }

    public String getOriginType() {

        return this.originType;
    }

    public String getOriginPk() {

        return this.originPk;
    }

    public String getOriginData() {

        return this.originData;
    }

    public String toString() {

        return "GrantedAdded(originType=" + getOriginType() + ", originPk=" + getOriginPk() + ", originData=" + getOriginData() + ")";
    }
}
