/*
 * Defines the string codes for abnormal-login and ticket checks, plus one validate entry point. It
 * also gives default helpers that turn a configured period, set by a unit code and a count, into
 * milliseconds or into Chinese display text, and that format a millisecond span back into its
 * largest whole unit.
 */
package com.mirario.institute.cas.sa.domain.abnormalLog.service;

public interface AbnormalValidator {
	

	// 1 一定周期内同一用户登录次数超过阀值
	String VALIDATE_TYPE_LOGIN_ACCOUNT = "1";
	// 2 一定周期内同一IP登录账号次数或失败次数超过阀值
	String VALIDATE_TYPE_LOGIN_IP = "2";
	// 3 一定周期内同一用户登录失败次数超过阀值
	String VALIDATE_TYPE_LOGIN_ACCOUNT_FAIL = "3";
	String VALIDATE_TYPE_LOGIN_AGENT = "4";
	// 11 使用统一身份认证登录，并密集的访问应用系统
	String VALIDATE_TYPE_TGT_GRANT_ST = "11";
	// 21 一定周期内ST验证失败次数超过阀值
	String VALIDATE_TYPE_ST_VALIDATE_FAIL = "21";
	// 22 每次访问后，认证生成的ST用于验证但却没有访问应用系统
	String VALIDATE_TYPE_ST_VALIDATE_NOTUSE = "22";
	
	/**
	 * Nothing in the interface restricts validateType to the constants above.
	 */
	public void validate(String username, String clientIp, long startTime, String validateType);
	
	/**
	 * Unit codes are 0 seconds, 1 minutes, 2 hours and 3 days, and any other code yields 0. Both
	 * arguments are unboxed, so a null throws NullPointerException. Example: type 2, period 3
	 * gives 3*60*60*1000 = 10800000.
	 */
	default long getPeriodInMillis(Integer periodType, Long period) {
		long periodInMillis = 0L;
		if (0 == periodType) {
			periodInMillis = period * 1000;
		} else if (1 == periodType) {
			periodInMillis = period * 60 * 1000;
		} else if (2 == periodType) {
			periodInMillis = period * 60 * 60 * 1000;
		} else if (3 == periodType) {
			periodInMillis = period * 24 * 60 * 60 * 1000;
		}
		return periodInMillis;
	}
	
	/**
	 * Adds the unit word for the same codes; an unknown code leaves just the number, for example
	 * "5".
	 */
	default String getPeriodInfo(Integer periodType, Long period) {
		String periodInfo = String.valueOf(period);
		if (0 == periodType) {
			periodInfo += "秒";
		} else if (1 == periodType) {
			periodInfo += "分钟";
		} else if (2 == periodType) {
			periodInfo += "小时";
		} else if (3 == periodType) {
			periodInfo += "天";
		}
		return periodInfo;
	}
	
	/**
	 * Picks the largest unit not exceeding the value and truncates by integer division: 90000
	 * gives 1分钟, 999 stays 999毫秒, and negatives fall to milliseconds.
	 */
	default String getPeriodInfo(Long periodInMills) {
		String periodInfo = String.valueOf(periodInMills) + "毫秒";
		if (periodInMills >= 1000 && periodInMills < 60 * 1000) {
			periodInfo = String.valueOf(periodInMills / 1000) + "秒";
		} else if (periodInMills >= 60 * 1000 && periodInMills < 60 * 60 * 1000) {
			periodInfo = String.valueOf(periodInMills / 60 / 1000) + "分钟";
		} else if (periodInMills >= 60 * 60 * 1000 && periodInMills < 24 * 60 * 60 * 1000) {
			periodInfo = String.valueOf(periodInMills / 60 / 60 / 1000) + "小时";
		} else if (periodInMills >= 24 * 60 * 60 * 1000) {
			periodInfo = String.valueOf(periodInMills / 24 / 60 / 60 / 1000) + "天";
		}
		return periodInfo;
	}

}
