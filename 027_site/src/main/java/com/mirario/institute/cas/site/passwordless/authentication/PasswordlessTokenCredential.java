package com.mirario.institute.cas.site.passwordless.authentication;

import org.apereo.cas.authentication.BasicIdentifiableCredential;

import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.authentication.CasServerCredential;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Credential of the SMS-code (passwordless) sign-in: the code or token it brought (also the credential id), the agent it
 * came from, and the account the authentication handler found.
 */
@ToString(callSuper = true)
public class PasswordlessTokenCredential extends BasicIdentifiableCredential implements CasServerCredential {

	private static final long serialVersionUID = 25210108912971L;

	@Getter
	private final String agentType;

	@Getter
	private final String agentId;

	@Getter
	@Setter
	private Account account;

	public PasswordlessTokenCredential(String agentType, String agentId, String code) {
		super(code);
		this.agentType = agentType;
		this.agentId = agentId;
	}

}
