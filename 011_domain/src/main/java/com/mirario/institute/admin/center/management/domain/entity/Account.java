/*
 * JPA entity for TB_MGT_ACCOUNT, holding a username, a name and a status string.
 */
package com.mirario.institute.admin.center.management.domain.entity;

import com.mirario.institute.admin.center.common.entity.ABaseEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * 账号
 */
@Getter
@Setter
@Entity
@Table(name = "TB_MGT_ACCOUNT")
public class Account extends ABaseEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * AccountRepository.selectByUsername and the permission queries in PermissionRepository find
	 * accounts by this column.
	 */
	@Column(name = "USERNAME")
	private String username;

	@Column(name = "NAME")
	private String name;

	@Column(name = "STATUS")
	private String status;
}
