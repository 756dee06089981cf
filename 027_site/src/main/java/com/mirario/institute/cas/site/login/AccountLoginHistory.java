package com.mirario.institute.cas.site.login;

import java.io.Serializable;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A successful login of an account from an IP and browser fingerprint.
 */
@Getter
@Setter
@ToString
public class AccountLoginHistory implements Serializable {

	private static final long serialVersionUID = 6024075488343950434L;

	private String userId;
	private String username;
	private String remoteIp;
	private String userAgent;
	private String fingerprintId;
	private Date loginTime;

}
