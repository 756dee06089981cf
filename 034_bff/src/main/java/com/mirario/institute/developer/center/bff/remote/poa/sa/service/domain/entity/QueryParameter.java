/*
 * One query parameter of an API: name, title, required flag, type, default value and allowed
 * values, the last two held as untyped Objects.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity;

import java.util.List;
import java.io.Serializable;
import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * 接口的一个查询参数
 */
@Getter
@Setter
public class QueryParameter implements Serializable {

	private static final long serialVersionUID = 1L;

	private String parameter;

	private String title;

	private boolean required;

	private String type;

	/**
	 * Lombok accessors are turned off because the hand-written getDefault and setDefault expose
	 * this field as the bean property default, a name a Java field cannot take; enumValues below
	 * is handled the same way as enum.
	 */
	@Getter(AccessLevel.NONE)
	@Setter(AccessLevel.NONE)
	private Object defaultValue;

	@Getter(AccessLevel.NONE)
	@Setter(AccessLevel.NONE)
	private List<Object> enumValues;

	public Object getDefault() {
		return defaultValue;
	}

	public void setDefault(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	public List<Object> getEnum() {
		return enumValues;
	}

	public void setEnum(List<Object> enumValues) {
		this.enumValues = enumValues;
	}

}
