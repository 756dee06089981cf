/*
 * Abstract base of the entities: id, a deleted flag, and the account and time of creation and of
 * the last edit. Lombok generates the getters and setters.
 */
package com.mirario.institute.personal.security.center.bff.base.entity;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * 实体基类：主键、删除标记及增改的账号与时间
 */
@Getter
@Setter
public abstract class ABaseEntity implements Serializable {

	private static final long serialVersionUID = -2715362064712431377L;

	private String id;

	private Boolean deleted;

	private String addAccount;

	private Date addTime;

	private String editAccount;

	private Date editTime;

}
