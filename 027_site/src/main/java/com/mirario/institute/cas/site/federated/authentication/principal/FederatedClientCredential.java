package com.mirario.institute.cas.site.federated.authentication.principal;

import org.apereo.cas.authentication.BasicIdentifiableCredential;

import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.authentication.CasServerCredential;
import com.mirario.institute.cas.site.federated.authentication.FederatedUserinfo;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The credential of a federated sign-in: the user a sign-in provider returned (its id there is
 * the credential id), the client it came through, and the local account bound to it.
 */
@ToString(callSuper = true)
public class FederatedClientCredential extends BasicIdentifiableCredential implements CasServerCredential {

	private static final long serialVersionUID = -3584521462155604373L;

	@Getter
	private final String agentType;

	@Getter
	private final String agentId;

	@Getter
	private final FederatedUserinfo userinfo;

	@Getter
	private final String federatedName;

	@Getter
	@Setter
	private Account account;

	public FederatedClientCredential(String agentType, String agentId, FederatedUserinfo userinfo, String federatedName) {
		super(userinfo.getFederatedId());
		this.agentType = agentType;
		this.agentId = agentId;
		this.userinfo = userinfo;
		this.federatedName = federatedName;
	}

}
