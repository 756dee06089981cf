/*
 * Carries an auth method setting for a service: where a credential goes (in), its key and value,
 * and free-form extInfo. Jackson builds it through the annotated constructor, and the fields have
 * getters only. validate returns a list of messages, where an empty list means the setting is
 * acceptable.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.StringJoiner;

import org.apache.commons.lang3.StringUtils;

public class PostableAuthMethodCmd {
    private String in;
    private String key;
    private String value;
    private String extInfo;

    @JsonCreator
    public PostableAuthMethodCmd(@JsonProperty("in") String in,
            @JsonProperty("key") String key,
            @JsonProperty("value") String value,
            @JsonProperty("extInfo") String extInfo) {
        this.in = in;
        this.key = key;
        this.value = value;
        this.extInfo = extInfo;
    }

    /**
     * Example: in="Header", key="token" and a blank value give one message, "'value' must be
     * provided", because in is matched ignoring case. extInfo is left out of the all-blank test,
     * so extInfo alone with the other three blank still yields an empty list.
     */
    public List<String> validate() {
        List<String> ves = new ArrayList<>(5);

        // nothing set at all means no auth method, which is valid
        if (StringUtils.isBlank(this.in) && StringUtils.isBlank(this.key) && StringUtils.isBlank(this.value)) {
            return ves;
        } else {
            // A null in makes both equalsIgnoreCase calls false, so it is reported like any other
            // unsupported value.
            if (!("query".equalsIgnoreCase(this.in) || "header".equalsIgnoreCase(this.in))) {
                ves.add("'in' must be 'query' or 'header'");
            }
            if (StringUtils.isBlank(this.key)) {
                ves.add("'key' must be provided");
            }
            if (StringUtils.isBlank(this.value)) {
                ves.add("'value' must be provided");
            }

            // StringUtils.length counts null as 0, so a missing key, value or extInfo never
            // triggers a length message. A missing key gets only the 'must be provided' message.
            if (StringUtils.length(this.key) > 100) {
                ves.add("'key' length must be <= 100");
            }

            if (StringUtils.length(this.value) > 400) {
                ves.add("'value' length must be <= 400");
            }

            if (StringUtils.length(this.extInfo) > 400) {
                ves.add("'extInfo' length must be <= 400");
            }
        }
        return ves;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PostableAuthMethodCmd that = (PostableAuthMethodCmd) o;
        // All four fields take part in equality, matching the fields used by hashCode.
        return Objects.equals(in, that.in) &&
                Objects.equals(key, that.key) &&
                Objects.equals(value, that.value) &&
                Objects.equals(extInfo, that.extInfo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(in, key, value, extInfo);
    }

    @Override
    public String toString() {
        return new StringJoiner(", ", PostableAuthMethodCmd.class.getSimpleName() + "[", "]")
                .add("in='" + in + "'")
                .add("key='" + key + "'")
                .add("value='" + value + "'")
                .add("extInfo='" + extInfo + "'")
                .toString();
    }

    public String getIn() {
        return in;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getExtInfo() {
        return extInfo;
    }
}
