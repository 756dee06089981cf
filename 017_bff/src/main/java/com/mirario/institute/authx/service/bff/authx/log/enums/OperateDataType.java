package com.mirario.institute.authx.service.bff.authx.log.enums;

/**
 * 类型 of the data an admin operation is on.
 */
public enum OperateDataType {

	ACCOUNT,

	ROLE,

	ROLEGROUP,

	OTHER;
}
