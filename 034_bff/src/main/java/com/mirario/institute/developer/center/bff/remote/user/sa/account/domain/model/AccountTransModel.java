/*
 * Flat form of an account for create or update. References travel as codes (identity type,
 * organization, gender, nation, country, address, certificate type), the expiry as a Long
 * millisecond value, and flags as nullable Booleans, unlike the nested Account read model.
 */
package com.mirario.institute.developer.center.bff.remote.user.sa.account.domain.model;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 用于在 user-data-service 创建或修改的账号
 */
@Getter
@Setter
public class AccountTransModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String password;

	private String identityTypeCode;

	private String organizationCode;

	private Boolean dataCenter;

	private Boolean activation;

	private String state;

	private Long accountExpiryDateMillis;

	private String uid;

	private String name;

	private String nameSpelling;

	private String fullNameSpelling;

	private String certificateNumber;

	private String phoneNumber;

	private String email;

	private String imageUrl;

	private String genderCode;

	private String nationCode;

	private String countryCode;

	private String addressCode;

	private String accountName;

	private String certificateTypeCode;

}
