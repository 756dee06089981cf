/*
 * Link row tying an account to a group through two plain string id columns; no JPA relation is
 * declared, so queries join these ids by hand.
 */
package com.mirario.institute.admin.center.management.domain.entity;

import com.mirario.institute.admin.center.common.entity.ABaseEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * 账号与用户组的关联
 */
@Getter
@Setter
@Entity
@Table(name = "TB_MGT_ACCOUNT_GROUP")
public class AccountGroup extends ABaseEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Compared with Account.id in the group permission queries of PermissionRepository.
	 */
	@Column(name = "ACCOUNT_ID")
	private String accountId;

	@Column(name = "GROUP_ID")
	private String groupId;
}
