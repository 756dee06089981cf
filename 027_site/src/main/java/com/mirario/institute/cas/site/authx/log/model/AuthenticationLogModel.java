/*
 * Holds one authentication attempt as a plain mutable bean. Lombok's @Getter and @Setter generate
 * a getter and setter for every field, and the default constructor leaves all 25 fields null until
 * a caller sets them. The fields record who signed in, the client's address, device and browser,
 * how the attempt was made, where it passed in the flow, and its time and outcome. Implementing
 * Serializable with a fixed serialVersionUID lets instances be written out and read back, and
 * changing that number makes earlier serialized copies unreadable.
 */
package com.mirario.institute.cas.site.authx.log.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 *  身份认证日志记录模型
 *
 */
@Setter
@Getter
public class AuthenticationLogModel implements Serializable {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1964273857064645805L;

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
     * 认证发生的时间
     */
    private Date authnTime;
    /**
     * 认证结果：SUCCESS，FAILURE
     */
    private String authnResult;
    /**
     * 认证失败原因
     */
    private String authnFailReason;

    @Override
    public String toString() {
        // Reads every field through its getter in declaration order, so a field added to the class
        // appears here only if it is also added to this string by hand. Unset fields print as
        // null, traceMatches prints true, false or null, and authnTime is rendered by
        // Date.toString. For example, an instance with only loginName set to u1 gives
        // AuthenticationLogModel(loginName=u1, accountName=null, ..., authnFailReason=null).
        return "AuthenticationLogModel(loginName=" + this.getLoginName() + ", accountName=" + this.getAccountName() + ", userId=" + this.getUserId() + ", userName=" + this.getUserName() + ", identityTypeCode=" + this.getIdentityTypeCode() + ", identityTypeName=" + this.getIdentityTypeName() + ", organizationCode=" + this.getOrganizationCode() + ", organizationName=" + this.getOrganizationName() + ", ip=" + this.getIp() + ", ipArea=" + this.getIpArea() + ", userAgent=" + this.getUserAgent() + ", fingerprintId=" + this.getFingerprintId() + ", deviceId=" + this.getDeviceId() + ", authnType=" + this.getAuthnType() + ", authnWay=" + this.getAuthnWay() + ", os=" + this.getOs() + ", browser=" + this.getBrowser() + ", entryPoint=" + this.getEntryPoint() + ", geoLocation=" + this.getGeoLocation() + ", traceNode=" + this.getTraceNode() + ", traceMatches=" + this.getTraceMatches() + ", source=" + this.getSource() + ", authnTime=" + this.getAuthnTime() + ", authnResult=" + this.getAuthnResult() + ", authnFailReason=" + this.getAuthnFailReason() + ")";
    }
}
