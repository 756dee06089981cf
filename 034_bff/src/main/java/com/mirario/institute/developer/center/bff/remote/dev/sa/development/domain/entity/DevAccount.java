/*
 * Developer account entity extending ABaseEntity with Lombok accessors. It holds login, status and
 * expiry fields, personal certificate and contact data, and enterprise details such as the social
 * credit code and license photo. It also links to a business operator and an organization. The
 * role and account-kind flags are Boolean wrappers, so each may be null as well as true or false,
 * and callers must handle null separately from false.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity;

import com.mirario.institute.developer.center.bff.remote.user.sa.account.domain.entity.Account;

import java.util.Date;
import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import lombok.Getter;
import lombok.Setter;

/**
 * 开发者账号
 */
@Getter
@Setter
public class DevAccount extends ABaseEntity {

	private static final long serialVersionUID = 1L;

	private Boolean equalsSchoolAccount;

	private String certificateType;

	private String status;

	private Date expiryDate;

	private String password;

	private String externalId;

	private Boolean isSchoolAccount;



	private String certificateNumber;

	private String mobile;

	private Boolean isOperator;

	private Boolean isScopeAudit;

	private Boolean isAdministrator;

	private String name;

	private Boolean isDeveloper;

	private String type;

	private String username;


	private String email;

	private String contactPhone;

	private String uniformSocialCreditCode;

	private String contactName;

	private String bizOperatorId;

	private String enterpriseName;

	private String enterpriseAddress;

	private String certificatePhotoA;

	private String certificatePhotoB;

	private String businessLicensePhoto;

	private String bizOrganizationId;

	private String bizOrganizationName;

}
