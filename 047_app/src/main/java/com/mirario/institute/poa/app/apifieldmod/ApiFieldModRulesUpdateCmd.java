/*
 * Request command that sets the JSONPath-to-rule map for one API, deserialized by Jackson through
 * the annotated constructor. It holds the fixed set of accepted rule names and a validation method
 * that the rules service calls on every command before any write. The exception message also
 * prints this set.
 */
package com.mirario.institute.poa.app.apifieldmod;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class ApiFieldModRulesUpdateCmd {
    /**
     * Read-only after class initialization. Membership is exact and case-sensitive, so
     * "namemaskrule" is rejected.
     */
    public static final Set<String> SUPPORTED_RULES;
    static {
        // The TreeSet keeps names sorted, which fixes the order the exception message lists them
        // in: AddressMaskRule comes first and PhoneMaskRule last.
        Set<String> rules = new TreeSet<>();
        rules.add("NameMaskRule");
        rules.add("EmailMaskRule");
        rules.add("IdcardMaskRule");
        rules.add("PhoneMaskRule");
        rules.add("BankAccountMaskRule");
        rules.add("MobilePhoneMaskRule");
        rules.add("BirthdayMaskRule");
        rules.add("AddressMaskRule");
        SUPPORTED_RULES = Collections.unmodifiableSet(rules);
    }

    private final String serviceId;
    private final String apiVersion;
    private final String operationId;
    private final Map<String, String> jsonpathRules;

    @JsonCreator
    public ApiFieldModRulesUpdateCmd(@JsonProperty("serviceId") String serviceId,
                                     @JsonProperty("apiVersion") String apiVersion,
                                     @JsonProperty("operationId") String operationId,
                                     @JsonProperty("jsonpathRules") Map<String, String> jsonpathRules) {
        this.serviceId = serviceId;
        this.apiVersion = apiVersion;
        this.operationId = operationId;
        // Makes a defensive copy. A null jsonpathRules, for example from a request without that
        // property, makes this constructor throw NullPointerException.
        this.jsonpathRules = new HashMap<>(jsonpathRules);
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getOperationId() {
        return operationId;
    }

    public Map<String, String> getJsonpathRules() {
        return jsonpathRules;
    }

    public void validateJsonpathRules() throws UnsupportedRuleException {
        // Because the constructor copies the map, it is never null here; an empty map passes.
        if (MapUtils.isEmpty(jsonpathRules)) {
            return;
        }

        // 检查阶段
        for (String jsonpath : jsonpathRules.keySet()) {
            String rule = jsonpathRules.get(jsonpath);
            // Blank or null rule values are accepted: {"$.name": ""} passes, while {"$.name":
            // "NameMask"} throws. Only the first unsupported entry found in HashMap iteration
            // order is reported.
            if (StringUtils.isNotBlank(rule) && !SUPPORTED_RULES.contains(rule)) {
                throw new UnsupportedRuleException(jsonpath, rule);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApiFieldModRulesUpdateCmd that = (ApiFieldModRulesUpdateCmd) o;
        return Objects.equals(serviceId, that.serviceId) &&
                Objects.equals(apiVersion, that.apiVersion) &&
                Objects.equals(operationId, that.operationId) &&
                Objects.equals(jsonpathRules, that.jsonpathRules);
    }

    @Override
    public int hashCode() {
        return Objects.hash(serviceId, apiVersion, operationId, jsonpathRules);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ApiFieldModRulesUpdateCmd{");
        sb.append("serviceId='").append(serviceId).append('\'');
        sb.append(", apiVersion='").append(apiVersion).append('\'');
        sb.append(", operationId='").append(operationId).append('\'');
        sb.append(", jsonpathRules=").append(jsonpathRules);
        sb.append('}');
        return sb.toString();
    }
}
