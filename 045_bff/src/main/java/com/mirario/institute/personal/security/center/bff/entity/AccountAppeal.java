/*
 * Account appeal record: the account and user it concerns, the appeal type, the audit status and
 * reason, and whether it was audited automatically. It also holds a link expiry time, contact
 * mobile and email, password and secure-contact history texts, and the last login entry point.
 */
package com.mirario.institute.personal.security.center.bff.entity;

import com.mirario.institute.personal.security.center.bff.base.entity.ABaseEntity;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 账号申诉
 */
@Getter
@Setter
@ToString
public class AccountAppeal extends ABaseEntity {

	private static final long serialVersionUID = 8294546282401743522L;

	private String accountId;
	private String accountName;
	private String userId;
	private String accountAppealType;
	private String auditStatus;
	private String auditReason;
	private Boolean auditAuto;
	private String other;
	private Date linkExpiryTime;
	private String mobile;
	private String email;
	private String passwordHistory;
	private String secureMobileHistory;
	private String secureEmailHistory;
	private String lastLoginEntryPoint;

}
