/*
 * Kinds of control that a configured function carries in its controlType field.
 */
package com.mirario.institute.license.constants;

/**
 * 开关：相对简单，生效/失效
 * 参数：较为复杂，参数的值不同，产品能力不同，表现不同
 */
public enum ControlType {
	SWITCH, PARAM, PREMIUM
}
