/*
 * Log levels that callers pass to sendAuthxLog as level.
 */
package com.mirario.institute.personal.security.center.bff.authx.log.enums;

/**
 * 日志等级
 */
public enum Level {

	GENERAL,

	IMPORTANT,

	SERIOUS

}
