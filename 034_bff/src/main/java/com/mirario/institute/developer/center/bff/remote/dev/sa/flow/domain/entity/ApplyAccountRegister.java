/*
 * Holds one developer-account registration application as plain strings: the identity and
 * certificate fields, the enterprise fields, the contact fields and the business operator and
 * organization fields, plus two nullable flags.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * 申请的开发者账号注册
 */
@Getter
@Setter
public class ApplyAccountRegister extends ABaseEntity {

	private static final long serialVersionUID = 3516513053984652965L;

	private String type;

	private String username;

	private String certificateType;

	private String certificateNumber;

	private String password;

	private String email;

	private String mobile;

	private String certificatePhotoA;

	private String certificatePhotoB;

	private String businessLicensePhoto;

	private String enterpriseName;

	private String enterpriseAddress;

	private String uniformSocialCreditCode;

	private String contactName;

	private String contactPhone;

	private String bizOperatorId;

	private String bizOperatorName;

	private String bizOperatorAccountName;

	private String bizOrganizationId;

	private String bizOrganizationName;

	/**
	 * isDeveloper and isSchoolAccount are Boolean wrappers, so null stays distinct from false. For
	 * a wrapper field named isX, Lombok would generate getIsX/setIsX. Turning those off with
	 * AccessLevel.NONE and writing the pairs below by hand gives isDeveloper()/setDeveloper() and
	 * isSchoolAccount()/setSchoolAccount() instead.
	 */
	@Getter(AccessLevel.NONE)
	@Setter(AccessLevel.NONE)
	private Boolean isDeveloper;

	@Getter(AccessLevel.NONE)
	@Setter(AccessLevel.NONE)
	private Boolean isSchoolAccount;

	public Boolean isDeveloper() {
		return isDeveloper;
	}

	public void setDeveloper(Boolean isDeveloper) {
		this.isDeveloper = isDeveloper;
	}

	public Boolean isSchoolAccount() {
		return isSchoolAccount;
	}

	public void setSchoolAccount(Boolean isSchoolAccount) {
		this.isSchoolAccount = isSchoolAccount;
	}
}
