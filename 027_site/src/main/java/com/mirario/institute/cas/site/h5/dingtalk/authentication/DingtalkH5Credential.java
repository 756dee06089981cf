package com.mirario.institute.cas.site.h5.dingtalk.authentication;

import org.apereo.cas.authentication.BasicIdentifiableCredential;

import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.authentication.CasServerCredential;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Credential of the DingTalk-in-app (H5) sign-in: the code or token it brought (also the credential id), the agent it
 * came from, and the account the authentication handler found.
 */
@ToString(callSuper = true)
public class DingtalkH5Credential extends BasicIdentifiableCredential implements CasServerCredential {

	private static final long serialVersionUID = 821946124757L;

	@Getter
	private final String agentType;

	@Getter
	private final String agentId;

	@Getter
	@Setter
	private Account account;

	public DingtalkH5Credential(String agentType, String agentId, String code) {
		super(code);
		this.agentType = agentType;
		this.agentId = agentId;
	}

}
