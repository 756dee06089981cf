/*
 * A serializable holder for login-protection settings: identifying fields plus three groups for
 * account, IP and repeated-error protection. Each group has a threshold, a monitoring period and a
 * freeze period, and each period has a unit code (0 seconds, 1 minutes, 2 hours, 3 days).
 * Instances are filled by property copying from the remote strategy type, so property names must
 * match that type. The rate-limit filter reads ipLoginThreshold, ipThresholdPeriod and
 * ipThresholdPeriodType.
 */
package com.mirario.institute.cas.site.securityStrategy;

import java.io.Serializable;

public class SecurityStrategy implements Serializable {

    /**
     * Changing this value makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -4609389633281156229L;
    
    /**
     * The identifying fields are copied from the remote strategy like the numeric settings.
     */
    private String id;
    private String code;
    private String name;
    private String description;
    
    // 账号登录：账号登录错误阈值
    private Integer accountLoginThreshold;
    // 账号登录：账号登录错误阈值监控时长
    private Long accountThresholdPeriod;
    // 账号登录：账号登录错误阈值监控时长类型（0-秒,1-分钟,2-小时,3-天）
    private Integer accountThresholdPeriodType;
    // 账号登录：账号登录错误阈值超限后冻结时长
    private Long freezeAccountPeriod;
    // 账号登录：账号登录错误阈值超限后冻结时长类型（0-秒,1-分钟,2-小时,3-天）
    private Integer freezeAccountPeriodType;
    
    // IP登录：IP登录错误阈值
    private Integer ipLoginThreshold;
    // IP登录：IP登录错误阈值监控时长
    private Long ipThresholdPeriod;
    // IP登录：IP登录错误阈值监控时长类型（0-秒,1-分钟,2-小时,3-天）
    private Integer ipThresholdPeriodType;
    // IP登录：IP登录错误阈值超限后冻结时长
    private Long freezeIpPeriod;
    // IP登录：IP登录错误阈值超限后冻结时长类型（0-秒,1-分钟,2-小时,3-天）
    private Integer freezeIpPeriodType;
    
    // 错误登录：账号最近被错误登录累计冻结阈值
    private Integer errAccountFreezeThreshold;
    // 错误登录：账号最近被错误登录累计冻结阈值监控时长
    private Long errFreezeAccountPeriod;
    // 错误登录：账号最近被错误登录累计冻结阈值监控时长类型（0-秒,1-分钟,2-小时,3-天）
    private Integer errFreezeAccountPeriodType;
    // 错误登录：账号最近被错误登录累计冻结阈值超限后冻结时长
    private Long accountFreezePeriod;
    // 错误登录：账号最近被错误登录累计冻结阈值超限后冻结时长类型（0-秒,1-分钟,2-小时,3-天）
    private Integer accountFreezePeriodType;
    
    public String getId() {
        return id;
    }
	
	/**
	 * The setters are what property copying calls, matched by name, so renaming one breaks the
	 * copy without any error.
	 */
	public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }
	
	public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }
	
	public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }
	
	public void setDescription(String description) {
        this.description = description;
    }
	
	/**
	 * Wrapper types let an unset setting stay null; a caller that unboxes it to a primitive then
	 * gets a NullPointerException.
	 */
	public Integer getAccountLoginThreshold() {
        return accountLoginThreshold;
    }
	
	public void setAccountLoginThreshold(Integer accountLoginThreshold) {
        this.accountLoginThreshold = accountLoginThreshold;
    }

    /**
     * The value means nothing without its type code: 2 with type 2 means two hours.
     */
    public Long getAccountThresholdPeriod() {
        return accountThresholdPeriod;
    }
	
	public void setAccountThresholdPeriod(Long accountThresholdPeriod) {
        this.accountThresholdPeriod = accountThresholdPeriod;
    }

    public Integer getAccountThresholdPeriodType() {
        return accountThresholdPeriodType;
    }
	
	public void setAccountThresholdPeriodType(Integer accountThresholdPeriodType) {
        this.accountThresholdPeriodType = accountThresholdPeriodType;
    }

    public Long getFreezeAccountPeriod() {
        return freezeAccountPeriod;
    }
	
	public void setFreezeAccountPeriod(Long freezeAccountPeriod) {
        this.freezeAccountPeriod = freezeAccountPeriod;
    }

    public Integer getFreezeAccountPeriodType() {
        return freezeAccountPeriodType;
    }
	
	public void setFreezeAccountPeriodType(Integer freezeAccountPeriodType) {
        this.freezeAccountPeriodType = freezeAccountPeriodType;
    }

    /**
     * The filter uses this as the request budget per window unless a config value overrides it.
     */
    public Integer getIpLoginThreshold() {
        return ipLoginThreshold;
    }
	
	public void setIpLoginThreshold(Integer ipLoginThreshold) {
        this.ipLoginThreshold = ipLoginThreshold;
    }

    /**
     * The filter converts this to milliseconds, for example 30 with type 0 becomes 30000.
     */
    public Long getIpThresholdPeriod() {
        return ipThresholdPeriod;
    }
	
	public void setIpThresholdPeriod(Long ipThresholdPeriod) {
        this.ipThresholdPeriod = ipThresholdPeriod;
    }

    /**
     * Codes outside 0–3 are not converted by the filter, so the period is taken as milliseconds.
     */
    public Integer getIpThresholdPeriodType() {
        return ipThresholdPeriodType;
    }
	
	public void setIpThresholdPeriodType(Integer ipThresholdPeriodType) {
        this.ipThresholdPeriodType = ipThresholdPeriodType;
    }

    /**
     * Uses the same unit codes as the other periods, given by freezeIpPeriodType.
     */
    public Long getFreezeIpPeriod() {
        return freezeIpPeriod;
    }
	
	public void setFreezeIpPeriod(Long freezeIpPeriod) {
        this.freezeIpPeriod = freezeIpPeriod;
    }

    public Integer getFreezeIpPeriodType() {
        return freezeIpPeriodType;
    }
	
	public void setFreezeIpPeriodType(Integer freezeIpPeriodType) {
        this.freezeIpPeriodType = freezeIpPeriodType;
    }
    
    /**
     * Counts freezes of one account in the recent window rather than single failed logins.
     */
    public Integer getErrAccountFreezeThreshold() {
        return errAccountFreezeThreshold;
    }
    
    public void setErrAccountFreezeThreshold(Integer errAccountFreezeThreshold) {
        this.errAccountFreezeThreshold = errAccountFreezeThreshold;
    }
    
    /**
     * Paired with errFreezeAccountPeriodType; converting it needs the same unit factors used for
     * the IP period.
     */
    public Long getErrFreezeAccountPeriod() {
        return errFreezeAccountPeriod;
    }
    
    public void setErrFreezeAccountPeriod(Long errFreezeAccountPeriod) {
        this.errFreezeAccountPeriod = errFreezeAccountPeriod;
    }
    
    public Integer getErrFreezeAccountPeriodType() {
        return errFreezeAccountPeriodType;
    }
    
    public void setErrFreezeAccountPeriodType(Integer errFreezeAccountPeriodType) {
        this.errFreezeAccountPeriodType = errFreezeAccountPeriodType;
    }
    
    /**
     * Freeze length applied once errAccountFreezeThreshold is exceeded, measured in
     * accountFreezePeriodType units.
     */
    public Long getAccountFreezePeriod() {
        return accountFreezePeriod;
    }
    
    public void setAccountFreezePeriod(Long accountFreezePeriod) {
        this.accountFreezePeriod = accountFreezePeriod;
    }
    
    /**
     * Unit code for accountFreezePeriod, from 0 for seconds to 3 for days.
     */
    public Integer getAccountFreezePeriodType() {
        return accountFreezePeriodType;
    }
    
    public void setAccountFreezePeriodType(Integer accountFreezePeriodType) {
        this.accountFreezePeriodType = accountFreezePeriodType;
    }
    
}
