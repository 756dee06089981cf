/*
 * Maps three account states to display labels and converts constant names to constants or labels
 * through Enum.valueOf; toString gives the label, not the name.
 */
package com.mirario.institute.personal.security.center.bff.enums;

import io.swagger.annotations.ApiModel;

@ApiModel(value = "AccountState", description = "账号状态[ NORMAL:正常     FREEZE：冻结   WRITTENOFF：注销];默认正常状态")
public enum AccountState {
	/**
     *  正常
     */
    NORMAL("正常"),
    /**
     *  冻结
     */
    FREEZE("冻结"),
    /**
     * 注销
     */
    WRITTENOFF("注销");


    /**
     * Each constant is one shared instance, so a label changed through setValue is seen by every
     * caller.
     */
    private String value;


    private AccountState(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Needs the exact constant name, e.g. "FREEZE"; an unknown name throws
     * IllegalArgumentException and null throws NullPointerException.
     */
    public static String getValue(String code) {
        return AccountState.valueOf(code).value;
    }

    public static AccountState getAccountState(String code) {
        return AccountState.valueOf(code);
    }

    /**
     * Joins NAME/label pairs with commas in declaration order, e.g.
     * NORMAL/正常,FREEZE/冻结,WRITTENOFF/注销.
     */
    public static String getAllString() {
        return NORMAL.name() + "/" + NORMAL.getValue() + "," + FREEZE.name() + "/" + FREEZE.getValue() + "," + WRITTENOFF.name() + "/" + WRITTENOFF.getValue();
    }

    @Override
    public String toString() {
        return value;
    }
}
