/*
 * Describes one grant-change event: the account whose grant changed, an integer operation type,
 * when it happened as text, and who performed it. Instances come either from convertFrom, which
 * reads four map keys through MapBeanUtils, or from the full constructor. The class has no
 * behaviour beyond field access and toString.
 */
package com.mirario.institute.user.authorization.service.sa.grantmonitor.model;

import com.mirario.institute.common.utils.MapBeanUtils;

import java.io.Serializable;
import java.util.Map;

public class MonitorStatisticalGrantChangeDatails implements Serializable{
    /**
     * This value equals the one in MonitorStatisticalGrantChange. A serial version only has to
     * stay stable within its own class, and editing it invalidates previously serialized
     * instances.
     */
    private static final long serialVersionUID = -6808671125705038855L;

    /**
     * 变化账号名称
     */
    private String changeAccountName;

    /**
     * 操作类型
     */
    private Integer operateType;

    /**
     * 操作时间
     */
    private String operateTime;

    /**
     * 操作人姓名
     */
    private String operateUserName;

    public static MonitorStatisticalGrantChangeDatails convertFrom(Map mapBean) {
        MonitorStatisticalGrantChangeDatails detail = new MonitorStatisticalGrantChangeDatails();
        detail.setChangeAccountName(MapBeanUtils.getString(mapBean, "changeAccountName"));
        // operateType is an Integer code whose meanings are not defined in this class. It is the
        // only value read through getInteger.
        detail.setOperateType(MapBeanUtils.getInteger(mapBean, "operateType"));
        // operateTime is stored as a String, and no parsing or format check happens here.
        detail.setOperateTime(MapBeanUtils.getString(mapBean, "operateTime"));
        detail.setOperateUserName(MapBeanUtils.getString(mapBean, "operateUserName"));

        return detail;
    }
    @Override
    public String toString() {
        return "MonitorStatisticalGrantChangeDatails(changeAccountName="+this.getChangeAccountName()+", operateType="+this.getOperateType()+", operateTime="+this.getOperateTime()+", operateUserName="+this.getOperateUserName()+")";
    }

    public MonitorStatisticalGrantChangeDatails() {
    }

    /**
     * Parameters run name, type, time, operator. Three of the four are Strings, so swapping, for
     * example, the time and the operator name compiles unnoticed.
     */
    public MonitorStatisticalGrantChangeDatails(String changeAccountName, Integer operateType, String operateTime, String operateUserName) {
        this.changeAccountName = changeAccountName;
        this.operateType = operateType;
        this.operateTime = operateTime;
        this.operateUserName = operateUserName;
    }

    public String getChangeAccountName() {
        return this.changeAccountName;
    }

    public void setChangeAccountName(String changeAccountName) {
        this.changeAccountName = changeAccountName;
    }

    /**
     * Null after the no-argument constructor until set, so check for null before unboxing, or
     * compare with equals.
     */
    public Integer getOperateType() {
        return this.operateType;
    }

    public void setOperateType(Integer operateType) {
        this.operateType = operateType;
    }

    public String getOperateTime() {
        return this.operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public String getOperateUserName() {
        return this.operateUserName;
    }

    public void setOperateUserName(String operateUserName) {
        this.operateUserName = operateUserName;
    }
}
