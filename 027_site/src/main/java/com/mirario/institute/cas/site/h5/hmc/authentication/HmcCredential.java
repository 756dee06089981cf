package com.mirario.institute.cas.site.h5.hmc.authentication;

import org.apereo.cas.authentication.BasicIdentifiableCredential;

import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.authentication.CasServerCredential;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Credential of the HMC app (H5) sign-in: the code or token it brought (also the credential id), the agent it
 * came from, and the account the authentication handler found.
 */
@ToString(callSuper = true)
public class HmcCredential extends BasicIdentifiableCredential implements CasServerCredential {

	private static final long serialVersionUID = 27055127356668L;

	@Getter
	private final String agentType;

	@Getter
	private final String agentId;

	@Getter
	@Setter
	private Account account;

	public HmcCredential(String agentType, String agentId, String code) {
		super(code);
		this.agentType = agentType;
		this.agentId = agentId;
	}

}
