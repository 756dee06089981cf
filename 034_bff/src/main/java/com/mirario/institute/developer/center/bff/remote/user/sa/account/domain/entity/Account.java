/*
 * Account as returned by user-data-service: nested user, organization, identity type, state and
 * certificate-type dictionary, plus account name, contact details and an expiry held as a Date.
 * Codes that AccountTransModel sends as flat strings appear here as nested objects.
 */
package com.mirario.institute.developer.center.bff.remote.user.sa.account.domain.entity;

import com.mirario.institute.developer.center.bff.remote.user.sa.conmon.domain.entity.AccountState;
import com.mirario.institute.developer.center.bff.remote.user.sa.orginazation.domain.entity.Organization;
import com.mirario.institute.developer.center.bff.remote.user.sa.user.domain.entity.User;

import java.util.Date;
import java.io.Serializable;
import com.mirario.institute.developer.center.bff.remote.user.sa.system.domain.entity.Dictionary;
import lombok.Getter;
import lombok.Setter;

/**
 * user-data-service 中的账号
 */
@Getter
@Setter
public class Account implements Serializable {

	private static final long serialVersionUID = 1L;

	private User user;

	private Date accountExpiryDate;

	private AccountState state;

	private String id;

	private Organization organization;

	private IdentityType identityType;

	private String accountName;

	private Boolean isDataCenter;

	private String certificateNumber;

	private String phoneNumber;

	private String email;

	private String userName;

	private Dictionary certificateType;

}
