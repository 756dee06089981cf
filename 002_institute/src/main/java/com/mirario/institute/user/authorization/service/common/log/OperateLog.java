/*
 * Serializable log record with Lombok-generated accessors, built through two static factories; the
 * short factory fixes level INFO and rank NORMAL, matching the field defaults. Neither factory
 * sets logCategory, so it stays null.
 */
package com.mirario.institute.user.authorization.service.common.log;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import lombok.Data;

@Data
public class OperateLog implements Serializable {

	private static final long serialVersionUID = -9001655202009673625L;
	
	private String logLevel = "INFO";
	private String logRank = "NORMAL";
	private String logType;
	private String logCategory;
	private long logTime;
	private String logClientIp;
	private String logAccount;
	private String logSummary;
	private JSONObject logDetail;

	public static OperateLog of(String logType, long logTime, String logClientIp, String logAccount, String logSummary,
			JSONObject logDetail) {
		return OperateLog.of("INFO", "NORMAL", logType, logTime, logClientIp, logAccount, logSummary, logDetail);
	}
	
	/**
	 * Assigns every field except logCategory from the arguments; values are stored as given, with
	 * no checks.
	 */
	public static OperateLog of(String logLevel, String logRank, String logType, long logTime, String logClientIp, String logAccount, String logSummary,
			JSONObject logDetail) {
		OperateLog log = new OperateLog();
		log.setLogLevel(logLevel);
		log.setLogRank(logRank);
		log.setLogType(logType);
		log.setLogTime(logTime);
		log.setLogClientIp(logClientIp);
		log.setLogAccount(logAccount);
		log.setLogSummary(logSummary);
		log.setLogDetail(logDetail);
		return log;
	}

}
