/*
 * Serializable bean of one developer account from the remote user data service. Lombok generates a
 * getter and setter for every field, so BeanUtils.copyProperties can fill it from any object whose
 * property names match.
 */
package com.mirario.institute.developer.center.bff.remote.user.sa.account.domain.model;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * user-data-service 中的开发者账号（字段与 AccountTransModel 同名，由 BeanUtils.copyProperties 填入）
 */
@Getter
@Setter
public class UserDevAccountModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long accountExpiryDateMills;

	private String passWord;

	private String identityTypeCode;

	private String organizationCode;

	/**
	 * These flags are boxed Booleans, so a value missing from the source stays null and is not
	 * read as false.
	 */
	private Boolean dataCenter;

	private Boolean activation;

	private String state;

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
