/*
 * Defines three account states, each with a Chinese display label returned by getValue.
 * getAccountState maps a constant's name back to its state.
 */
package com.mirario.institute.authx.service.bff.enums.common;

import io.swagger.annotations.ApiModel;

/**
 * 账号状态.
 */
@ApiModel(value = "AccountState", description = "账号状态[ NORMAL:正常     FREEZE：冻结   WRITTENOFF：注销];默认正常状态")
public enum AccountState {

	NORMAL("正常"),

	FREEZE("冻结"),

	WRITTENOFF("注销");

	private final String value;

	AccountState(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * The state of the code, null for an unknown one.
	 */
	public static AccountState getAccountState(String code) {
		for (AccountState state : values()) {
			// The match is exact and case-sensitive on the constant name, never on the label.
			// "FREEZE" gives FREEZE, while "freeze" or "冻结" fall through to null, and so does a
			// null code.
			if (state.name().equals(code)) {
				return state;
			}
		}
		return null;
	}
}
