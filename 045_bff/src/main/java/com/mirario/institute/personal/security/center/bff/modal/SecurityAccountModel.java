/*
 * Flattens an account and its user into one record: account fields (name, password, activation,
 * state, expiry date and two integer password status codes), the user's identity and contact data,
 * and the identity type and organization each given as id, code and name. The Boolean and Integer
 * fields are wrapper types, so they stay null when unset instead of defaulting to false or 0.
 */
package com.mirario.institute.personal.security.center.bff.modal;

import com.mirario.institute.personal.security.center.bff.base.modal.ABaseModal;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 安全账号（账号及其用户）
 */
@Getter
@Setter
@ToString
public class SecurityAccountModel extends ABaseModal {

	private static final long serialVersionUID = 5557874429724767854L;

	private String id;
	private String accountName;
	private String password;
	private Boolean activation;
	private String state;
	private Date accountExpiryDate;
	private Integer passwordStatus;
	private Integer passwordState;
	private String userId;
	private String uid;
	private String name;
	private String certificateNumber;
	private String phoneNumber;
	private String email;
	private String imageUrl;
	private Boolean completed;
	private String identityTypeId;
	private String identityTypeCode;
	private String identityTypeName;
	private String organizationId;
	private String organizationCode;
	private String organizationName;

}
