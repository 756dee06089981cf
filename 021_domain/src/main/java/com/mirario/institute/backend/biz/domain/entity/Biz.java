/*
 * JPA entity mapped to table TB_BIZ with a name, a boolean flag, a date and an integer, each in
 * its own column, exposed through plain getters and setters.
 */
package com.mirario.institute.backend.biz.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TB_BIZ")
public class Biz extends ABaseEntity {

	private static final long serialVersionUID = 5503233707196628811L;
	
	/**
	 * BizRepository filters on this field with a LIKE match, so callers supply any wildcards
	 * themselves.
	 */
	@Column(name = "NAME")
	private String name;
	@Column(name = "BOOL")
	private Boolean bool;
	/**
	 * BizRepository filters on this field by whole days and sorts by it, newest first, when no
	 * order is given.
	 */
	@Column(name = "DATE")
	private Date date;
	@Column(name = "NUM")
	private Integer num;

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
