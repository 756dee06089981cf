package com.mirario.institute.cas.site.federation.authentication.principal;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The account name and password a user enters to bind a sign-in provider account to a local account.
 */
@Getter
@Setter
@ToString
public class FederationCredential implements Serializable {

	private static final long serialVersionUID = 425793858271161432L;

	private String username;
	private String password;

}
