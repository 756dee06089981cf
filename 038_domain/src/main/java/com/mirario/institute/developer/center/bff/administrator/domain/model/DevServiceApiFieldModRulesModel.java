/*
 * Serializable Lombok bean holding one operation's field modification rules, each mapped from a
 * jsonpath to a rule kept as a string.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import java.io.Serializable;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * 接口返回字段的修改规则：operationId 与 jsonpath -> 规则
 */
@Getter
@Setter
public class DevServiceApiFieldModRulesModel implements Serializable {

	private static final long serialVersionUID = 2786335311199042228L;

	private String operationId;

	private Map<String, String> jsonpathRules;
}
