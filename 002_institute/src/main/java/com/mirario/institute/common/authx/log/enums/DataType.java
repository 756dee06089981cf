/*
 * Names the kinds of authorization data a log entry can concern, such as roles, role groups and
 * grants.
 */
package com.mirario.institute.common.authx.log.enums;

/**
 * 被操作的数据所属的类别
 */
public enum DataType {

	AUTHZ_APPLICATION,

	ROLE,

	ROLEGROUP,

	MAN_GRANTED,

	ROLE_OR_ROLEGROUP_GRANTED,

	USER_OR_GROUP_GRANTED,

	USER_SCOPE_GRANTED;
}
