/*
 * JPA entity for rows of TB_ROLE_USER, each tying an account to a role within an application, with
 * an origin type and key and a grant expiry date; Lombok generates accessors and toString, and
 * further fields come from ABaseEntity.
 */
package com.mirario.institute.user.authorization.service.poa.role.entity;

import com.mirario.institute.common.entity.ABaseEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@Getter
@Setter
@Entity
@Table(name = "TB_ROLE_USER")
public class RoleUser extends ABaseEntity {
	private static final long serialVersionUID = 8072809445348644146L;

	@Column(name = "ORIGIN_TYPE")
	private String originType;

	@Column(name = "ORIGIN_PK")
	private String originPk;

	@Column(name = "APPLICATION_ID")
	private String applicationId;
	
	@Column(name = "ROLE_ID")
	private String roleId;
	
	@Column(name = "ACCOUNT_ID")
	private String accountId;

	@Column(name = "GRANT_EXPIRED_DATE")
	private Date grantExpiredDate;
    
}
