/*
 * Lists the application kinds for developer requests as string constants and gathers them into one
 * shared set. The set is filled only when an instance is constructed.
 */
package com.mirario.institute.developer.center.bff.common.constant;

import java.util.HashSet;
import java.util.Set;

public class DevApplyConstant {

    public static final String ACCOUNT_REGISTER = "ACCOUNT_REGISTER";
    public static final String ACCOUNT_EXPIRATION = "ACCOUNT_EXPIRATION";
    public static final String API_VERSION_PUBLISH = "API_VERSION_PUBLISH";

    /**
     * The value ABILITY_TTC_USAGE differs from the constant name, so match on the value.
     */
    public static final String ABILITY_USAGE = "ABILITY_TTC_USAGE";
    public static final String SCOPE_USAGE = "SCOPE_USAGE";

    /**
     * This is static but stays null until the first instance is built, and each new instance
     * replaces it with a fresh set.
     */
    public static Set<String> devApplyConstantSet;


    public DevApplyConstant() {
        devApplyConstantSet = new HashSet<>();
        devApplyConstantSet.add(ACCOUNT_REGISTER);
        devApplyConstantSet.add(ACCOUNT_EXPIRATION);
        devApplyConstantSet.add(API_VERSION_PUBLISH);

        devApplyConstantSet.add(ABILITY_USAGE);
        devApplyConstantSet.add(SCOPE_USAGE);
    }
}
