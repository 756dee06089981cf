package com.mirario.institute.cas.site.h5.workweixin.authentication;

import org.apereo.cas.authentication.BasicIdentifiableCredential;

import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.authentication.CasServerCredential;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Credential of the Work WeChat in-app (H5) sign-in: the code or token it brought (also the credential id), the agent it
 * came from, and the account the authentication handler found.
 */
@ToString(callSuper = true)
public class WorkWeixinH5Credential extends BasicIdentifiableCredential implements CasServerCredential {

	private static final long serialVersionUID = 17184106991221L;

	@Getter
	private final String agentType;

	@Getter
	private final String agentId;

	@Getter
	@Setter
	private Account account;

	public WorkWeixinH5Credential(String agentType, String agentId, String code) {
		super(code);
		this.agentType = agentType;
		this.agentId = agentId;
	}

}
