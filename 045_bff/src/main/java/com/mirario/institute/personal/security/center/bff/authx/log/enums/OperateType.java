/*
 * Kinds of operation a log records, passed as operateType.
 */
package com.mirario.institute.personal.security.center.bff.authx.log.enums;

/**
 * 操作类型
 */
public enum OperateType {

	CREATE,

	UPDATE,

	DELETE,

	QUERY

}
