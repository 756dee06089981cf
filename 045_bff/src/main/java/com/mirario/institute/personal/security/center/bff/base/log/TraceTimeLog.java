/*
 * Serializable record for one method-timing entry, created in LogAspect's finally block. Its
 * detail JSON carries the start and finish times, elapsed milliseconds, a success flag and the
 * error message. Lombok's @Data supplies the accessors fastjson uses to serialize it. The long
 * factory sets every field except logCategory, which stays null.
 */
package com.mirario.institute.personal.security.center.bff.base.log;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import lombok.Data;

/**
 * @Description 请求执行时间的日志
 */

@Data
public class TraceTimeLog implements Serializable {
	private static final long serialVersionUID = 1905920964181812928L;
	
	// 日志级别(比如：INFO、WARN等，这里设一个默认值为TRACE，可重写)
	private String logLevel = "TRACE";
	// 日志等级(比如：NORMAL，可重写)
	private String logRank = "NORMAL";
	// 日志类型(这里使用trace_time)
	private String logType;
	// 日志分类(可以不设置)
	private String logCategory;
	// 日志时间
	private long logTime;
	// 客户端IP
	private String logClientIp;
	// 登录账号
	private String logAccount;
	// 日志摘要
	private String logSummary;
	// 日志详情
	private JSONObject logDetail;
	
	public static TraceTimeLog of(String logType, long logTime, String logClientIp, String logAccount, String logSummary, JSONObject logDetail) {
		
		// Defaults the level to TRACE, matching the log.trace call that emits these records, and
		// the rank to NORMAL.
		return of("TRACE", "NORMAL", logType, logTime, logClientIp, logAccount, logSummary, logDetail);
	}
	
	public static TraceTimeLog of(String logLevel, String logRank, String logType, long logTime, String logClientIp, String logAccount, String logSummary, JSONObject logDetail) {
		
		TraceTimeLog log = new TraceTimeLog();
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
