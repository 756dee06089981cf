/*
 * Serializable record for one user-operation log entry, built by LogAspect and written as JSON by
 * fastjson through the accessors Lombok's @Data generates. The short factory supplies level INFO
 * and rank NORMAL. The long factory sets every field except logCategory, which neither factory
 * touches, so it stays null unless set afterwards.
 */
package com.mirario.institute.personal.security.center.bff.base.log;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import lombok.Data;

/**
 * @Description 用户操作日志
 */

@Data
public class OperateLog implements Serializable{
	private static final long serialVersionUID = -9001655202009673625L;
	
	// 日志级别(比如：INFO、WARN等，这里设一个默认值为INFO，可重写)
	private String logLevel = "INFO";
	// 日志等级(比如：NORMAL，可重写)
	private String logRank = "NORMAL";
	// 日志类型(这里使用operate)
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
	
	public static OperateLog of(String logType, long logTime, String logClientIp, String logAccount, String logSummary, JSONObject logDetail) {
		
		// Passes the same values as the field defaults, so both construction paths give INFO and
		// NORMAL.
		return of("INFO", "NORMAL", logType, logTime, logClientIp, logAccount, logSummary, logDetail);
	}
	
	public static OperateLog of(String logLevel, String logRank, String logType, long logTime, String logClientIp, String logAccount, String logSummary, JSONObject logDetail) {
		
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
