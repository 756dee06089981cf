/*
 * Checked exception raised for an unsupported rule; its message names the rule, the JSONPath and
 * the sorted list of supported rules.
 */
package com.mirario.institute.poa.app.apifieldmod;

public class UnsupportedRuleException extends Exception {
    public UnsupportedRuleException(String jsonpath, String rule) {
        super("Unsupported rule: " + rule + " on jsonpath: " + jsonpath
                        + ", supported rules are: " + ApiFieldModRulesUpdateCmd.SUPPORTED_RULES.toString());
    }
}
