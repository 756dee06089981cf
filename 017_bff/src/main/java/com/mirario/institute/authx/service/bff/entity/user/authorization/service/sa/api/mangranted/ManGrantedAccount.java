/*
 * Holds one account granted through mangranted: the account's ID, username, identity type and
 * organization, plus the granting account and the time of the grant.
 */
package com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.mangranted;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ManGrantedAccount extends ABaseEntity {

	private static final long serialVersionUID = 240356669658315003L;

	private String accountId;

	private String username;

	private String identityType;

	private String organization;

	private String grantAccount;

	private Date grantTime;
}
