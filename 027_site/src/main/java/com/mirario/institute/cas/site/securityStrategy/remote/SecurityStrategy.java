/*
 * Serializable holder for one security strategy: an identity (id, code, name, description) plus
 * threshold, period and period-type settings for accounts and for IP addresses, each with a freeze
 * period, and a further set of freeze settings. Every value is a wrapper type, so any of them may
 * be null when the source left it out, and nothing here checks or converts them. It has only the
 * implicit no-argument constructor and getter/setter pairs, which the REST response data subclass
 * inherits unchanged so a bound reply can be returned as this type.
 */
package com.mirario.institute.cas.site.securityStrategy.remote;

import java.io.Serializable;

public class SecurityStrategy implements Serializable {

	/**
	 * Fixed so serialized instances stay readable after the class is recompiled; changing it makes
	 * instances written with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -4609389633281156229L;

	private String id;
	private String code;
	private String name;
	private String description;
	/**
	 * Account group: a login threshold, a threshold period and a freeze period, each period paired
	 * with an Integer type field; no mapping of those type codes exists in this class.
	 */
	private Integer accountLoginThreshold;
	private Long accountThresholdPeriod;
	private Integer accountThresholdPeriodType;
	private Long freezeAccountPeriod;
	private Integer freezeAccountPeriodType;
	/**
	 * IP group with the same shape as the account group above.
	 */
	private Integer ipLoginThreshold;
	private Long ipThresholdPeriod;
	private Integer ipThresholdPeriodType;
	private Long freezeIpPeriod;
	private Integer freezeIpPeriodType;
	// 用户密码错误冻结阈值
	private Integer errAccountFreezeThreshold;
	// 用户密码错误冻结有效期
	private Long  accountFreezePeriod;
	// 用户密码错误冻结时长类型
	private Integer accountFreezePeriodType;
	// 外部请求冻结有效期
	private Long errFreezeAccountPeriod;
	// 外部请求冻结时长类型
	private Integer errFreezeAccountPeriodType;

	public String getId() {
		return id;
	}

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
	 * Getters return the stored wrapper as is, so an unset threshold or period comes back as null
	 * rather than zero.
	 */
	public Integer getAccountLoginThreshold() {
		return accountLoginThreshold;
	}

	public void setAccountLoginThreshold(Integer accountLoginThreshold) {
		this.accountLoginThreshold = accountLoginThreshold;
	}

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

	public Integer getIpLoginThreshold() {
		return ipLoginThreshold;
	}

	public void setIpLoginThreshold(Integer ipLoginThreshold) {
		this.ipLoginThreshold = ipLoginThreshold;
	}

	public Long getIpThresholdPeriod() {
		return ipThresholdPeriod;
	}

	public void setIpThresholdPeriod(Long ipThresholdPeriod) {
		this.ipThresholdPeriod = ipThresholdPeriod;
	}

	public Integer getIpThresholdPeriodType() {
		return ipThresholdPeriodType;
	}

	public void setIpThresholdPeriodType(Integer ipThresholdPeriodType) {
		this.ipThresholdPeriodType = ipThresholdPeriodType;
	}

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

	public Integer getErrAccountFreezeThreshold() {
		return errAccountFreezeThreshold;
	}

	/**
	 * The parameter is named errFreezeAccountThreshold but the value goes to
	 * errAccountFreezeThreshold; property binding goes by the setter name, so the bound property
	 * is errAccountFreezeThreshold.
	 */
	public void setErrAccountFreezeThreshold(Integer errFreezeAccountThreshold) {
		this.errAccountFreezeThreshold = errFreezeAccountThreshold;
	}

	public Long getAccountFreezePeriod() {
		return accountFreezePeriod;
	}

	/**
	 * Writes accountFreezePeriod, not errFreezeAccountPeriod, even though the parameter carries
	 * the latter name; check which setter a caller uses before changing either field.
	 */
	public void setAccountFreezePeriod(Long errFreezeAccountPeriod) {
		this.accountFreezePeriod = errFreezeAccountPeriod;
	}

	public Integer getAccountFreezePeriodType() {
		return accountFreezePeriodType;
	}

	/**
	 * Writes accountFreezePeriodType; the parameter name matches the one in
	 * setErrFreezeAccountPeriodType, which sets a separate field.
	 */
	public void setAccountFreezePeriodType(Integer errFreezeAccountPeriodType) {
		this.accountFreezePeriodType = errFreezeAccountPeriodType;
	}

	public Long getErrFreezeAccountPeriod() {
		return errFreezeAccountPeriod;
	}

	/**
	 * Sets the field of the same name, separate from accountFreezePeriod despite the shared
	 * parameter name.
	 */
	public void setErrFreezeAccountPeriod(Long errFreezeAccountPeriod) {
		this.errFreezeAccountPeriod = errFreezeAccountPeriod;
	}

	public Integer getErrFreezeAccountPeriodType() {
		return errFreezeAccountPeriodType;
	}

	public void setErrFreezeAccountPeriodType(Integer errFreezeAccountPeriodType) {
		this.errFreezeAccountPeriodType = errFreezeAccountPeriodType;
	}
}
