package com.mirario.institute.authx.service.bff.authx.log.enums;

/**
 * 数据类型 of an admin operation log (USER 用户数据, GRANT 授权数据, CONFIG 配置数据).
 */
public enum DataType {

	USER,

	GRANT,

	CONFIG;
}
