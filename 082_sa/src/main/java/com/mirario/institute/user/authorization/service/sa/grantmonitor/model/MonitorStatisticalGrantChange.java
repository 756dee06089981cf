/*
 * Carries one point of a grant-change series: how many grant changes occurred and the date they
 * are grouped under, kept as text. convertFrom fills a new instance from a map via MapBeanUtils,
 * and toString reports both fields.
 */
package com.mirario.institute.user.authorization.service.sa.grantmonitor.model;

import com.mirario.institute.common.utils.MapBeanUtils;

import java.io.Serializable;
import java.util.Map;

public class MonitorStatisticalGrantChange implements Serializable{
    private static final long serialVersionUID = -6808671125705038855L;

    /**
     * 授权变更数量
     */
    private Integer changeCount;

    /**
     * 授权变更日期
     */
    private String operateDate;

    public static MonitorStatisticalGrantChange convertFrom(Map mapBean) {
        MonitorStatisticalGrantChange detail = new MonitorStatisticalGrantChange();
        detail.setChangeCount(MapBeanUtils.getInteger(mapBean, "changeCount"));
        // operateDate is kept as a String, so sorting or comparing rows by date depends on the
        // text format the map supplies.
        detail.setOperateDate(MapBeanUtils.getString(mapBean, "operateDate"));

        return detail;
    }
    @Override
    public String toString() {
        return "MonitorStatisticalGrantChange(changeCount="+this.getChangeCount()+", operateDate="+this.getOperateDate()+")";
    }

    public MonitorStatisticalGrantChange() {
    }

    /**
     * Takes the count first and the date second, matching the field order.
     */
    public MonitorStatisticalGrantChange(Integer changeCount,
                                         String operateDate) {
        this.changeCount = changeCount;
        this.operateDate = operateDate;
    }

    public Integer getChangeCount() {
        return this.changeCount;
    }

    public void setChangeCount(Integer changeCount) {
        this.changeCount = changeCount;
    }

    public String getOperateDate() {
        return this.operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }
}
