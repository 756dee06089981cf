/*
 * Three lowercase snake-case key strings for parameters: a delay in days and two flow-apply key
 * lists.
 */
package com.mirario.institute.developer.center.bff.common.constant;

public class ParameterConstant {

    public static final String ACCOUNT_DELAY_DAYS = "account_delay_days";
    public static final String FLOW_APPLY_ABILITY_KEYS = "flow_apply_ability_keys";
    public static final String FLOW_APPLY_SCOPE_KEYS = "flow_apply_scope_keys";
}
