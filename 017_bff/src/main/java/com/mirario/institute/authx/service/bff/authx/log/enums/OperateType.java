package com.mirario.institute.authx.service.bff.authx.log.enums;

/**
 * 操作类型 of an admin operation log.
 */
public enum OperateType {

	ADD,

	UPDATE,

	DELETE,

	GRANT,

	CANCEL;
}
