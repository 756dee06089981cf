/*
 * Message body announcing a removed grant, with the same three source fields as the added event so
 * handlers can read both alike. Only the class itself tells the two events apart. Values are set
 * once in the constructor, and toString lists them for logging.
 */
package com.mirario.institute.common.rabbitmq.events;

import java.io.Serializable;

public class GrantedRemoved implements Serializable {

    private static final long serialVersionUID = 949377768464580359L;

    private String originType;//源类型
    private String originPk;//源主键
    private String originData;//源数据

    public GrantedRemoved(String originType, String originPk, String originData) {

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

        return "GrantedRemoved(originType=" + getOriginType() + ", originPk=" + getOriginPk() + ", originData=" + getOriginData() + ")";
    }
}
