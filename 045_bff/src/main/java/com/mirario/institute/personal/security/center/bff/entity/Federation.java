/*
 * Binding of a user, through userId and userNo, to a third-party account. It holds the federated
 * type, id, info and logo texts, plus wxType and openid. Audit fields come from ABaseEntity.
 */
package com.mirario.institute.personal.security.center.bff.entity;

import com.mirario.institute.personal.security.center.bff.base.entity.ABaseEntity;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 第三方账号绑定
 */
@Getter
@Setter
@ToString
public class Federation extends ABaseEntity {

	private static final long serialVersionUID = 1738747805940196646L;

	private String userId;
	private String userNo;
	private String federatedType;
	private String federatedId;
	private String federatedInfo;
	private String federatedLogo;
	private String wxType;
	private String openid;

}
