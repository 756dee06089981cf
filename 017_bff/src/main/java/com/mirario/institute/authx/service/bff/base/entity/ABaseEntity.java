package com.mirario.institute.authx.service.bff.base.entity;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * Base of the records that the back-end services send: the id and who added or last edited it, and
 * when.
 *
 */
@Getter
@Setter
public abstract class ABaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String addAccount;

	private Date addTime;

	private String editAccount;

	private Date editTime;
}
