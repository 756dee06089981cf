/*
 * A serializable bean with an id, a name, a flag, a date and a number, each with a plain getter
 * and setter. All fields are object types, so any field the answer leaves out stays null rather
 * than taking a primitive default.
 */
package com.mirario.institute.backend.admin.bff.api.v1.model.biz;

import com.mirario.institute.developer.center.backend.common.model.ABaseModel;

import java.util.Date;

/**
 * 业务服务返回的Biz
 */
public class Biz extends ABaseModel {
	private static final long serialVersionUID = -4385215395001985727L;

	private String id;
	private String name;
	private Boolean bool;
	private Date date;
	private Integer num;

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public Boolean getBool() {
		return bool;
	}

	public void setBool(final Boolean bool) {
		this.bool = bool;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(final Date date) {
		this.date = date;
	}

	public Integer getNum() {
		return num;
	}

	public void setNum(final Integer num) {
		this.num = num;
	}
}
