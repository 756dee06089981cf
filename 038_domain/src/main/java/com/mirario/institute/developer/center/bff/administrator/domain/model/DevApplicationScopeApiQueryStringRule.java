/*
 * Serializable Lombok bean tying one API, named by service id, API version and operation id, to a
 * list of rules. Each rule names one query parameter and the values it may take.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * 应用 scope 下某个接口的查询参数限制：每个参数允许的取值（取值与其标题）
 */
@Getter
@Setter
public class DevApplicationScopeApiQueryStringRule implements Serializable {

	private static final long serialVersionUID = -6140253349870542106L;

	private String serviceId;

	private String apiVersion;

	private String operationId;

	private List<Rule> rules;

	/**
	 * 一个查询参数及其允许的取值（取值 -> 标题）
	 */
	@Getter
	@Setter
	public static class Rule implements Serializable {

		private static final long serialVersionUID = 2368437105328846510L;

		private String parameter;

		/**
		 * A LinkedHashMap keeps insertion order, so the allowed values and their titles list in
		 * the order they were added.
		 */
		private LinkedHashMap<String, String> enumValTitles;
	}
}
