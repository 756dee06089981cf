/*
 * Only one log level, GENERAL, is defined.
 */
package com.mirario.institute.common.authx.log.enums;

/**
 * 日志等级
 */
public enum Level {

	GENERAL;
}
