package com.mirario.institute.common.entity;

import com.mirario.institute.common.modal.IModal;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;

/**
 * The columns every table shares: the id, the company, the soft-delete flag and who added, edited
 * and deleted the row when. BaseJpaRepository fills them.
 */
@MappedSuperclass
@Getter
@Setter
public abstract class ABaseEntity implements IModal {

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
