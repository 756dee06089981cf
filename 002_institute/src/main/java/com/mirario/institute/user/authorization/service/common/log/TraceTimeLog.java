/*
 * Holds one timing log entry as a serializable bean with Lombok accessors. of() fills type, time,
 * client IP, account, summary and JSON detail in one call, and leaves logCategory null.
 */
package com.mirario.institute.user.authorization.service.common.log;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import lombok.Data;

/**
 * The trace-time log of one call, written by LogAspect at TRACE level.
 */
@Data
public class TraceTimeLog implements Serializable {

	private static final long serialVersionUID = 1905920964181812928L;

	/**
	 * of() never touches these defaults, so every record it makes starts at TRACE and NORMAL until
	 * a setter changes them.
	 */
	private String logLevel = "TRACE";
	private String logRank = "NORMAL";
	private String logType;
	private String logCategory;
	private long logTime;
	private String logClientIp;
	private String logAccount;
	private String logSummary;
	private JSONObject logDetail;

	public static TraceTimeLog of(String logType, long logTime, String logClientIp, String logAccount, String logSummary,
			JSONObject logDetail) {
		TraceTimeLog log = new TraceTimeLog();
		log.setLogType(logType);
		log.setLogTime(logTime);
		log.setLogClientIp(logClientIp);
		log.setLogAccount(logAccount);
		log.setLogSummary(logSummary);
		log.setLogDetail(logDetail);
		return log;
	}

}
