package com.mirario.institute.authx.service.bff.enums.common;

/**
 * Why an account is frozen: FREEZE 冻结, WRITTENOFF 注销.
 */
public enum ReasonType {

	FREEZE,

	WRITTENOFF;
}
