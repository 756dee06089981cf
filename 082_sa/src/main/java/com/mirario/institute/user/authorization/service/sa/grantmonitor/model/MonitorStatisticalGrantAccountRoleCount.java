/*
 * Holds one row of a per-role account statistic: a role, the business domain and system it belongs
 * to, and the number of process accounts counted for it. Rows are built either from a generic map
 * through convertFrom, which copies seven keys into a fresh object via MapBeanUtils, or through
 * the all-fields constructor. The setters and getters are plain field access, and toString prints
 * every field for logging.
 */
package com.mirario.institute.user.authorization.service.sa.grantmonitor.model;

import com.mirario.institute.common.utils.MapBeanUtils;

import java.io.Serializable;
import java.util.Map;

public class MonitorStatisticalGrantAccountRoleCount implements Serializable {
    /**
     * Fixed serial version; changing it stops instances serialized under the old value from
     * deserializing.
     */
    private static final long serialVersionUID = 251690771717836280L;

    /**
     * 角色ID
     */
    private String roleId;

    /**
     * 角色名称
     */
    private String roleName;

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
     * 过程账号数量
     */
    private Integer accountCount;

    //@formatter:off
    public static MonitorStatisticalGrantAccountRoleCount convertFrom(Map mapBean) {
        // Each call creates a new instance. The key strings equal the field names and are not
        // checked against the map, so they must stay in step with the keys the incoming map uses.
        MonitorStatisticalGrantAccountRoleCount detail = new MonitorStatisticalGrantAccountRoleCount();
        detail.setRoleId(MapBeanUtils.getString(mapBean, "roleId"));
        detail.setRoleName(MapBeanUtils.getString(mapBean, "roleName"));
        detail.setBusinessDomainId(MapBeanUtils.getString(mapBean, "businessDomainId"));
        detail.setBusinessDomainName(MapBeanUtils.getString(mapBean, "businessDomainName"));
        detail.setSystemId(MapBeanUtils.getString(mapBean, "systemId"));
        detail.setSystemName(MapBeanUtils.getString(mapBean, "systemName"));
        // accountCount is the one value read through getInteger; the six others go through
        // getString.
        detail.setAccountCount(MapBeanUtils.getInteger(mapBean, "accountCount"));

        return detail;
    }
    @Override
    public String toString() {
        // Reads through the getters rather than the fields, so an overriding getter changes this
        // output. A null field appears as the text null, because string concatenation renders a
        // null reference that way.
        return "MonitorStatisticalGrantAccountRoleCount(roleId="+this.getRoleId()+", roleName="+this.getRoleName()+", businessDomainId="+this.getBusinessDomainId()+", businessDomainName="+this.getBusinessDomainName()+", systemId="+this.getSystemId()+", systemName="+this.getSystemName()+", accountCount="+this.getAccountCount()+")";
    }
    //@formatter:on

    public MonitorStatisticalGrantAccountRoleCount() {
    }

    /**
     * Arguments are assigned in declaration order. Six of the seven are Strings, so swapping two
     * of them, such as roleId and roleName, still compiles.
     */
    public MonitorStatisticalGrantAccountRoleCount(String roleId, String roleName, String businessDomainId,
                                                   String businessDomainName, String systemId, String systemName, Integer accountCount) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.businessDomainId = businessDomainId;
        this.businessDomainName = businessDomainName;
        this.systemId = systemId;
        this.systemName = systemName;
        this.accountCount = accountCount;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleId() {
        return this.roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleName() {
        return this.roleName;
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
     * Null after the no-argument constructor until a value is set, and unboxing it to int then
     * throws NullPointerException.
     */
    public Integer getAccountCount() {
        return accountCount;
    }

    public void setAccountCount(Integer accountCount) {
        this.accountCount = accountCount;
    }
}
