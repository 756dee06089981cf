/*
 * A JPA mapped superclass that gives every subclass entity the same shared columns. These are a
 * string primary key ID of up to 64 characters, a DELETED flag, and ADD_TIME and EDIT_TIME
 * timestamps. BaseJpaRepository.insert fills id, deleted and add time when they are unset, and
 * update stamps the edit time.
 */
package com.mirario.institute.cas.common.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * The columns every table shares: the id, the soft-delete flag and when the row was added and
 * edited. BaseJpaRepository fills them.
 */
@MappedSuperclass
public abstract class ABaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * There is no generator, so the id must be set before saving. insert does this with a
	 * 32-character UUID with its dashes removed.
	 */
	@Id
	@Column(name = "ID", length = 64)
	private String id;

	@Column(name = "DELETED")
	private Boolean deleted;

	@Column(name = "ADD_TIME")
	private Date addTime;

	@Column(name = "EDIT_TIME")
	private Date editTime;

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public Boolean getDeleted() {
		return deleted;
	}

	public void setDeleted(final Boolean deleted) {
		this.deleted = deleted;
	}

	public Date getAddTime() {
		return addTime;
	}

	public void setAddTime(final Date addTime) {
		this.addTime = addTime;
	}

	public Date getEditTime() {
		return editTime;
	}

	public void setEditTime(final Date editTime) {
		this.editTime = editTime;
	}
}
