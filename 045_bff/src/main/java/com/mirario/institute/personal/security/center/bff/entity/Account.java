/*
 * Account of a user, linked through userId, with an activation flag, a state text and an expiry
 * date. The id and audit fields come from ABaseEntity, and Lombok generates the accessors.
 */
package com.mirario.institute.personal.security.center.bff.entity;

import com.mirario.institute.personal.security.center.bff.base.entity.ABaseEntity;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 账号
 */
@Getter
@Setter
@ToString
public class Account extends ABaseEntity {

	private static final long serialVersionUID = 7396558497397499978L;

	private String accountName;
	private String userId;
	private Boolean activation;
	private String state;
	private Date accountExpiryDate;

}
