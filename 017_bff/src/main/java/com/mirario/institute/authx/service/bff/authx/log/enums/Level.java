package com.mirario.institute.authx.service.bff.authx.log.enums;

/**
 * 级别 of an admin operation log.
 */
public enum Level {

	GENERAL;
}
