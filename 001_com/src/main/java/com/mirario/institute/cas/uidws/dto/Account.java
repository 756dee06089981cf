/*
 * Carries one account and its holder as a value built in one step: Lombok generates a getter for
 * each field and a constructor taking every field, with no setters. The flags are Boolean
 * wrappers, so any of them can be null as well as true or false.
 */
package com.mirario.institute.cas.uidws.dto;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * An account as user-data-service reports it, with the state flags the password checks look at.
 */
@Getter
@AllArgsConstructor
public class Account implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String username;
	private String password;
	private String description;
	private Boolean enabled;
	private Boolean accountNonExpired;
	private Boolean accountNonLocked;
	private Boolean credentialsNonExpired;
	/**
	 * The generated constructor takes its arguments in field declaration order, so inserting or
	 * moving a field changes every call that builds an Account.
	 */
	private Boolean activation;

	private String identity;
	private String identityTypeId;
	private String identityTypeCode;
	private String identityTypeName;
	private String organization;
	private String organizationId;
	private String organizationCode;
	private String organizationName;
	private String userId;
	private String userNo;
	private String name;
	private String mobile;
	private String emailAddress;
	private String identityType;
	private String identityNo;

	private Boolean userNonActived;
	private Boolean userNonCompleted;
	private String warning;
	private List<String> groupIds;

}
