package com.mirario.institute.cas.site.account;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * An account as user-data-service reports it, with the state flags the sign-in checks look at.
 */
@Getter
@Setter
@ToString
public class Account implements Serializable {

	private static final long serialVersionUID = 7030715014713508726L;

	private String id;
	private String username;
	private String password;
	private String description;
	private Boolean enabled;
	private Boolean accountNonExpired;
	private Boolean accountNonLocked;
	private Boolean credentialsNonExpired;
	private Boolean activation;
	private String identityTypeId;
	private String identityTypeCode;
	private String identityTypeName;
	private String organizationId;
	private String organizationCode;
	private String organizationName;
	private String userId;
	private String userNo;
	private String name;
	private String mobile;
	private String emailAddress;
	private String securePhone;
	private String secureEmail;
	private String identityType;
	private String identityNo;
	private String state;
	private boolean defaultAccount;
	private Boolean userNonActived;
	private Boolean userNonCompleted;
	private String warning;
	private List<String> groupIds;
	private Map<String, Object> attributes;
	private String loginName;
	private String loginType;

	/** The account is in use: its state is NORMAL. */
	public boolean isNormal() {
		return "NORMAL".equalsIgnoreCase(state);
	}

	/** The account has been written off: its state is WRITTENOFF. */
	public boolean isWrittenoff() {
		return "WRITTENOFF".equalsIgnoreCase(state);
	}

}
