/*
 * CAS remember-me username/password credential that also carries the account loaded for the
 * username, the candidate accounts when the username matched several, and an agent type and id.
 * The agent fields have getters only, so they are set just through the seven-argument constructor.
 */
package com.mirario.institute.cas.site.authentication;

import java.util.List;

import org.apereo.cas.authentication.RememberMeUsernamePasswordCredential;

import com.mirario.institute.cas.site.account.Account;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A username/password credential that carries the loaded account, the agent it came from, and
 * the accounts to choose from when the username matched several.
 */
@ToString(callSuper = true, exclude = "multiAccounts")
public class CasServerAccountCredential extends RememberMeUsernamePasswordCredential implements CasServerCredential {

	private static final long serialVersionUID = -3006234230814410939L;

	@Getter
	private String agentType;

	@Getter
	private String agentId;

	@Getter
	@Setter
	private Account account;

	@Getter
	@Setter
	private List<Account> multiAccounts;

	/**
	 * Leaves the username, password, account, accounts list and agent fields unset.
	 */
	public CasServerAccountCredential() {
	}

	public CasServerAccountCredential(String username, String password, boolean rememberMe, Account account,
			List<Account> multiAccounts) {
		// Builds a credential with no agent type or id.
		this(null, null, username, password, rememberMe, account, multiAccounts);
	}

	public CasServerAccountCredential(String agentType, String agentId, String username, String password,
			boolean rememberMe, Account account, List<Account> multiAccounts) {
		setUsername(username);
		setPassword(password);
		setRememberMe(rememberMe);
		this.agentType = agentType;
		this.agentId = agentId;
		this.account = account;
		// The list is stored by reference, not copied, and it is left out of toString.
		this.multiAccounts = multiAccounts;
	}

}
