/*
 * Kinds of data a logged operation touches, passed as dataType.
 */
package com.mirario.institute.personal.security.center.bff.authx.log.enums;

/**
 * 被操作的数据所属的属性
 */
public enum DataType {

	USER,

	ACCOUNT

}
