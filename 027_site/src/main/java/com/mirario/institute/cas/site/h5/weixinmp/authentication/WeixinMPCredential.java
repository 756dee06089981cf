package com.mirario.institute.cas.site.h5.weixinmp.authentication;

import org.apereo.cas.authentication.BasicIdentifiableCredential;

import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.authentication.CasServerCredential;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Credential of the WeChat official account (MP) sign-in: the code or token it brought (also the credential id), the agent it
 * came from, and the account the authentication handler found.
 */
@ToString(callSuper = true)
public class WeixinMPCredential extends BasicIdentifiableCredential implements CasServerCredential {

	private static final long serialVersionUID = 90202669410380L;

	@Getter
	private final String agentType;

	@Getter
	private final String agentId;

	@Getter
	@Setter
	private Account account;

	public WeixinMPCredential(String agentType, String agentId, String code) {
		super(code);
		this.agentType = agentType;
		this.agentId = agentId;
	}

}
