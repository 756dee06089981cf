/*
 * Lists the five kinds of operation a log entry records, from adding to syncing.
 */
package com.mirario.institute.common.authx.log.enums;

/**
 * 操作类型
 */
public enum OperateType {

	ADD,

	UPDATE,

	DELETE,

	SELECT,

	SYNC;
}
