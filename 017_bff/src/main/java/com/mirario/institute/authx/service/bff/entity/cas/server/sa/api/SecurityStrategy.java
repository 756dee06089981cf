/*
 * Holds one named security policy of login limits and freeze durations, identified by code, name
 * and description. It only stores values, and whatever enforces them reads the getters. Every
 * numeric field is boxed, so any of them may be null when unset. Each Long period is paired with
 * an Integer type field that qualifies how that period is read.
 */
package com.mirario.institute.authx.service.bff.entity.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

public class SecurityStrategy extends ABaseEntity {
	private static final long serialVersionUID = 5802960368902055893L;
	private String code;
	private String name;
	private String description;
	/**
	 * The next three fields form one group: a threshold, a period value and the type that
	 * qualifies that value. The IP and error groups below repeat this shape.
	 */
	private Integer accountLoginThreshold;
	private Long accountThresholdPeriod;
	private Integer accountThresholdPeriodType;
	/**
	 * The account freeze duration is again split into a value and a type field. Nothing here
	 * checks that both are set together, so a caller may see one without the other.
	 */
	private Long freezeAccountPeriod;
	private Integer freezeAccountPeriodType;
	/**
	 * Uses the same threshold, period and type layout as the account group above, applied per IP
	 * address, followed by its own freeze duration pair.
	 */
	private Integer ipLoginThreshold;
	private Long ipThresholdPeriod;
	private Integer ipThresholdPeriodType;
	private Long freezeIpPeriod;
	private Integer freezeIpPeriodType;
	/**
	 * This separate threshold is followed by two period pairs, accountFreezePeriod and
	 * errFreezeAccountPeriod. Each pair is kept independent of the earlier account freeze pair.
	 */
	private Integer errAccountFreezeThreshold;
	private Long accountFreezePeriod;
	private Integer accountFreezePeriodType;
	private Long errFreezeAccountPeriod;
	private Integer errFreezeAccountPeriodType;
	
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
	 * Returns the boxed value as stored. Assigning it to an int unboxes it and throws
	 * NullPointerException when the value is unset.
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
	public void setErrAccountFreezeThreshold(Integer errAccountFreezeThreshold) {
		this.errAccountFreezeThreshold = errAccountFreezeThreshold;
	}
	public Long getAccountFreezePeriod() {
		return accountFreezePeriod;
	}
	public void setAccountFreezePeriod(Long accountFreezePeriod) {
		this.accountFreezePeriod = accountFreezePeriod;
	}
	public Integer getAccountFreezePeriodType() {
		return accountFreezePeriodType;
	}
	public void setAccountFreezePeriodType(Integer accountFreezePeriodType) {
		this.accountFreezePeriodType = accountFreezePeriodType;
	}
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
}
