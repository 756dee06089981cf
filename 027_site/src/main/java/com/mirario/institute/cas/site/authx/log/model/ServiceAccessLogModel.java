/*
 * Holds one service-access record as a mutable serializable bean with Lombok-generated getters and
 * setters for all 28 fields, each null until set. It repeats 21 of the user, client and flow
 * fields of AuthenticationLogModel by name and type, without inheritance and without deviceId. It
 * then adds the service's id, name and URL, two timestamps and a pair of ticket ids. The
 * ticketGrantingTicketId field also exists in OnlineLogModel, so records of both kinds can hold
 * the same ticket id. The fixed serialVersionUID ties serialized copies to this layout.
 */
package com.mirario.institute.cas.site.authx.log.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 *  服务访问日志记录模型
 *
 */
@Setter
@Getter
public class ServiceAccessLogModel implements Serializable {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -4977505052645889093L;

    /**
     * 登录名：登录时提交的登录名
     */
    private String loginName;
    /**
     * 登录名在哪一个 account 下
     */
    private String accountName;
    /**
     * 当前登录名在哪个用户名下
     */
    private String userId;
    /**
     * 当前登录名下用户的姓名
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
     * 认证发起时的 ip 归属地, 如：台州市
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
     * 服务ID
     */
    private String serviceId;
    /**
     * 注册时服务请求标识名称
     */
    private String serviceName;
    /**
     * 注册时服务地址
     */
    private String serviceUrl;
    /**
     * CAS服务器端接收到门户发来的服务请求的时间
     */
    private Date accessingTime;
    /**
     * CAS服务器端下发ST到门户的时间
     */
    private Date accessedTime;
    /**
     * TicketGrantingTicketId
     */
    private String ticketGrantingTicketId;
    /**
     * STId
     */
    private String serviceTicketId;


    @Override
    public String toString() {
        // Builds the string from all 28 getters in declaration order, so it has no deviceId entry
        // and places the seven service fields last. A field added to the class appears here only
        // after it is added to this string too. Unset values print as null, and accessingTime and
        // accessedTime are rendered by Date.toString. For example, an instance with only serviceId
        // set to s1 prints ServiceAccessLogModel(loginName=null, ..., serviceId=s1,
        // serviceName=null, ..., serviceTicketId=null).
        return "ServiceAccessLogModel(loginName=" + this.getLoginName() + ", accountName=" + this.getAccountName() + ", userId=" + this.getUserId() + ", userName=" + this.getUserName() + ", identityTypeCode=" + this.getIdentityTypeCode() + ", identityTypeName=" + this.getIdentityTypeName() + ", organizationCode=" + this.getOrganizationCode() + ", organizationName=" + this.getOrganizationName() + ", ip=" + this.getIp() + ", ipArea=" + this.getIpArea() + ", userAgent=" + this.getUserAgent() + ", fingerprintId=" + this.getFingerprintId() + ", authnType=" + this.getAuthnType() + ", authnWay=" + this.getAuthnWay() + ", os=" + this.getOs() + ", browser=" + this.getBrowser() + ", entryPoint=" + this.getEntryPoint() + ", geoLocation=" + this.getGeoLocation() + ", traceNode=" + this.getTraceNode() + ", traceMatches=" + this.getTraceMatches() + ", source=" + this.getSource() + ", serviceId=" + this.getServiceId() + ", serviceName=" + this.getServiceName() + ", serviceUrl=" + this.getServiceUrl() + ", accessingTime=" + this.getAccessingTime() + ", accessedTime=" + this.getAccessedTime() + ", ticketGrantingTicketId=" + this.getTicketGrantingTicketId() + ", serviceTicketId=" + this.getServiceTicketId() + ")";
    }
}
