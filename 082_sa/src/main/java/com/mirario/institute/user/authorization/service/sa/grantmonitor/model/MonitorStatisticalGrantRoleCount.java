/*
 * Holds one row of a per-system role statistic: a business domain and system, with the number of
 * process roles under it. Its fields match MonitorStatisticalGrantAccountRoleCount without the
 * role fields, and roleCount takes the place of accountCount. convertFrom copies five map keys
 * into a new instance through MapBeanUtils, and the all-fields constructor and the setters are the
 * other ways to fill it.
 */
package com.mirario.institute.user.authorization.service.sa.grantmonitor.model;

import com.mirario.institute.common.utils.MapBeanUtils;

import java.io.Serializable;
import java.util.Map;

public class MonitorStatisticalGrantRoleCount implements Serializable {
    /**
     * Fixed serial version; changing it stops earlier serialized instances from deserializing.
     */
    private static final long serialVersionUID = 5155416555742850006L;

    /**
     * 业务域ID
     */
    private String businessDomainId;

    /**
     * 业务域名称
     */
    private String businessDomainName;

    /**
     * 系统ID
     */
    private String systemId;

    /**
     * 系统名称
     */
    private String systemName;

    /**
     * 过程角色数量
     */
    private Integer roleCount;

    //@formatter:off
    public static MonitorStatisticalGrantRoleCount convertFrom(Map mapBean) {
        // A new instance per call. The key strings equal the field names and must match the keys
        // the incoming map uses, since nothing here checks them.
        MonitorStatisticalGrantRoleCount detail = new MonitorStatisticalGrantRoleCount();
        detail.setBusinessDomainId(MapBeanUtils.getString(mapBean, "businessDomainId"));
        detail.setBusinessDomainName(MapBeanUtils.getString(mapBean, "businessDomainName"));
        detail.setSystemId(MapBeanUtils.getString(mapBean, "systemId"));
        detail.setSystemName(MapBeanUtils.getString(mapBean, "systemName"));
        // roleCount is the only key read through getInteger.
        detail.setRoleCount(MapBeanUtils.getInteger(mapBean, "roleCount"));

        return detail;
    }
    @Override
    public String toString() {
        // Built from the getters rather than the fields, and null values print as the word null.
        return "MonitorStatisticalGrantRoleCount(businessDomainId="+this.getBusinessDomainId()+", businessDomainName="+this.getBusinessDomainName()+", systemId="+this.getSystemId()+", systemName="+this.getSystemName()+", roleCount="+this.getRoleCount()+")";
    }
    //@formatter:on

    public MonitorStatisticalGrantRoleCount() {
    }

    /**
     * The first four parameters are Strings, domain before system, so swapping two of them
     * compiles without warning.
     */
    public MonitorStatisticalGrantRoleCount(String businessDomainId, String businessDomainName,
                                            String systemId, String systemName, Integer roleCount) {
        this.businessDomainId = businessDomainId;
        this.businessDomainName = businessDomainName;
        this.systemId = systemId;
        this.systemName = systemName;
        this.roleCount = roleCount;
    }

    public void setBusinessDomainId(String businessDomainId) {
        this.businessDomainId = businessDomainId;
    }

    public String getBusinessDomainId() {
        return this.businessDomainId;
    }

    public void setBusinessDomainName(String businessDomainName) {
        this.businessDomainName = businessDomainName;
    }

    public String getBusinessDomainName() {
        return this.businessDomainName;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getSystemId() {
        return this.systemId;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getSystemName() {
        return this.systemName;
    }

    /**
     * Null until assigned when the object is built with the no-argument constructor, and unboxing
     * it then throws NullPointerException.
     */
    public Integer getRoleCount() {
        return roleCount;
    }

    public void setRoleCount(Integer roleCount) {
        this.roleCount = roleCount;
    }
}
