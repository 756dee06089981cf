/*
 * Maps the columns shared by admin-center tables as a JPA mapped superclass, so each entity's
 * table carries them without a table of its own. BaseJpaRepository fills them: insert sets id,
 * company, deleted and the add stamps, update the edit stamps, and remove the delete stamps.
 */
package com.mirario.institute.admin.center.common.entity;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import lombok.Getter;
import lombok.Setter;

/**
 * Columns every admin-center table has: id, company, soft-delete flag and the audit stamps.
 */
@Getter
@Setter
@MappedSuperclass
public abstract class ABaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "ID", length = 64)
	private String id;

	@Column(name = "COMPANY_ID")
	private String companyId;

	@Column(name = "DELETED")
	private Boolean deleted;

	@Column(name = "ADD_ACCOUNT")
	private String addAccount;

	@Column(name = "ADD_TIME")
	private Date addTime;

	@Column(name = "EDIT_ACCOUNT")
	private String editAccount;

	@Column(name = "EDIT_TIME")
	private Date editTime;

	@Column(name = "DELETE_ACCOUNT")
	private String deleteAccount;

	@Column(name = "DELETE_TIME")
	private Date deleteTime;
}
