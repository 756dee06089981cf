/*
 * Lists the three account states, each with a display label. Its lookups map a constant name to
 * that label or to the constant itself.
 */
package com.mirario.institute.developer.center.bff.remote.user.sa.conmon.domain.entity;

import io.swagger.annotations.ApiModel;

@ApiModel(value = "AccountState", description = "账号状态[ NORMAL:正常     FREEZE：冻结   WRITTENOFF：注销];默认正常状态")
public enum AccountState {

    NORMAL("正常"),   // 帐户正常

    FREEZE("冻结 "),    // 帐户冻结

    WRITTENOFF("注销");  // 帐户注销

    private String value;

    private AccountState(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Looks up by constant name, not by label: getValue("FREEZE") gives the FREEZE label. An
     * unknown name makes valueOf throw IllegalArgumentException, and a null name throws
     * NullPointerException.
     */
    public static String getValue(String code) {
        return valueOf(code).value;
    }

    public static AccountState getAccountState(String code) {
        return valueOf(code);
    }

    /**
     * Joins name/label pairs with commas in declaration order, starting NORMAL/正常.
     */
    public static String getAllString() {
        return AccountState.NORMAL.name() + "/" + AccountState.NORMAL.getValue() + "," +
                AccountState.FREEZE.name() + "/" + AccountState.FREEZE.getValue() + "," +
                AccountState.WRITTENOFF.name() + "/" + AccountState.WRITTENOFF.getValue();
    }

    /**
     * Returns the label, so string concatenation and logging show the label; name() still gives
     * the constant name.
     */
    @Override
    public String toString() {
        return this.value;
    }
}
