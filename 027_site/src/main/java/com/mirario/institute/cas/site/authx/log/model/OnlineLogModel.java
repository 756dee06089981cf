/*
 * Holds one online-session record as a mutable serializable bean whose 26 fields get
 * Lombok-generated getters and setters and start out null. Its first 22 fields have the same names
 * and types as those in AuthenticationLogModel, but the class does not extend it, so a change to a
 * shared field has to be repeated in each model. In place of the authentication time and outcome
 * it keeps login and logout times, a state string and the ticket-granting ticket id, which is also
 * a field of ServiceAccessLogModel. The fixed serialVersionUID ties serialized copies to this
 * field layout.
 */
package com.mirario.institute.cas.site.authx.log.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 *  在线日志模型
 *
 */
@Setter
@Getter
public class OnlineLogModel implements Serializable {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 4005654506123007070L;

    /**
     * 登录名：登录时提交的登录名
     */
    private String loginName;
    /**
     * accountName：登录名在哪一个 account 下
     */
    private String accountName;
    /**
     * userId：当前登录名在哪个用户名下
     */
    private String userId;
    /**
     * userName：当前登录名下用户的姓名
     */
    private String userName;
    /**
     * identityTypeCode：当前登录名下用户的身份类型Code
     */
    private String identityTypeCode;
    /**
     * identityTypeName：当前登录名下用户的身份类型名称
     */
    private String identityTypeName;
    /**
     * organizationCode：当前登录名下用户的单位Code
     */
    private String organizationCode;
    /**
     * organizationName：当前登录名下用户的单位名称
     */
    private String organizationName;
    /**
     * 认证发起时的 ip
     */
    private String ip;
    /**
     * 认证发起时的 ip 归属地
     */
    private String ipArea;
    /**
     * 认证发起时的客户端设备的 userAgent
     */
    private String userAgent;
    /**
     * 客户端设备指纹
     */
    private String fingerprintId;
    /**
     * 认证发起时的客户端设备的 deviceId
     */
    private String deviceId;
    /**
     * BASE, FACTOR1, FACTOR2 基础/第一辅助/第二辅助
     */
    private String authnType;
    /**
     * LOCAL, LDAP, QRCODE, SMS, EMAIL...
     */
    private String authnWay;
    /**
     * 认证发起时的客户端设备的 os
     */
    private String os;
    /**
     * 认证发起时的客户端设备的 browser
     */
    private String browser;
    /**
     * 认证发起时的客户端设备的 PC, PE, APP, API, WEIXIN, WEDPAP 入口
     */
    private String entryPoint;
    /**
     * 位置信息
     */
    private String geoLocation;
    /**
     * 流程节点信息，如 CAS,ORIGINAL 表示在原生的CAS流程中尝试匹配通过
     */
    private String traceNode;
    /**
     * 流程节点信息是否匹配通过
     */
    private Boolean traceMatches;
    /**
     * 认证信息来源, CAS, MOA, YDDT 入口
     */
    private String source;
    /**
     * 登录时，记录门户所记录的用户登录日志入口(loginLog)
     */
    private Date loginTime;
    /**
     * 登出时，记录门户所记录的用户退出登录日志的入口(logoutLog)
     */
    private Date logoutTime;
    /**
     * 状态：在线/离线
     */
    private String state;
    /**
     * TicketGrantingTicketId
     */
    private String ticketGrantingTicketId;

    @Override
    public String toString() {
        // Concatenates all 26 fields through their getters in declaration order, ending with the
        // four session fields, and any new field must be added here by hand to appear. A record
        // whose logoutTime was never set prints logoutTime=null, and both Date values are rendered
        // by Date.toString in the JVM's default time zone. For example, setting only state to s
        // and ticketGrantingTicketId to t ends the output with state=s, ticketGrantingTicketId=t).
        return "OnlineLogModel(loginName=" + this.getLoginName() + ", accountName=" + this.getAccountName() + ", userId=" + this.getUserId() + ", userName=" + this.getUserName() + ", identityTypeCode=" + this.getIdentityTypeCode() + ", identityTypeName=" + this.getIdentityTypeName() + ", organizationCode=" + this.getOrganizationCode() + ", organizationName=" + this.getOrganizationName() + ", ip=" + this.getIp() + ", ipArea=" + this.getIpArea() + ", userAgent=" + this.getUserAgent() + ", fingerprintId=" + this.getFingerprintId() + ", deviceId=" + this.getDeviceId() + ", authnType=" + this.getAuthnType() + ", authnWay=" + this.getAuthnWay() + ", os=" + this.getOs() + ", browser=" + this.getBrowser() + ", entryPoint=" + this.getEntryPoint() + ", geoLocation=" + this.getGeoLocation() + ", traceNode=" + this.getTraceNode() + ", traceMatches=" + this.getTraceMatches() + ", source=" + this.getSource() + ", loginTime=" + this.getLoginTime() + ", logoutTime=" + this.getLogoutTime() + ", state=" + this.getState() + ", ticketGrantingTicketId=" + this.getTicketGrantingTicketId() + ")";
    }
}
